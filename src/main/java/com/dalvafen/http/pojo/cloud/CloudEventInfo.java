package com.dalvafen.http.pojo.cloud;

/**
 * One recording in cloud storage: start and end (UTC seconds), the path of its playlist and its
 * day ("yyyy-MM-dd", GMT).
 */
public class CloudEventInfo {

    /**
     * Both times are int seconds. A recording's length is end - start, for example 1000 to 1060
     * gives 60 s.
     */
    private int start;
    private int end;
    private String path;
    private String date;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getPath() {
        return path;
    }

    public String getDate() {
        return date;
    }
}
