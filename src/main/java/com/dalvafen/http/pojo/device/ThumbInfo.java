package com.dalvafen.http.pojo.device;

/**
 * A channel's thumbnail file and when it was stored (milliseconds).
 */
public class ThumbInfo {

    private final String key;
    private final int channel;
    private final String path;
    private final long time;

    public ThumbInfo(String key, int channel, String path, long time) {
        this.key = key;
        this.channel = channel;
        this.path = path;
        this.time = time;
    }

    public String getKey() {
        return key;
    }

    public int getChannel() {
        return channel;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }
}
