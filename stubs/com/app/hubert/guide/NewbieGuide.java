package com.app.hubert.guide;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

/**
 * Stand-in for the NewbieGuide library (com.app.hubert.guide), which is not served here. It keeps
 * only what the live screens use: a guide overlay laid over a fragment's screen.
 * Entry point: {@code NewbieGuide.with(fragment).addGuidePage(page)...build().show()}.
 */
public final class NewbieGuide {

    private NewbieGuide() {
    }

    /** Starts a guide shown over this fragment's activity and removed with the fragment's view. */
    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }
}
