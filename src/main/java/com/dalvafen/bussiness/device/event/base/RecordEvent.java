package com.dalvafen.bussiness.device.event.base;

import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.helper.voice.ThreadPool;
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
 * (keyed by the type's number).
 */
public class RecordEvent extends CommonEvent {

    @Override
    public SearchSession newSession() {
        if (mSession != null) {
            mSession.cancel();
        }
        mSession = new Session();
        return mSession;
    }

    private class Session implements SearchSession {
        private int mFrom;
        private int mTo = Integer.MAX_VALUE;
        private SearchSessionCallback mCallback;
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
                if (!mCancelled && mCallback != null) {
                    mCallback.onSearchResult(mCamera, state);
                }
            });
        }

        private int search() {
            if (!mCamera.getParentDevice().awaitConnected(mCamera.getChannel(), 10000)) {
                return -1;
            }
            String found = JAConnectorV2.getInstance().searchRecords(mCamera.getConnectKey(), mCamera.getChannel(), mFrom, mTo);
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
                    RecordInfo info = new RecordInfo(new Interval(r.getInt(0), r.getInt(1)), r.getInt(2));
                    map.computeIfAbsent(String.valueOf(info.getType()), t -> new ArrayList<>()).add(info);
                    mMaxStartTime = Math.max(mMaxStartTime, info.getStartTime());
                }
            } catch (JSONException e) {
                return -1;
            }
            mLastSearchStartTimeInSec = mFrom;
            mPreviousSearchFinishTimeInMillis = System.currentTimeMillis();
            return 0;
        }
    }
}
