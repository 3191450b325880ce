package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * The cloud state of a device's channels.
 */
public class ChannelStatusInfoList extends BaseInfo {

    /**
     * Null when the answer carries no list. A refused call arrives with BaseInfo's error fields
     * set instead.
     */
    private List<ChannelStatusInfo> list;

    public List<ChannelStatusInfo> getList() {
        return list;
    }

    public void setList(List<ChannelStatusInfo> list) {
        this.list = list;
    }
}
