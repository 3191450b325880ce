package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * Stand-in for the NewbieGuide library (com.app.hubert.guide), which is not served here. It keeps
 * only what the live screens use: a view left uncovered by the guide's dim
 * background, grown by a padding, as a rectangle with optionally rounded corners.
 */
public class HighLight {

    /** The outline of the uncovered area. */
    public enum Shape {
        RECTANGLE
    }

    private final View mView;
    private final int mRound;
    private final int mPadding;

    HighLight(View view, int round, int padding) {
        mView = view;
        mRound = round;
        mPadding = padding;
    }

    /** Corner radius in pixels (0 for square corners). */
    public int getRound() {
        return mRound;
    }

    /**
     * Where the view is, grown by the padding, in the coordinates of the given view (the guide's
     * layer); null if the view is not laid out.
     */
    public RectF getRectF(View target) {
        if (mView == null || mView.getWidth() == 0 || mView.getHeight() == 0) {
            return null;
        }
        int[] viewLocation = new int[2];
        int[] targetLocation = new int[2];
        mView.getLocationInWindow(viewLocation);
        target.getLocationInWindow(targetLocation);
        float left = viewLocation[0] - targetLocation[0] - mPadding;
        float top = viewLocation[1] - targetLocation[1] - mPadding;
        return new RectF(left, top, left + mView.getWidth() + 2f * mPadding,
                top + mView.getHeight() + 2f * mPadding);
    }
}
