package com.dalvafen.device.task;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.task.TaskErrorInfo;

/**
 * The add-device flow's error codes: the failed step times 100, plus the state that step ended in.
 */
public class DeviceTaskManager {

    public static final int STEP_FACTOR = 100;

    /** @return the failed step and its state; a code that names no step gets {@link DeviceSetupTag#SETUP_FAILED} */
    public static TaskErrorInfo convertErrorInfo(int code) {
        // For example, 302 gives step 3, CONNECT_DEVICE_1, and state 2, CONNECT.AUTH_FAILED. 1205
        // gives step 12, which matches no tag.
        int step = code / STEP_FACTOR;
        int state = code % STEP_FACTOR;
        DeviceSetupTag tag = DeviceSetupTag.SETUP_FAILED;
        for (DeviceSetupTag t : DeviceSetupTag.values()) {
            // Java division truncates toward zero, so -305 would give step -3. The code >= 0 test
            // keeps every negative code on SETUP_FAILED.
            if (code >= 0 && t.getStep() == step) {
                tag = t;
            }
        }
        switch (tag) {
            case SEARCH_DEVICE_1:
            case CONNECT_DEVICE_AP:
            case CONNECT_DEVICE_1:
            case CONNECT_DEVICE_2:
                return new TaskErrorInfo(tag, state, 0, 0);
            case SEARCH_DEVICE_ON_SERVER:
                return new TaskErrorInfo(tag, 0, state, 0);
            case SETUP_FAILED:
                return new TaskErrorInfo(tag, 0, 0, 0);
            default:
                // Steps 6 to 9 report through vcon, so the state goes there.
                return new TaskErrorInfo(tag, 0, 0, state);
        }
    }
}
