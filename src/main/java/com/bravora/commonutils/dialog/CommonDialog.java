package com.bravora.commonutils.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs.
 */
public class CommonDialog extends Dialog {

    protected Context mContext;

    public CommonDialog(Context context) {
        super(context);
        mContext = context;
    }
}
