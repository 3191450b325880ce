/*
 * Keeps recording segments per type in a map and merges them into one start-sorted list on each
 * query. Time lookups in seconds binary-search that merged list. find, findNext and findWithMode
 * share one private search, which writes each probed record's index onto it; the window query then
 * walks outward from that index. The record schedule is requested once through the camera's
 * options, and the reply is decoded from per-month day bitmasks into one-day records.
 */
package com.dalvafen.bussiness.device.event.base;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.bussiness.device.event.SearchSessionCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.pojo.RecordInfo;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.Interval;
import com.bravora.commonutils.utils.JAGson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Record lists are kept per type in a TreeMap; the merged list is sorted by start time, as binary
 * search over it assumes.
 */
abstract public class CommonEvent implements Events{
    /**
     * 86400 seconds, the step from one bitmask day to the next.
     */
    protected static final int DURATION_OF_DAY_IN_SEC = 24 * 60 * 60;

    /**
     * Read with mLastSearchStartTimeInSec by hasRecordFoundInXSecond to tell whether a search can
     * be reused.
     */
    protected long mPreviousSearchFinishTimeInMillis;
    protected int mLastSearchStartTimeInSec;

    protected SearchSession mSession;
    protected MonitorCamera mCamera;
    protected int mMaxStartTime;
    protected Interval mRecInterval = new Interval();
    /**
     * Null until initRecordMap and null again after clear; TreeMap keeps the types in key order.
     */
    private Map<String, List<EventProperty>> mRecordMap;

    /** 录像计划表数据 **/
    protected List<EventProperty> mRecordScheduleList;
    /** 录像计划表是否已加载过数据 **/
    protected boolean mIsRecordScheduleLoaded;

    /**
     * Only the max start time and the interval are zeroed; the record map and schedule stay as
     * they are.
     */
    protected void reset() {
        mMaxStartTime = 0;
        mRecInterval.left = 0;
        mRecInterval.right = 0;
    }

    @Override
    public void bindCamera(MonitorCamera camera) {
        this.mCamera = camera;
    }

    @Override
    public SearchSession getExistSession() {
        return mSession;
    }

    @Override
    public boolean isEmpty(String... types) {
        // With no types, emptiness is judged on the merged list of every type.
        if (types.length == 0){
            return getRecordList() == null || getRecordList().isEmpty();
        }
        return getRecordList(types) == null || getRecordList(types).isEmpty();
    }

    @Override
    public boolean hasRecordFoundInXSecond(int timeInSec, int x) {
        // Holds only when the last search began at this same second and finished less than x
        // seconds ago; for example, x = 5 allows 5000 ms.
        return mLastSearchStartTimeInSec == timeInSec
                && System.currentTimeMillis() - mPreviousSearchFinishTimeInMillis < x * 1000;
    }

    @Override
    public Map<String, List<EventProperty>> getRecordMap() {
        return mRecordMap;
    }

    @Override
    public void initRecordMap() {
        // Idempotent: an existing map and its lists are kept.
        if ( mRecordMap == null ){
            mRecordMap = new TreeMap<>();
        }
    }

    @Override
    public List<EventProperty> getRecordList(String... types) {
        if (types.length == 0){
            // An empty or null map returns null here, but a map whose lists are all empty returns
            // an empty list.
            if ( mRecordMap != null && !mRecordMap.isEmpty() ){
                List<EventProperty> recordInfos = new ArrayList<>();
                for (List<EventProperty> values : mRecordMap.values()){
                    if (values != null && !values.isEmpty()){
                        recordInfos.addAll(values);
                    }
                }
                // Binary search depends on this start order; Collections.sort is stable, so
                // records with equal starts keep map order.
                Collections.sort(recordInfos, (a, b) -> Integer.compare(a.getStartTime(), b.getStartTime()));
                return recordInfos;
            }
        }else {
            if ( mRecordMap != null ){
                // Only the first type is used; any further types are ignored.
                List<EventProperty> list = mRecordMap.get(types[0]);
                if (list != null){
                    // A copy of the list, but the records themselves are shared with the map.
                    return new ArrayList<>(list);
                }
            }
        }
        return null;
    }

    @Override
    public boolean isExistInMap(String key) {
        // True only for a present, non-empty list.
        return mRecordMap != null && mRecordMap.get(key) != null && !mRecordMap.get(key).isEmpty();
    }

    @Override
    public EventProperty find(int timeInSec) {
        List<EventProperty> list = getRecordList();
        if (list != null && !list.isEmpty()){
            // Returns the record whose range contains the time, or null.
            return find(0, list.size() - 1, timeInSec, false, MODE_CONTAIN);
        }
        return null;
    }

    @Override
    public EventProperty findNext(int timeInSec) {
        List<EventProperty> list = getRecordList();
        if (list != null && !list.isEmpty()){
            // Returns the containing record, or else the first record starting after the time on
            // the same GMT day, or null.
            return find(0, list.size() - 1, timeInSec, true, MODE_CONTAIN);
        }
        return null;
    }

    @Override
    public List<EventProperty> find(int timeInSec, int interval) {
        List<EventProperty> list = new ArrayList<>();
        List<EventProperty> recordInfos;
        if ((recordInfos = getRecordList()) != null && !recordInfos.isEmpty()) {
            // The window spans from interval seconds before the time to interval seconds after it;
            // for example, time 35 and interval 10 give 25..45.
            Interval window = new Interval(timeInSec - interval, timeInSec + interval);
            // findNext stamps the anchor's index from an identically built list, so it indexes
            // recordInfos correctly.
            EventProperty next = findNext(timeInSec);
            if (next != null) {
                // Walk backwards from just before the anchor, stopping at the first record the
                // window does not cross.
                for (int i = next.getIndex() - 1; i >= 0; i--) {
                    EventProperty record = recordInfos.get(i);
                    boolean crosses = window.isCross(record.getStartTime(), record.getEndTime());
                    if (!crosses) {
                        break;
                    }
                    list.add(0, record);
                }

                // Walk forward from the anchor itself under the same stopping rule; with records
                // [10,20], [30,40] and [50,60] and window 25..45, only [30,40] is collected.
                for (int i = next.getIndex(); i < recordInfos.size(); i++) {
                    EventProperty record = recordInfos.get(i);
                    boolean crosses = window.isCross(record.getStartTime(), record.getEndTime());
                    if (!crosses) {
                        break;
                    }
                    list.add(record);
                }
            } else {
                // With no anchor, nothing starts later that day, so the scan runs back from the
                // newest record.
                for (int i = recordInfos.size() - 1; i >= 0; i--) {
                    EventProperty record = recordInfos.get(i);
                    boolean crosses = window.isCross(record.getStartTime(), record.getEndTime());
                    if (!crosses) {
                        break;
                    }
                    list.add(0, record);
                }
            }
        }
        return list;
    }

    @Override
    public EventProperty findWithMode(int timeInSec, int mode) {
        List<EventProperty> list = getRecordList();
        if (list != null && !list.isEmpty()){
            return find(0, list.size() - 1, timeInSec, false, mode);
        }
        return null;
    }

    /**
     * Each probe rebuilds the merged list; the cast requires every stored record to be a
     * RecordInfo.
     */
    private EventProperty find(int start, int end, int timeInSec, boolean b, int type) {
        if (end < start) {
            return null;
        }
        EventProperty recordInfo = null;
        while (start <= end) {
            int mid = (start + end) / 2;
            RecordInfo info = (RecordInfo) getRecordList().get(mid);
            // Because the records are shared, this index is written onto the object held in the
            // map.
            info.setIndex(mid);
            // For start or end modes this is an exact match; otherwise it means the time lies
            // within start..end inclusive.
            if (isFindingMatch(timeInSec, info.getStartTime(), info.getEndTime(), type)) {
                return info;
            } else if (info.getStartTime() > timeInSec) {
                // Moving left keeps the smallest start greater than the time as the candidate next
                // record.
                recordInfo = info;
                end = mid - 1;
            } else {
                start = mid + 1;
            }
        }
        // The fallback applies only to findNext, and only when the candidate starts on the same
        // GMT day as the time.
        if (b && recordInfo != null) {
            boolean theSameDay = DateUtil.isTheSameDay(recordInfo.getStartTime() * 1000L,
                    timeInSec * 1000L, "GMT");
            return theSameDay ? recordInfo : null;
        } else {
            return null;
        }
    }

    private static boolean isFindingMatch(int src, int start, int end, int type) {
        switch (type) {
            case MODE_START:
                return src == start;
            case MODE_END:
                return src == end;
            case MODE_CONTAIN:
            // Unknown modes fall back to containment.
            default:
                return start <= src && src <= end;
        }
    }

    @Override
    public void clear() {
        // Only the records are dropped; the schedule and its loaded flag stay, and initRecordMap
        // must run before storing records again.
        mRecordMap = null;
    }

    @Override
    public boolean isRecordScheduleLoaded() {
        return mIsRecordScheduleLoaded;
    }

    @Override
    public void loadRecordSchedule(SearchSessionCallback callback) {
        // Once loaded, no request is sent and the callback gets 0 at once.
        if ( mIsRecordScheduleLoaded){
            if (callback != null) {
                callback.onSearchResult(mCamera, 0);
            }
            return;
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        int month = calendar.get(Calendar.MONTH);
        // Months count from 0, so every month but December goes back a year to the 1st of the same
        // month; December starts at 1 January of the current year. The time of day is kept from
        // now.
        if (month - 11 < 0) {
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        } else {
            calendar.set(Calendar.DAY_OF_YEAR, 1);
        }

        int startTime = (int) (calendar.getTimeInMillis() / 1000);
        // End is now shifted by the local offset, daylight saving included, so it is local wall
        // time counted as if it were GMT seconds.
        long now = System.currentTimeMillis();
        // getOffset(now) includes daylight saving, so it shifts with the season.
        int endTime = (int) ((now + TimeZone.getDefault().getOffset(now)) / 1000);
        // Builds a one-off request for this channel's record info between the two times with a
        // 20000 ms timeout; the listener runs on completion.
        mCamera.getOptions()
                .newGetSession()
                .usePassword()
                .closeAfterFinish()
                .setTimeout(20000)
                .appendRecordInfo(mCamera.getChannel(), startTime, endTime)
                .addListener((device, resultCode, extra1, extra2) -> {
                    // On failure nothing is marked loaded, so a later call retries; the callback
                    // hears -1.
                    if (resultCode != 0) {
                        if (callback != null) {
                            callback.onSearchResult(mCamera, -1);
                        }
                    } else {
                        // The flag is set before parsing, so an empty reply still counts as
                        // loaded.
                        mIsRecordScheduleLoaded = true;
                        Options options = mCamera.getOptions();
                        // With no options the callback is never called.
                        if (options == null) {
                            return;
                        }

                        parseRecordScheduleData(options.getRecordDateInfo());

                        if (callback != null){
                            callback.onSearchResult(mCamera, 0);
                        }
                    }
                })
                .commit();
    }

    @Override
    public List<EventProperty> getRecordSchedule() {
        // A copy, so callers cannot change the stored schedule.
        return mRecordScheduleList != null ? new ArrayList<>(mRecordScheduleList) : null;
    }

    @Override
    public int getRecordMaxEndTime(String... types) {
        List<EventProperty> list = getRecordList(types);
        if ( list != null && !list.isEmpty() ){
            // In the merged list this is the end of the latest-starting record, which need not be
            // the largest end; -1 means no records.
            return list.get(list.size() - 1).getEndTime();
        }
        return -1;
    }

    /**
     * 解析录像计划时间表数据
     * @param originData 设备返回的原始收据串
     */
    private void parseRecordScheduleData(String originData) {
        if (TextUtils.isEmpty(originData)) {
            return;
        }

        List<RemoteInfo.RecordScheduleDateInfoClass> recordScheduleDateInfoList = JAGson.getInstance().
                fromJson(originData, new TypeToken<List<RemoteInfo.RecordScheduleDateInfoClass>>() {}.getType());

        if (recordScheduleDateInfoList == null || recordScheduleDateInfoList.isEmpty()) {
            return;
        }

        // One formatter is reused for every day; parseStartTimeInSecOfMonth sets it to GMT.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        for (RemoteInfo.RecordScheduleDateInfoClass dateInfo : recordScheduleDateInfoList) {
            /* Only the schedule of this camera's channel */
            if (dateInfo.getChnNum() != mCamera.getChannel()) {
                continue;
            }

            // Each entry is a year-month prefix, then a final "-" and a hexadecimal mask,
            // optionally prefixed with 0x.
            String recordDates[] = dateInfo.getRecordDay();
            if ((recordDates == null) || (recordDates.length == 0)) {
                continue;
            }

            for (String day : recordDates) {
                long dayIndicateValue = parseDayIndicateValue(day);
                int startTimeInSecOfMonth = parseStartTimeInSecOfMonth(day, simpleDateFormat);
                // A zero mask or a date that failed to parse (0) skips the entry.
                if (dayIndicateValue != 0 && startTimeInSecOfMonth > 0) {
                    // Bit i marks day i+1 of the month; mask 0x5 gives day 1 at the month start
                    // and day 3 at the month start plus 172800, each lasting until 86399 seconds
                    // later.
                    for (int i=0; i<32; i++) {
                        byte recordStatus = (byte)((dayIndicateValue>>i)&0x01);
                        if (recordStatus == 1) {
                            int startTime = startTimeInSecOfMonth + i * DURATION_OF_DAY_IN_SEC;
                            int endTime = startTime + DURATION_OF_DAY_IN_SEC - 1;
                            if (mRecordScheduleList == null) {
                                mRecordScheduleList = new ArrayList<>();
                            }
                            mRecordScheduleList.add(new RecordInfo(new Interval(startTime, endTime), 0));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns 0 when there is no dash. Integer.parseInt with radix 16 only accepts values up to
     * 7FFFFFFF and throws NumberFormatException above that.
     */
    private static long parseDayIndicateValue(String day) {
        if (day == null || !day.contains("-")) {
            return 0;
        }

        String dayIndicate = day.toUpperCase().substring(day.lastIndexOf("-") + 1);
        if (dayIndicate.startsWith("0X")) {
            dayIndicate = dayIndicate.substring(2);
        }
        return Integer.parseInt(dayIndicate, 16);
    }

    /**
     * Returns midnight GMT on the 1st of the entry's month in epoch seconds, or 0 when parsing
     * fails.
     */
    private static int parseStartTimeInSecOfMonth(String day, SimpleDateFormat simpleDateFormat) {
        int startTime = 0;
        String firstDate = day.substring(0, day.lastIndexOf("-")) + "-01";
        try {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date startDate = simpleDateFormat.parse(firstDate);
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startDate);
            startTime = (int) (startCalendar.getTimeInMillis() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return startTime;
    }
}
