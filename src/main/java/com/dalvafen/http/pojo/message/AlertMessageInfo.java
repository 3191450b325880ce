package com.dalvafen.http.pojo.message;

/**
 * An alarm message: when it came (seconds) and where its picture lies (OSS endpoint, bucket and
 * object name).
 */
public class AlertMessageInfo {

    /**
     * This time is in seconds. Multiply by 1000 before comparing it with the clock's milliseconds.
     */
    private long time;
    private String bucket;
    private String endpoint;
    private String project_name;

    public long getTime() {
        return time;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getProject_name() {
        return project_name;
    }
}
