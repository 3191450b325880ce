package com.dalvafen.modulelist.helper.wrapper;

import android.content.Context;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.device.option.IRCutMode;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The night-vision light of a device's channels: which lights a channel has (its light mode), the
 * night-vision (IR-cut) modes that fit them, with the text shown for each, and the choice of one.
 */
public class X35LightHelper {

    /** Light modes: no light; infrared only; white light only; both; both with the smart mode (explained to the user first). */
    public static final int LIGHT_MODE_NONE = 0, LIGHT_MODE_INFRARED = 1, LIGHT_MODE_WHITE = 2,
            LIGHT_MODE_DOUBLE = 3, LIGHT_MODE_SMART_DOUBLE = 4;

    /** Night-vision modes as the device names them. */
    public static final String MODE_AUTO = "auto", MODE_DAYLIGHT = "daylight", MODE_NIGHT = "night",
            MODE_SMART = "smart";

    /** A night-vision mode: the device's name for it and the text shown for it. */
    public static class LightModeMapping {
        /**
         * The device's name for the mode, also the text fallback when no context exists.
         */
        private final String mMode;
        private final int mShowValueId;

        LightModeMapping(String mode, int showValueId) {
            mMode = mode;
            mShowValueId = showValueId;
        }

        /** The device's name of the mode. */
        public String getMode() {
            return mMode;
        }

        /** The string id of the text shown for the mode. */
        public int getShowValueId() {
            return mShowValueId;
        }

        /** The text shown for the mode. */
        public String getShowValue() {
            ApplicationHelper helper = ApplicationHelper.getInstance();
            Context context = helper == null ? null : helper.getContext();
            // Without a context, the device's name for the mode stands in for the text.
            return context == null ? mMode : context.getString(mShowValueId);
        }
    }

    private final DeviceWrapper mWrapper;

    public X35LightHelper(DeviceWrapper wrapper) {
        mWrapper = wrapper;
    }

    private Options options(int channel) {
        // A negative channel reads channel 0's options.
        return mWrapper.getDevice().getOptions(Math.max(channel, 0));
    }

    /** The channel's light mode (LIGHT_MODE_*), 0 where it has no light or its options were not got. */
    public int getLightMode(int channel) {
        int type = options(channel).getLightType();
        // Any type outside 0..4 counts as no light. For example, a type of 7 gives
        // LIGHT_MODE_NONE.
        return type >= LIGHT_MODE_NONE && type <= LIGHT_MODE_SMART_DOUBLE ? type : LIGHT_MODE_NONE;
    }

    private static LightModeMapping mapping(String mode) {
        // Builds a new mapping on each call. Callers compare modes with getMode, never by
        // identity.
        switch (mode) {
            case MODE_AUTO:
                return new LightModeMapping(mode, SrcStringManager.SRC_devicesetting_Night_mode_auto);
            case MODE_DAYLIGHT:
                return new LightModeMapping(mode, SrcStringManager.SRC_devicesetting_Night_mode_daylight);
            case MODE_NIGHT:
                return new LightModeMapping(mode, SrcStringManager.SRC_devicesetting_Night_mode_night);
            case MODE_SMART:
                return new LightModeMapping(mode, SrcStringManager.SRC_devicesetting_Night_mode_smart);
            // A name without text is never offered or shown as current.
            default:
                return null;
        }
    }

    /** Whether a night-vision mode fits the lights the channel has: smart needs the white light too. */
    private static boolean fits(String mode, int lightMode) {
        // A channel without any light offers no night-vision mode at all, not even auto.
        if (lightMode == LIGHT_MODE_NONE) {
            return false;
        }
        // For example, smart with LIGHT_MODE_INFRARED (1) does not fit, but with 3 or 4 it does.
        // Every other mode fits any light.
        return !MODE_SMART.equals(mode) || lightMode == LIGHT_MODE_DOUBLE || lightMode == LIGHT_MODE_SMART_DOUBLE;
    }

    /** The mode in use, with its text, or null where it is unknown or does not fit the channel's lights. */
    public LightModeMapping getCurrentModeProperty(int channel, IRCutMode mode) {
        // The mode is also checked against the channel's lights, so a mode the device reports but
        // cannot use shows as unknown.
        if (mode == null || mode.getMode() == null || !fits(mode.getMode(), getLightMode(channel))) {
            return null;
        }
        return mapping(mode.getMode());
    }

    /** The modes the channel offers, in the device's order. */
    public List<LightModeMapping> getModeProperties(int channel) {
        List<LightModeMapping> list = new ArrayList<>();
        // No IR-cut data yet gives an empty list, never null.
        IRCutMode mode = options(channel).getIRCutMode(false);
        if (mode == null) {
            return list;
        }
        int lightMode = getLightMode(channel);
        // Keeps the device's order. Names that do not fit the lights, or that have no text, are
        // skipped.
        for (String name : mode.getModes()) {
            LightModeMapping mapping = fits(name, lightMode) ? mapping(name) : null;
            if (mapping != null) {
                list.add(mapping);
            }
        }
        return list;
    }

    /** Sets the channel's night-vision mode on the device; the callback hears the result. */
    public int setMode(int channel, LightModeMapping mapping, OptionSessionCallback callback) {
        // The mapping must not be null. Sends with the password and closes the session when done.
        // Returns whatever commit returns.
        return options(channel).newSetSession()
                .usePassword()
                .closeAfterFinish()
                .setIRCutMode(mapping.getMode())
                .addListener(callback)
                .commit();
    }
}
