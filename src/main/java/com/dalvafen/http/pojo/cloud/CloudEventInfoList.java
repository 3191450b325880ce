package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * The recordings of a channel in cloud storage between two times, by start.
 */
public class CloudEventInfoList extends BaseInfo {

    /**
     * Null when the answer carries no list. It can be empty when no recording falls between the
     * times.
     */
    private List<CloudEventInfo> list;

    public List<CloudEventInfo> getList() {
        return list;
    }
}
