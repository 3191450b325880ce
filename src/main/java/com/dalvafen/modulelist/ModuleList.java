package com.dalvafen.modulelist;

import android.content.Context;

import com.bravora.commonutils.helper.ApplicationHelper;

/**
 * The device-list module's context: the app's.
 */
public class ModuleList {

    /**
     * The context is read fresh on every call rather than kept in a field.
     */
    public static Context getContext() {
        return ApplicationHelper.getInstance().getContext();
    }
}
