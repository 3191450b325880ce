/*
 * Checks record searches on channel 1 of recorder JA2000001: a one-day search grouped by record
 * type, a two-day search, and the schedule of days that hold records. Times are whole seconds
 * since the epoch and days start at midnight GMT. The asserts expect a continuous record from
 * 08:00 to 08:59:59 and a motion record starting 12:00 on each day searched.
 */
package com.dalvafen.bussiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RecordSearchTest {

    /**
     * Channel 1 of a four-channel recorder.
     */
    private final MonitorCamera camera =
            new MonitorDevice("JA2000001", "JA2000001", 4, Collections.emptyMap()).getCamera(1);

    /** Searches the camera's card from one second to another and waits for its records. */
    private Events search(int from, int to) throws InterruptedException {
        // Results collect in the camera's Events, which is returned for the asserts; listener
        // state 0 means the search finished.
        Events events = camera.getEvents();
        CountDownLatch done = new CountDownLatch(1);
        events.newSession().from(from).to(to).addListener((c, state) -> {
            if (state == 0) {
                done.countDown();
            }
        }).commit();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return events;
    }

    @Test
    public void daySearchFillsTheRecordMapByType() throws Exception {
        // The latest day that holds both recordings: today's motion clip ends at 12:04:59 GMT.
        int day = (int) ((System.currentTimeMillis() / 1000 - 12 * 3600 - 299) / 86400 * 86400);
        // day steps back 12:04:59 before rounding down to midnight: at 12:04:00 GMT that lands on
        // yesterday's midnight, at 12:05:00 on today's, so both records of that day already exist.
        Events events = search(day, day + 86399);

        List<EventProperty> continuous = events.getRecordList(String.valueOf(Events.RECORD_CONTINUOUS));
        assertEquals(1, continuous.size());
        // 8 * 3600 = 28800 s after midnight, that is 08:00.
        assertEquals(day + 8 * 3600, continuous.get(0).getStartTime());
        assertTrue(events.isExistInMap(String.valueOf(Events.RECORD_MOTION)));
        // A time 60 s inside the motion record finds that record.
        EventProperty motion = events.find(day + 12 * 3600 + 60);
        assertNotNull(motion);
        assertEquals(day + 12 * 3600, motion.getStartTime());
        // The continuous record ends at day + 32399, 08:59:59.
        assertEquals(day + 9 * 3600 - 1, events.getRecordMaxEndTime(String.valueOf(Events.RECORD_CONTINUOUS)));
    }

    @Test
    public void aTwoDaySearchFindsTheRecordsOfBothDays() throws Exception {
        int day = (int) ((System.currentTimeMillis() / 1000 - 12 * 3600 - 299) / 86400 * 86400);
        // From the previous midnight to the end of day spans two days; the earlier day's motion
        // record must be found too.
        Events events = search(day - 86400, day + 86399);

        EventProperty motion = events.find(day - 86400 + 12 * 3600 + 60);
        assertNotNull(motion);
        assertEquals(day - 86400 + 12 * 3600, motion.getStartTime());
    }

    @Test
    public void scheduleMarksTheDaysWithRecords() throws Exception {
        Events events = camera.getEvents();
        CountDownLatch done = new CountDownLatch(1);
        events.loadRecordSchedule((c, state) -> done.countDown());
        assertTrue(done.await(5, TimeUnit.SECONDS));

        Set<Integer> days = new HashSet<>();
        for (EventProperty day : events.getRecordSchedule()) {
            // Each schedule entry covers one whole day, its end 86399 s after its start.
            assertEquals(86399, day.getEndTime() - day.getStartTime());
            days.add(day.getStartTime());
        }
        long now = System.currentTimeMillis() / 1000;
        // Today's midnight GMT, with now rounded down to whole days.
        int today = (int) (now / 86400 * 86400);
        // The schedule runs up to now: before 08:00 GMT today's first recording is still to come.
        Set<Integer> expected = now >= today + 8 * 3600
                ? Set.of(today - 2 * 86400, today - 86400, today) : Set.of(today - 2 * 86400, today - 86400);
        // Three days when now is past 08:00 GMT, else only the two days before.
        assertEquals(expected, days);
        assertTrue(events.isRecordScheduleLoaded());
    }
}
