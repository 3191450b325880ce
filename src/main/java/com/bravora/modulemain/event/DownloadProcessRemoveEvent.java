package com.bravora.modulemain.event;

import com.bravora.modulemain.pojo.RecordItemInfoV3;

import java.util.List;

/**
 * Items the user deleted from the download queue.
 */
public class DownloadProcessRemoveEvent {
    /**
     * The removed items, the only data this event carries.
     */
    public List<RecordItemInfoV3> removeList;
}
