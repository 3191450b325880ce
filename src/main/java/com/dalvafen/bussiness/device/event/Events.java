/*
 * Declares a per-camera store of recording segments. A camera is bound, search sessions are
 * created or reused, and the records found are kept in a map keyed by type. Those records are
 * queried by time in seconds for the segment containing a time, the next segment, every segment
 * near a time, or an exact start or end. A separate record schedule is loaded asynchronously and
 * then read back.
 */
package com.dalvafen.bussiness.device.event;

import com.dalvafen.bussiness.device.base.MonitorCamera;

import java.util.List;
import java.util.Map;

public interface Events {

    int RECORD_CONTINUOUS = 1;
    int RECORD_MOTION = 2;

    void bindCamera(MonitorCamera camera);

    SearchSession newSession();

    SearchSession getExistSession();

    EventProperty find(int timeInSec);

    EventProperty findNext(int timeInSec);

    List<EventProperty> find(int timeInSec, int interval);

    boolean isEmpty(String... types);

    boolean hasRecordFoundInXSecond(int timeInSec, int x);

    List<EventProperty> getRecordList(String... types);

    boolean isExistInMap(String key);

    Map<String, List<EventProperty>> getRecordMap();

    void initRecordMap();

    int MODE_CONTAIN = 0;
    /**
     * 查找start的切确值
     */
    int MODE_START = 1;
    /**
     * 查找end的精确值
     */
    int MODE_END = 2;

    /**
     *
     * @param type
     *      @see #MODE_CONTAIN
     *      @see #MODE_START
     *      @see #MODE_END
     */
    EventProperty findWithMode(int timeInSec, int type);

    void clear();

    boolean isRecordScheduleLoaded();

    void loadRecordSchedule(SearchSessionCallback callback);

    List<EventProperty> getRecordSchedule();

    int getRecordMaxEndTime(String... types);
}
