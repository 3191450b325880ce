package com.bravora.modulemain.event;

/**
 * The head of the download queue: progress above 0 is its percent, 0 that it finished.
 */
public class DownloadResultEvent {
    /** The queue was shut down because the connection closed. */
    public boolean isNetworkActiveClosed;
    public int progress;

    /**
     * With this constructor progress stays 0 unless it is set.
     */
    public DownloadResultEvent() {
    }

    public DownloadResultEvent(int progress) {
        this.progress = progress;
    }
}
