package com.dalvafen.device.task;

/**
 * The states an add-device step ends in, by the part of the step that reports them.
 */
public class TaskStateHelper {

    /**
     * Each value is the state part of a code, from 0 to 99. The same number can mean different
     * things in different groups: 2 is the AUTH_FAILED of CONNECT and of VCON.
     */
    public static class COMMON {
        public static final int NO_NETWORK = 1;
    }

    public static class CONNECT {
        public static final int AUTH_FAILED = 2;
    }

    public static class VCON {
        public static final int AUTH_FAILED = 2;
    }

    public static class BLUETOOTH {
        public static final int INTERRUPT = 4;
        public static final int SEND_FAILED = 5;
        public static final int NO_RESPONSE = 6;
        public static final int RECEIVE_ERROR = 7;
    }
}
