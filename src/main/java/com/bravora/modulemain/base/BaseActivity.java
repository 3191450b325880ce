package com.bravora.modulemain.base;

import android.widget.TextView;

import com.bravora.commonutils.base.CommonActivity;
import com.bravora.modulemain.R;

/**
 * Base of the main module's activities.
 */
public class BaseActivity extends CommonActivity {

    /** Shows the title in the title bar (common_title_tv), when the layout has one. */
    protected void setBaseTitle(String title) {
        TextView titleTv = findViewById(R.id.common_title_tv);
        // Layouts without a title bar are skipped.
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    protected String getSourceString(int resId) {
        // Resource id 0 stands for no text and gives "" instead of the lookup failing.
        return resId == 0 ? "" : getString(resId);
    }
}
