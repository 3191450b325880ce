package com.bravora.modulemain.x350.bean;

import android.content.Context;

import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * The recording mode of a device as the settings list names it: continuous (timed) recording where
 * any channel records all the time, else event (motion) recording where any channel records on
 * motion, else nothing.
 */
public class X35VideoRecordMode {

    /** The text of the device's current recording mode, "" where it records nothing or is unknown. */
    public static String getCurrentWorkModeDesc(Context context, DeviceWrapper wrapper) {
        boolean timed = false;
        boolean motion = false;
        // With no channels nothing is set and the text is "".
        for (int channel = 0; channel < wrapper.getChannelCount(); channel++) {
            Options options = wrapper.getDevice().getOptions(channel);
            // A null answer counts as off.
            timed |= Boolean.TRUE.equals(options.isTimeRecordEnabled(false));
            motion |= Boolean.TRUE.equals(options.isMotionRecordEnabled(false));
        }
        // Timed recording wins when some channels record timed and others on motion.
        if (timed) {
            return context.getString(SrcStringManager.SRC_devicesetting_Plug_in);
        }
        if (motion) {
            return context.getString(SrcStringManager.SRC_devicesetting_Event_recording);
        }
        return "";
    }
}
