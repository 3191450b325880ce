/*
 * Adapts an Interval and a type code to EventProperty: start and end read the interval's left and
 * right bounds, and the index stays 0 until setIndex.
 */
package com.dalvafen.bussiness.pojo;

import com.bravora.commonutils.utils.Interval;
import com.dalvafen.bussiness.device.event.EventProperty;

/**
 * A recording on the device: its time interval (UTC seconds) and type.
 */
public class RecordInfo implements EventProperty {

    private final Interval mInterval;
    private final int mType;
    private int mIndex;

    public RecordInfo(Interval interval, int type) {
        mInterval = interval;
        mType = type;
    }

    @Override
    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    @Override
    public int getStartTime() {
        return mInterval.left;
    }

    @Override
    public int getEndTime() {
        return mInterval.right;
    }

    @Override
    public int getDuration() {
        // Right minus left, so an interval of 3600 to 3900 gives 300.
        return mInterval.right - mInterval.left;
    }

    @Override
    public int getFinalStartTimePoint() {
        // Reports the interval's left bound unchanged, as getStartTime does.
        return mInterval.left;
    }

    public int getType() {
        return mType;
    }
}
