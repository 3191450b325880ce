package com.dalvafen.bussiness.device.event;

/**
 * One recording: start and end in UTC seconds, and its place in the list it was found in.
 */
public interface EventProperty {

    /**
     * Meaningful only within the list the recording was found in.
     */
    int getIndex();

    int getStartTime();

    int getEndTime();

    /** Its length in seconds. */
    int getDuration();

    /** The second its playback starts from. */
    int getFinalStartTimePoint();
}
