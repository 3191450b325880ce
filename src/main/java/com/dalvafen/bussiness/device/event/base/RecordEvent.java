/*
 * Answers record lists from the map one search session fills, and for a day string gives that
 * day's records of every type, sorted by start. Each newSession cancels the one before it. A
 * committed session runs on a pool thread: it waits for the channel to connect, fetches the
 * records as JSON, and rebuilds the map before the callback hears 0 or -1.
 */
package com.dalvafen.bussiness.device.event.base;

import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.helper.voice.ThreadPool;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.Interval;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.bussiness.device.event.SearchSessionCallback;
import com.dalvafen.bussiness.pojo.RecordInfo;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The recordings on a camera's card: a search fills the record map, one list a record type
 * (keyed by the type's number). A day ("yyyy-MM-dd", GMT) may be asked for in place of a type: the
 * records of every type starting that day, by start.
 */
public class RecordEvent extends CommonEvent {

    private static final java.util.regex.Pattern DAY = java.util.regex.Pattern.compile("\\d{4}-\\d{2}-\\d{2}");

    @Override
    public List<EventProperty> getRecordList(String... types) {
        // Only a first argument made wholly of 4, 2 and 2 digits joined by dashes takes the day
        // path; anything else, or no argument, goes to the superclass unchanged.
        if (types.length == 0 || !DAY.matcher(types[0]).matches()) {
            return super.getRecordList(types);
        }
        List<EventProperty> all = super.getRecordList();
        if (all == null) {
            return null;
        }
        List<EventProperty> day = new ArrayList<>();
        for (EventProperty record : all) {
            if (types[0].equals(DateUtil.longToYMdDate(record.getStartTime()))) {
                day.add(record);
            }
        }
        day.sort((a, b) -> Integer.compare(a.getStartTime(), b.getStartTime()));
        // A day with no records answers null, like an unfetched map, so isExistInMap treats both
        // as absent.
        return day.isEmpty() ? null : day;
    }

    @Override
    public boolean isExistInMap(String key) {
        if (key != null && DAY.matcher(key).matches()) {
            return getRecordList(key) != null;
        }
        return super.isExistInMap(key);
    }

    @Override
    public SearchSession newSession() {
        // The old session keeps running, but its callback is not called, and the map is not
        // rebuilt if its flag is set before the search returns.
        if (mSession != null) {
            mSession.cancel();
        }
        mSession = new Session();
        return mSession;
    }

    private class Session implements SearchSession {
        private int mFrom;
        /**
         * With no call to to(), the search has no upper bound.
         */
        private int mTo = Integer.MAX_VALUE;
        private SearchSessionCallback mCallback;
        /**
         * Set on the caller's thread and read on the pool thread, hence volatile.
         */
        private volatile boolean mCancelled;

        @Override
        public SearchSession from(int startTimeInSec) {
            mFrom = startTimeInSec;
            return this;
        }

        @Override
        public SearchSession to(int endTimeInSec) {
            mTo = endTimeInSec;
            return this;
        }

        @Override
        public int getFrom() {
            return mFrom;
        }

        @Override
        public SearchSession addListener(SearchSessionCallback callback) {
            mCallback = callback;
            return this;
        }

        @Override
        public void cancel() {
            mCancelled = true;
        }

        @Override
        public void commit() {
            ThreadPool.execute(() -> {
                int state = search();
                // The cancel flag is tested after the search, so a cancelled session's listener
                // hears nothing, failures included.
                if (!mCancelled && mCallback != null) {
                    mCallback.onSearchResult(mCamera, state);
                }
            });
        }

        private int search() {
            // Waits up to 10 seconds for the channel; a timeout answers -1 without touching the
            // map.
            if (!mCamera.getParentDevice().awaitConnected(mCamera.getChannel(), 10000)) {
                return -1;
            }
            String found = JAConnectorV2.getInstance().searchRecords(mCamera.getConnectKey(), mCamera.getChannel(), mFrom, mTo);
            // Tested after the network call and before the map is cleared, so a cancelled or
            // failed search keeps the earlier records.
            if (found == null || mCancelled) {
                return -1;
            }
            try {
                JSONArray records = new JSONArray(found);
                clear();
                initRecordMap();
                reset();
                Map<String, List<EventProperty>> map = getRecordMap();
                for (int i = 0; i < records.length(); i++) {
                    JSONArray r = records.getJSONArray(i);
                    // Each entry is [start, end, type]; for example, [100, 160, 2] joins the list
                    // keyed "2" and raises mMaxStartTime to at least 100.
                    RecordInfo info = new RecordInfo(new Interval(r.getInt(0), r.getInt(1)), r.getInt(2));
                    map.computeIfAbsent(String.valueOf(info.getType()), t -> new ArrayList<>()).add(info);
                    mMaxStartTime = Math.max(mMaxStartTime, info.getStartTime());
                }
            } catch (JSONException e) {
                return -1;
            }
            // Set only after a search that parsed.
            mLastSearchStartTimeInSec = mFrom;
            mPreviousSearchFinishTimeInMillis = System.currentTimeMillis();
            return 0;
        }
    }
}
