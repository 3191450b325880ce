package com.dalvafen.modulelist.manager;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The account's device groups (channels of several devices shown together). The account's server
 * list has none, so it stays empty.
 */
public class GroupListManager {

    private static final GroupListManager sDefault = new GroupListManager();

    /**
     * Private and never filled in this class, so getList is always empty and findGroup always
     * returns null.
     */
    private final List<DeviceWrapper> mGroups = new CopyOnWriteArrayList<>();

    public static GroupListManager getDefault() {
        return sDefault;
    }

    public List<DeviceWrapper> getList() {
        // Returns a copy, as DeviceListManager.getList does.
        return new ArrayList<>(mGroups);
    }

    public DeviceWrapper findGroup(String uid) {
        for (DeviceWrapper group : mGroups) {
            if (group.getUID().equals(uid)) {
                return group;
            }
        }
        return null;
    }
}
