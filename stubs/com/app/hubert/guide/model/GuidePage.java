package com.app.hubert.guide.model;

import android.view.View;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the NewbieGuide library (com.app.hubert.guide), which is not served here. It keeps
 * only what the live screens use: one page of a guide, that is a layout laid
 * over the screen, the views it leaves uncovered and how it is closed.
 */
public class GuidePage {

    private final List<HighLight> mHighLights = new ArrayList<>();
    private boolean mEverywhereCancelable = true;
    private int mLayoutResId;
    private int[] mClickToDismissIds = new int[0];
    private OnLayoutInflatedListener mOnLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /** true (the default): a tap anywhere closes the page; false: only the page's own views do. */
    public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
        mEverywhereCancelable = everywhereCancelable;
        return this;
    }

    /**
     * @param resId           the page's layout
     * @param clickToDismissIds views of that layout that close the page when tapped
     */
    public GuidePage setLayoutRes(int resId, int... clickToDismissIds) {
        mLayoutResId = resId;
        mClickToDismissIds = clickToDismissIds == null ? new int[0] : clickToDismissIds;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        mOnLayoutInflatedListener = listener;
        return this;
    }

    /**
     * Leaves a view uncovered; {@link HighLight.Shape#RECTANGLE} is the only shape.
     *
     * @param round         corner radius in pixels
     * @param padding       how far the uncovered area reaches past the view, in pixels
     * @param relativeGuide the library's guide view placed next to the highlight; not kept by this
     *                      stand-in (the live screens pass null)
     */
    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding, Object relativeGuide) {
        if (view != null) {
            mHighLights.add(new HighLight(view, round, padding));
        }
        return this;
    }

    public boolean isEverywhereCancelable() {
        return mEverywhereCancelable;
    }

    public int getLayoutResId() {
        return mLayoutResId;
    }

    public int[] getClickToDismissIds() {
        return mClickToDismissIds;
    }

    public OnLayoutInflatedListener getOnLayoutInflatedListener() {
        return mOnLayoutInflatedListener;
    }

    public List<HighLight> getHighLights() {
        return Collections.unmodifiableList(mHighLights);
    }
}
