package com.dalvafen.bussiness.device.option;

import java.util.Collections;
import java.util.List;

/**
 * The night-vision (IR-cut) mode of a channel: the one in use and those the channel offers
 * ("auto", "daylight", "night", "smart", ...).
 */
public class IRCutMode {

    private final String mMode;
    private final List<String> mModes;

    public IRCutMode(String mode, List<String> modes) {
        mMode = mode;
        // A null list becomes empty. The given list is wrapped read-only, so callers cannot change
        // it through here.
        mModes = modes == null ? Collections.emptyList() : Collections.unmodifiableList(modes);
    }

    /** The mode in use. */
    public String getMode() {
        return mMode;
    }

    /** The modes the channel offers, in the device's order. */
    public List<String> getModes() {
        return mModes;
    }

    @Override
    public String toString() {
        // Answers only the mode in use.
        return mMode;
    }
}
