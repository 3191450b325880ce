package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

/**
 * A horizontal time bar that a finger drags and two fingers scale. The current time (seconds,
 * GMT as the page shows it) sits under the bar's middle; dragging right goes back in time. The
 * scale (progress 0 to 1) runs from a whole day across the bar to ten minutes; past the middle
 * the bar is in its small scale (minute marks). Subclasses draw it.
 */
public class DateTimeBarViewScale extends View {

    /** Drag and scale of the bar, in the bar's seconds. */
    public interface OnTimeBarMoveListener {

        /** A drag begins at this second. */
        void onTimeBarStart(int timeInSec);

        void onTimeBarMove(int timeInSec);

        /** The drag ended; canPlay: it ended on another day than the one marked. */
        void onTimeBarMoveStop(boolean canPlay);

        /** scale: the seconds across the bar. */
        void onTimeBarScale(int scale, boolean isIntoSmallScale);
    }

    /** The bar went into or out of its small scale. */
    public interface OnScaleChangeListener {

        void onScaleChange(boolean isIntoSmallScale);
    }

    protected static final int DAY_IN_SEC = 24 * 60 * 60;
    private static final int MAX_SPAN_IN_SEC = DAY_IN_SEC;
    /**
     * Span = 86400 × (600 / 86400)^progress: progress 0 gives 86400 s, 1 gives 600 s, and 0.5
     * gives 7200 s. Small scale therefore means under two hours across the bar.
     */
    private static final int MIN_SPAN_IN_SEC = 10 * 60;

    private OnTimeBarMoveListener mMoveListener;
    private OnScaleChangeListener mScaleChangeListener;
    private final ScaleGestureDetector mScaleDetector;
    private final int mTouchSlop;

    /** The time under the middle, seconds. */
    private int mCurrentTimeInSec;
    /** The day (its start, seconds) the page plays: a drag ending on another day may start it. */
    private int mMarkedDayInSec;
    private float mProgress = 0.5f;
    private boolean mSmallScale;

    private float mDownX, mLastX;
    private boolean mMoving, mScaling;
    private float mMoveRemainder;

    public DateTimeBarViewScale(Context context) {
        this(context, null);
    }

    public DateTimeBarViewScale(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateTimeBarViewScale(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                mScaling = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Spreading the fingers (factor above 1) shrinks the span, so the bar zooms in.
                float span = getSpanInSec() / detector.getScaleFactor();
                setSpan(span, true);
                return true;
            }
        });
        // Derived from the starting progress; exactly 0.5 is not yet the small scale.
        mSmallScale = mProgress > 0.5f;
    }

    public void setOnTimeBarMoveListener(OnTimeBarMoveListener listener) {
        mMoveListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        mScaleChangeListener = listener;
    }

    public int getCurrentTimeInSecond() {
        return mCurrentTimeInSec;
    }

    public long getCurrentTimeInMillis() {
        // 1000L widens to long before multiplying; an int product would overflow past about 2.1
        // million seconds.
        return mCurrentTimeInSec * 1000L;
    }

    /** Sets the time under the middle; ignored while the finger drags the bar. */
    public void setCurrentTime(int timeInSec) {
        // Keeps playback updates from pulling the bar away from the finger during a drag.
        if (mMoving) {
            return;
        }
        mCurrentTimeInSec = timeInSec;
        invalidate();
    }

    /** The day of the current time becomes the day the page plays. */
    public void markCurrentDate() {
        mMarkedDayInSec = dayStart(mCurrentTimeInSec);
    }

    protected static int dayStart(int timeInSec) {
        // floorDiv rounds a negative time down to the day before, where plain division would round
        // it toward zero.
        return Math.floorDiv(timeInSec, DAY_IN_SEC) * DAY_IN_SEC;
    }

    /** The scale: 0 a whole day across the bar, 1 ten minutes. */
    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        float p = Math.max(0f, Math.min(1f, progress));
        // Clamps first, so the span stays between 600 and 86400 s. fromUser false skips
        // onTimeBarScale, but a change of scale still reaches the scale-change listener.
        setSpan((float) (MAX_SPAN_IN_SEC * Math.pow((double) MIN_SPAN_IN_SEC / MAX_SPAN_IN_SEC, p)), false);
    }

    /** Seconds across the bar's width. */
    protected float getSpanInSec() {
        return (float) (MAX_SPAN_IN_SEC * Math.pow((double) MIN_SPAN_IN_SEC / MAX_SPAN_IN_SEC, mProgress));
    }

    public boolean isSmallScale() {
        return mSmallScale;
    }

    private void setSpan(float span, boolean fromUser) {
        span = Math.max(MIN_SPAN_IN_SEC, Math.min(MAX_SPAN_IN_SEC, span));
        // Inverse of getSpanInSec: a span of 7200 s gives progress 0.5.
        mProgress = (float) (Math.log(span / MAX_SPAN_IN_SEC) / Math.log((double) MIN_SPAN_IN_SEC / MAX_SPAN_IN_SEC));
        boolean small = mProgress > 0.5f;
        // The scale-change listener hears only actual crossings of 0.5, not every scale step.
        if (small != mSmallScale) {
            mSmallScale = small;
            if (mScaleChangeListener != null) {
                mScaleChangeListener.onScaleChange(small);
            }
        }
        if (fromUser && mMoveListener != null) {
            mMoveListener.onTimeBarScale((int) span, small);
        }
        invalidate();
    }

    /** Seconds for one pixel. */
    protected float getSecondsPerPixel() {
        // 0 before layout, so a drag then moves nothing.
        return getWidth() <= 0 ? 0 : getSpanInSec() / getWidth();
    }

    /** A finger drags the bar (or dragged it and has not let go). */
    public boolean isMove() {
        return mMoving;
    }

    /** Ends a drag as if the finger had let go, without telling the listener. */
    public void abortScroll() {
        // Sends no onTimeBarMoveStop, so the listener must end its own drag state.
        mMoving = false;
        mScaling = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mLastX = mDownX;
                mMoveRemainder = 0;
                // Returning true on down claims the rest of the gesture, and the parent may not
                // take it for a scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // While scaling, mLastX is kept current so the bar does not jump when one finger
                // remains.
                if (mScaling || event.getPointerCount() > 1) {
                    mLastX = event.getX();
                    return true;
                }
                if (!mMoving && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mMoving = true;
                    // Moves are measured from here, so the slop distance itself does not move the
                    // time.
                    mLastX = event.getX();
                    if (mMoveListener != null) {
                        mMoveListener.onTimeBarStart(mCurrentTimeInSec);
                    }
                }
                if (mMoving) {
                    // Dragging right makes this negative and goes back in time. The fraction
                    // carries over: at 0.5 s per pixel a 1 px move changes nothing until the next
                    // one.
                    float seconds = (mLastX - event.getX()) * getSecondsPerPixel() + mMoveRemainder;
                    int whole = (int) seconds;
                    mMoveRemainder = seconds - whole;
                    mLastX = event.getX();
                    if (whole != 0) {
                        mCurrentTimeInSec += whole;
                        invalidate();
                        if (mMoveListener != null) {
                            mMoveListener.onTimeBarMove(mCurrentTimeInSec);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mMoving) {
                    mMoving = false;
                    if (mMoveListener != null) {
                        // true when the drag ended on another day than the marked one, for example
                        // after crossing midnight.
                        mMoveListener.onTimeBarMoveStop(dayStart(mCurrentTimeInSec) != mMarkedDayInSec);
                    }
                } else if (!mScaling && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                // Cleared on up or cancel only, so a pinch blocks dragging until every finger is
                // lifted.
                mScaling = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
