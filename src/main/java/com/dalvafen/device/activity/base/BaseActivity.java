package com.dalvafen.device.activity.base;

import android.view.View;

import com.bravora.commonutils.base.CommonActivity;
import com.dalvafen.device.R;

/**
 * Base of the device module's activities: the title bar's back button.
 */
public class BaseActivity extends CommonActivity {

    /** The title bar's back button runs {@link #onBackClicked()}, which closes the page unless it handles the click. */
    protected void bindBack() {
        View back = findViewById(R.id.common_title_back_btn);
        // Layouts without the title back button are left unbound.
        if (back != null) {
            back.setOnClickListener(v -> {
                if (!onBackClicked()) {
                    finish();
                }
            });
        }
    }

    /** @return true when the page handled the title back click itself */
    protected boolean onBackClicked() {
        return false;
    }
}
