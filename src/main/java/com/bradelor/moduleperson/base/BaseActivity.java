package com.bradelor.moduleperson.base;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.base.CommonActivity;

/**
 * Base of the person module's activities: the title bar's back button and a loading indicator.
 */
public class BaseActivity extends CommonActivity {

    private Dialog mLoading;

    /** The title bar's back button closes the page. */
    protected void bindBack() {
        // Not every layout has this title bar, so a missing button is skipped.
        View back = findViewById(R.id.common_title_back_btn);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    protected void showLoading() {
        // One dialog per activity, made on first use and reused after that.
        if (mLoading == null) {
            mLoading = new Dialog(this);
            mLoading.setContentView(new ProgressBar(this));
            // Back can dismiss it, so dismissLoading may find it already hidden.
            mLoading.setCancelable(true);
        }
        // Never shown on a finishing activity. The isShowing check makes repeated calls do
        // nothing.
        if (!isFinishing() && !mLoading.isShowing()) {
            mLoading.show();
        }
    }

    protected void dismissLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }
}
