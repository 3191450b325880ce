/*
 * count is taken as the server sends it and is not derived from the list's size.
 */
package com.dalvafen.http.pojo.cloud;

import java.util.List;

/**
 * The account's bought cloud services.
 */
public class CloudServiceInfoList {

    private int count;
    private List<CloudServiceInfo> list;

    public int getCount() {
        return count;
    }

    public List<CloudServiceInfo> getList() {
        return list;
    }
}
