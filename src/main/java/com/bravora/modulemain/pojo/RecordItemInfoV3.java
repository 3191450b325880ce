/*
 * Holds one recording's time range and type, fixed in the constructor, beside mutable fields for
 * whether it is picked and how its download stands; callers move downloadResult through the
 * RESULT_ constants and update progress, speed and path themselves, since the class only stores
 * what it is given.
 */
package com.bravora.modulemain.pojo;

/**
 * One recording offered for download (UTC seconds), with its state in the queue.
 */
public class RecordItemInfoV3 {

    /** Download results: not queued, downloading, done, failed, queued and waiting. */
    public static final int RESULT_NONE = 0, RESULT_DOWNLOADING = 1, RESULT_DONE = 2, RESULT_FAILED = 3, RESULT_WAITING = 4;

    private final int startTime;
    private final int endTime;
    private final int type;
    private boolean checked;
    /**
     * Starts at 0, which is RESULT_NONE, so a new item counts as not queued.
     */
    private int downloadResult;
    private int downloadProcess;
    private int downloadSpeed;
    private String filePath;

    /**
     * Nothing here checks that endTime follows startTime; for example 3600 and 5400 span 1800
     * seconds.
     */
    public RecordItemInfoV3(int startTime, int endTime, int type) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getDownloadResult() {
        return downloadResult;
    }

    public void setDownloadResult(int downloadResult) {
        this.downloadResult = downloadResult;
    }

    public int getDownloadProcess() {
        return downloadProcess;
    }

    /**
     * Stored as given, with no range enforced.
     */
    public void setDownloadProcess(int downloadProcess) {
        this.downloadProcess = downloadProcess;
    }

    public int getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(int downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    /** The local file the recording is downloaded into, once known. */
    public String getFilePath() {
        return filePath;
    }

    /**
     * Null until set, so readers must handle a missing path.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
