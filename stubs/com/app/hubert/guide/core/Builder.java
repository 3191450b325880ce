package com.app.hubert.guide.core;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NewbieGuide library (com.app.hubert.guide), which is not served here. It keeps
 * only what the live screens use: collects the pages and options of a guide,
 * then makes its {@link Controller}.
 */
public class Builder {

    final Fragment mFragment;
    final List<GuidePage> mGuidePages = new ArrayList<>();
    boolean mAlwaysShow;
    String mLabel;
    OnGuideChangedListener mOnGuideChangedListener;

    public Builder(Fragment fragment) {
        mFragment = fragment;
    }

    /** Adds a page; pages are shown one after another. */
    public Builder addGuidePage(GuidePage page) {
        if (page != null) {
            mGuidePages.add(page);
        }
        return this;
    }

    /** true: show every time; false: show only the first time for this label. */
    public Builder alwaysShow(boolean alwaysShow) {
        mAlwaysShow = alwaysShow;
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        mOnGuideChangedListener = listener;
        return this;
    }

    /** The name under which "already shown" is remembered. */
    public Builder setLabel(String label) {
        mLabel = label;
        return this;
    }

    public Controller build() {
        return new Controller(this);
    }
}
