/*
 * Declares alarm-message operations: a support check, a stored node string and a timestamp, an
 * unread count that can be read directly or checked through a CommandResultListener, and a thumb
 * update that also reports through a listener.
 */
package com.dalvafen.modulelist.absInterface;

import com.dalvafen.bussiness.listener.CommandResultListener;

/**
 * 报警消息接口
 */
public interface AlarmMessageAPI {

    boolean isSupport();

    void setPMNode(String node);

    String getPMNode();

    void checkUnreadCount(CommandResultListener listener);

    int getUnreadCount();

    void updateUnreadCount();

    String getUnreadCountString();

    void setPMTimestamp(long timestamp);

    long getLastUpdateMessageThumbTimestamp();

    void tryUpdateThumb(CommandResultListener listener);

    void updatePMNodeIfNeed();
}
