package com.dalvafen.http.pojo.device;

/**
 * A channel's thumbnail file and when it was stored (milliseconds). A panoramic camera's
 * thumbnail is its whole fisheye picture, kept with that picture's size so the list can unwarp it
 * before the video starts (panorama preload).
 */
public class ThumbInfo {

    private String key;
    private int channel;
    private String path;
    /**
     * The thumbnail's time is in milliseconds, unlike the seconds of the traffic and alarm
     * answers.
     */
    private long time;
    private boolean panoramaPreload;
    /**
     * The source size only means something while panoramaPreload is set. A size of 0 means it was
     * not kept.
     */
    private int sourceWidth;
    private int sourceHeight;

    /**
     * Leaves every field at its default: no panorama preload and a source size of 0.
     */
    public ThumbInfo() {
    }

    /**
     * Builds a plain thumbnail. Panorama preload stays false and the source size stays 0 until
     * they are set.
     */
    public ThumbInfo(String key, int channel, String path, long time) {
        this.key = key;
        this.channel = channel;
        this.path = path;
        this.time = time;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** Whether the file is a panoramic camera's whole picture, to be unwarped when shown. */
    public boolean isPanoramaPreload() {
        return panoramaPreload;
    }

    public void setPanoramaPreload(boolean panoramaPreload) {
        this.panoramaPreload = panoramaPreload;
    }

    /** The width in pixels of the picture the file was taken from (0 where not kept). */
    public int getSourceWidth() {
        return sourceWidth;
    }

    public void setSourceWidth(int sourceWidth) {
        this.sourceWidth = sourceWidth;
    }

    /** The height in pixels of the picture the file was taken from (0 where not kept). */
    public int getSourceHeight() {
        return sourceHeight;
    }

    public void setSourceHeight(int sourceHeight) {
        this.sourceHeight = sourceHeight;
    }
}
