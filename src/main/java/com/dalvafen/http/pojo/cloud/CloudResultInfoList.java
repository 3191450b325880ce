package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * The channels that a cloud operation (bind or unbind) reached.
 */
public class CloudResultInfoList extends BaseInfo {

    /**
     * Null when the answer carries no list, as in a refused call.
     */
    private List<CloudResultInfo> list;

    public List<CloudResultInfo> getList() {
        return list;
    }
}
