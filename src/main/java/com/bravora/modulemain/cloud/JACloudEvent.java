/*
 * Fetches a camera channel's cloud recordings from the cloud server and keeps them in the
 * inherited record map and schedule. A search session asks for one day; its response is turned
 * into CloudRecord objects and handed to putDay, which replaces that day and renumbers the merged
 * list. Only the session held in mSession is current: newSession cancels the one before it, and a
 * finished session clears itself. loadRecordSchedule makes one request over the last 31 days and
 * keeps one entry per day that has recordings. Each CloudRecord fetches its own playback data over
 * HTTP.
 */
package com.bravora.modulemain.cloud;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.Interval;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.device.cloud.CloudEventProperty;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.bussiness.device.event.SearchSessionCallback;
import com.dalvafen.bussiness.device.event.base.CommonEvent;
import com.dalvafen.bussiness.pojo.RecordInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.http.pojo.cloud.CloudEventInfo;
import com.dalvafen.http.pojo.cloud.CloudEventInfoList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.HttpUrl;

/**
 * The recordings a camera's channel keeps in cloud storage, asked of the cloud server a day at a
 * time. Each searched day's list is kept under its date ("yyyy-MM-dd", GMT), so the merged list
 * runs by start over all days searched; every record carries its place in that list. The record
 * schedule is the days of the last month with cloud recordings.
 */
public class JACloudEvent extends CommonEvent {

    /**
     * Length of the schedule window back from now; with a day of 86400 seconds, 31 days is
     * 2,678,400 seconds, well inside int range.
     */
    private static final int SCHEDULE_DAYS = 31;

    @Override
    public SearchSession newSession() {
        // A cancelled session still gets its response, but it neither stores records nor calls its
        // listeners.
        if (mSession != null) {
            mSession.cancel();
        }
        mSession = new Session();
        return mSession;
    }

    /** Asks the server for the channel's recordings from start to end (UTC seconds). */
    private void request(int start, int end, ResultCallback callback) {
        // Success is code 1 with a non-null list; any other outcome reaches the callback as null,
        // which both callers treat as failure.
        OpenAPIManager.getInstance().getCloudController().getCloudEvents(UserCache.getInstance().getAccessToken(),
                mCamera.getConnectKey(), mCamera.getChannel(), start, end, CloudEventInfoList.class,
                (code, info, e) -> callback.onResult(code == 1 && info.getList() != null ? info.getList() : null));
    }

    private interface ResultCallback {

        /** events null when the search failed or was refused. */
        void onResult(List<CloudEventInfo> events);
    }

    /** Puts the day's records in place of what the day held, and numbers the merged list again. */
    private synchronized void putDay(String date, List<EventProperty> records) {
        // Keys are the day strings that commit derives from the session start, so searching the
        // same day again replaces that day instead of adding to it.
        initRecordMap();
        Map<String, List<EventProperty>> map = getRecordMap();
        // An empty result removes the key rather than storing an empty list, so a day with no
        // recordings has no entry.
        if (records.isEmpty()) {
            map.remove(date);
        } else {
            map.put(date, records);
        }
        // Renumbering runs over the whole merged list because adding or dropping a day shifts
        // every later record; the cast needs every stored record to be a CloudRecord, which is
        // what commit stores.
        List<EventProperty> all = getRecordList();
        if (all != null) {
            for (int i = 0; i < all.size(); i++) {
                ((CloudRecord) all.get(i)).setIndex(i);
            }
        }
    }

    @Override
    public void loadRecordSchedule(SearchSessionCallback callback) {
        // Once loaded, the schedule is served from memory and the callback hears 0 at once;
        // nothing here clears the flag.
        if (mIsRecordScheduleLoaded) {
            if (callback != null) {
                callback.onSearchResult(mCamera, 0);
            }
            return;
        }
        int end = (int) (System.currentTimeMillis() / 1000);
        int start = end - SCHEDULE_DAYS * DURATION_OF_DAY_IN_SEC;
        request(start, end, events -> {
            // A failure leaves the schedule unloaded, so a later call asks again.
            if (events == null) {
                if (callback != null) {
                    callback.onSearchResult(mCamera, -1);
                }
                return;
            }
            List<EventProperty> days = new ArrayList<>();
            int lastDay = -1;
            for (CloudEventInfo event : events) {
                // floorMod rounds down to the start of the UTC day even for negative values: a
                // start of 90000 with an 86400-second day gives 90000 - 3600 = 86400.
                int day = event.getStart() - Math.floorMod(event.getStart(), DURATION_OF_DAY_IN_SEC);
                // A day is added only when it differs from the previous one, so the list has one
                // entry per day only if events arrive in start order.
                if (day != lastDay) {
                    days.add(new RecordInfo(new Interval(day, day + DURATION_OF_DAY_IN_SEC - 1), 0));
                    lastDay = day;
                }
            }
            // The list is set before the flag, so the flag turns true only with a list in place.
            mRecordScheduleList = days;
            mIsRecordScheduleLoaded = true;
            if (callback != null) {
                callback.onSearchResult(mCamera, 0);
            }
        });
    }

    /**
     * The search of one day: from (UTC seconds) to the day's end unless to() says otherwise. The
     * listener hears 0 with the day's records in the map, 1 when it has none, -1 on failure.
     */
    private class Session implements SearchSession {

        private int mFrom;
        /**
         * -1 means no end was given; commit then searches to the end of the start's day.
         */
        private int mTo = -1;
        private final List<SearchSessionCallback> mCallbacks = new ArrayList<>();
        /**
         * Volatile because newSession calls cancel while the response callback reads the flag, and
         * the two may run on different threads.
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
        public synchronized SearchSession addListener(SearchSessionCallback callback) {
            mCallbacks.add(callback);
            return this;
        }

        @Override
        public void cancel() {
            mCancelled = true;
        }

        @Override
        public void commit() {
            int from = mFrom;
            // With no end, or an end before from, the search runs to the last second of from's UTC
            // day: from 90000 with an 86400-second day gives 86400 + 86400 - 1 = 172799.
            int to = mTo >= from ? mTo : from - Math.floorMod(from, DURATION_OF_DAY_IN_SEC) + DURATION_OF_DAY_IN_SEC - 1;
            // The map key comes from the start alone, so a range that crosses midnight is still
            // filed under the start's date.
            String date = DateUtil.longToYMdDate(from);
            request(from, to, events -> {
                int state;
                if (events == null) {
                    state = -1;
                } else {
                    List<EventProperty> records = new ArrayList<>();
                    for (CloudEventInfo event : events) {
                        records.add(new CloudRecord(event));
                    }
                    // A cancelled session drops its records and leaves the map and the last-search
                    // times to the newer session.
                    if (!mCancelled) {
                        putDay(date, records);
                        mLastSearchStartTimeInSec = from;
                        mPreviousSearchFinishTimeInMillis = System.currentTimeMillis();
                    }
                    // 1 means the server answered but the range has no records, which is kept
                    // apart from -1 for failure.
                    state = records.isEmpty() ? 1 : 0;
                }
                // Clearing the current session leaves newSession nothing to cancel; a session that
                // was already replaced leaves the newer one in place.
                if (mSession == this) {
                    mSession = null;
                }
                List<SearchSessionCallback> callbacks;
                // Listeners are copied under the same lock that addListener takes and are called
                // outside it, so a listener may add another without a concurrent modification.
                synchronized (this) {
                    callbacks = new ArrayList<>(mCallbacks);
                }
                if (!mCancelled) {
                    for (SearchSessionCallback callback : callbacks) {
                        callback.onSearchResult(mCamera, state);
                    }
                }
            });
        }
    }

    /** A cloud recording, kept in the record lists as a RecordInfo of type RECORD_MOTION. */
    static class CloudRecord extends RecordInfo implements CloudEventProperty {

        private final String mPath;
        private final String mDate;

        CloudRecord(CloudEventInfo info) {
            // Start and end are taken as given, in UTC seconds; the record type is always
            // RECORD_MOTION.
            super(new Interval(info.getStart(), info.getEnd()), RECORD_MOTION);
            mPath = info.getPath();
            // Without a server date, the date is formatted from the start the same way commit
            // builds its map key.
            mDate = info.getDate() != null ? info.getDate() : DateUtil.longToYMdDate(info.getStart());
        }

        @Override
        public int getDuration() {
            // The end is inclusive: a start of 100 and an end of 159 give 60 seconds.
            return getEndTime() - getStartTime() + 1;
        }

        @Override
        public String getPath() {
            return mPath;
        }

        @Override
        public String getDate() {
            return mDate;
        }

        @Override
        public void getUrl(BusCallback callback) {
            // HttpUrl.get throws IllegalArgumentException if host plus path is not a well-formed
            // http or https URL; addQueryParameter encodes the token.
            HttpUrl url = HttpUrl.get(VRCamOpenApi.getHostName() + "/cloud/video/" + mPath).newBuilder()
                    .addQueryParameter("token", UserCache.getInstance().getAccessToken())
                    .build();
            JARequestBuild build = new JARequestBuild();
            build.setUrl(url.toString());
            JAHttpManager.getInstance().doCall(JAHttpManager.ClientTag.DEFAULT, build.build(), new JAResponseListener<String>() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onDataAvailable(-1, null, e);
                }

                @Override
                public void onResponse(Call call, int code, String result) {
                    // HTTP 200 maps to 0; any other status is passed through with the body, and a
                    // transport failure gives -1 with its exception.
                    callback.onDataAvailable(code == 200 ? 0 : code, result, null);
                }
            });
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CloudRecord)) {
                return false;
            }
            CloudRecord other = (CloudRecord) o;
            // Only start, end and path count; date and type are ignored, and hashCode uses the
            // same three fields so equal records hash alike.
            return getStartTime() == other.getStartTime() && getEndTime() == other.getEndTime()
                    && Objects.equals(mPath, other.mPath);
        }

        @Override
        public int hashCode() {
            return Objects.hash(getStartTime(), getEndTime(), mPath);
        }
    }
}
