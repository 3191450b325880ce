package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.core.content.ContextCompat;

import com.bravora.modulemain.R;

/**
 * The PTZ direction pad: a round pad split by its diagonals into four quarters (up, down, left,
 * right). Pressing a quarter reports that direction to the listener, sliding into another quarter
 * reports the new one, and lifting or cancelling the touch reports {@link #ACTION_RELEASE}. The
 * pressed quarter is drawn in the accent colour. The pad can be limited to one axis for cameras
 * that only pan or only tilt; the directions it cannot send are drawn greyed.
 */
public class X35JARemoteSensor extends View implements View.OnTouchListener {

    public static final int ACTION_UP = 0;
    public static final int ACTION_DOWN = 1;
    public static final int ACTION_LEFT = 2;
    public static final int ACTION_RIGHT = 3;
    public static final int ACTION_RELEASE = 15;

    /** All four directions. */
    public static final int MODE_ALL = 0;
    /** Tilt only: up and down. */
    public static final int MODE_UP_DOWN = 1;
    /** Pan only: left and right. */
    public static final int MODE_LEFT_RIGHT = 2;

    /**
     * No direction held. press() drops it, so the listener is never sent -1.
     */
    private static final int NONE = -1;
    /** Share of the radius around the centre where a fresh press picks no direction. */
    private static final float DEAD_ZONE = 0.2f;
    /** Share of the radius left as a plain disc in the middle of the pad. */
    private static final float INNER_DISC = 0.35f;

    /** Told about the pad's presses. */
    public interface RemoteSensorActionListener {
        /**
         * @param action {@link #ACTION_UP} 0, {@link #ACTION_DOWN} 1, {@link #ACTION_LEFT} 2,
         *               {@link #ACTION_RIGHT} 3, or {@link #ACTION_RELEASE} 15 when the finger lifts
         */
        void onActionChange(int action);
    }

    private RemoteSensorActionListener mListener;
    private int mMode = MODE_ALL;
    private int mPressedAction = NONE;

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mArrowPath = new Path();
    private final Path mSegmentPath = new Path();
    private final Path mInnerPath = new Path();
    private final RectF mOval = new RectF();

    private final int mBgColor;
    private final int mRingColor;
    private final int mPressedColor;
    private final int mArrowColor;
    private final int mArrowPressedColor;
    private final int mArrowDisabledColor;

    public X35JARemoteSensor(Context context) {
        this(context, null);
    }

    public X35JARemoteSensor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public X35JARemoteSensor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBgColor = ContextCompat.getColor(context, R.color.live_controls_sensor_bg);
        mRingColor = ContextCompat.getColor(context, R.color.live_controls_sensor_ring);
        mPressedColor = ContextCompat.getColor(context, R.color.live_controls_sensor_pressed);
        mArrowColor = ContextCompat.getColor(context, R.color.live_controls_sensor_arrow);
        mArrowPressedColor = ContextCompat.getColor(context, R.color.live_controls_sensor_arrow_pressed);
        mArrowDisabledColor = ContextCompat.getColor(context, R.color.live_controls_sensor_arrow_disabled);
        mFillPaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(mRingColor);
        setOnTouchListener(this);
    }

    public void setListener(RemoteSensorActionListener listener) {
        mListener = listener;
    }

    /** @return {@link #MODE_ALL}, {@link #MODE_UP_DOWN} or {@link #MODE_LEFT_RIGHT} */
    public int getCurrentMode() {
        return mMode;
    }

    /** Limits the pad to pan: only left and right are sent. */
    public void useAsLeftAndRight() {
        setMode(MODE_LEFT_RIGHT);
    }

    /** Limits the pad to tilt: only up and down are sent. */
    public void useAsUpAndDown() {
        setMode(MODE_UP_DOWN);
    }

    private void setMode(int mode) {
        if (mMode == mode) {
            return;
        }
        mMode = mode;
        invalidate();
    }

    /**
     * Handles the pad's own touches and those handed in by the screen (for example an
     * ACTION_CANCEL when the pad is about to be hidden, which releases a held direction).
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A press outside the circle, or on a disabled pad, is declined: nothing is
                // pressed or reported.
                if (!isEnabled() || !isInsidePad(event.getX(), event.getY())) {
                    return false;
                }
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking the drag, which would cancel the held
                    // direction.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // A fresh press in the dead zone picks nothing. A later move out of it can still
                // pick a direction.
                press(directionAt(event.getX(), event.getY(), true));
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                // Disabled mid-drag: the held direction is released and the rest of the gesture is
                // declined.
                if (!isEnabled()) {
                    release();
                    return false;
                }
                // Moves are not limited to the circle. A finger outside it still steers by angle,
                // and one in the dead zone keeps its direction.
                press(directionAt(event.getX(), event.getY(), false));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            // Other actions, such as a second pointer, are consumed with no change.
            default:
                return true;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Released first, so a held direction always ends with ACTION_RELEASE before the pad turns
        // disabled.
        if (!enabled) {
            release();
        }
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching mid-press still reports ACTION_RELEASE.
        release();
        super.onDetachedFromWindow();
    }

    private void press(int action) {
        // The listener hears each change once, not once per move event.
        if (action == NONE || action == mPressedAction) {
            return;
        }
        mPressedAction = action;
        invalidate();
        if (mListener != null) {
            mListener.onActionChange(action);
        }
    }

    private void release() {
        // ACTION_RELEASE follows only a reported direction, and at most once.
        if (mPressedAction == NONE) {
            return;
        }
        mPressedAction = NONE;
        invalidate();
        if (mListener != null) {
            mListener.onActionChange(ACTION_RELEASE);
        }
    }

    private float radius() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The largest circle in the padded box. It is zero or less when the padding eats the size;
        // then the pad neither draws nor takes presses.
        return Math.min(w, h) / 2f;
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private boolean isInsidePad(float x, float y) {
        float dx = x - centerX();
        float dy = y - centerY();
        float r = radius();
        return r > 0 && dx * dx + dy * dy <= r * r;
    }

    /**
     * The quarter under the point, split along the diagonals, or the half along the allowed axis
     * in a one-axis mode. A fresh press in the middle of the pad picks nothing; a finger that
     * slides there keeps its direction.
     */
    private int directionAt(float x, float y, boolean fresh) {
        float dx = x - centerX();
        float dy = y - centerY();
        float dead = radius() * DEAD_ZONE;
        // Compares squared distances. With r 100 the dead radius is 20, so a touch at (10, 10)
        // gives 200 < 400 and is inside.
        if (dx * dx + dy * dy < dead * dead) {
            return fresh ? NONE : mPressedAction;
        }
        if (mMode == MODE_UP_DOWN) {
            // Screen y grows downward, so negative dy is up.
            return dy < 0 ? ACTION_UP : ACTION_DOWN;
        }
        if (mMode == MODE_LEFT_RIGHT) {
            return dx < 0 ? ACTION_LEFT : ACTION_RIGHT;
        }
        // Split along the diagonals; a point exactly on one (|dx| == |dy|) goes to up or down.
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx < 0 ? ACTION_LEFT : ACTION_RIGHT;
        }
        return dy < 0 ? ACTION_UP : ACTION_DOWN;
    }

    private boolean isAllowed(int action) {
        if (mMode == MODE_UP_DOWN) {
            return action == ACTION_UP || action == ACTION_DOWN;
        }
        if (mMode == MODE_LEFT_RIGHT) {
            return action == ACTION_LEFT || action == ACTION_RIGHT;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        if (r <= 0) {
            return;
        }
        float cx = centerX();
        float cy = centerY();

        mFillPaint.setColor(mBgColor);
        canvas.drawCircle(cx, cy, r, mFillPaint);

        if (mPressedAction != NONE) {
            // The pressed quarter (or half, in a one-axis mode) of the band around the middle disc.
            mOval.set(cx - r, cy - r, cx + r, cy + r);
            mSegmentPath.reset();
            mSegmentPath.moveTo(cx, cy);
            if (mMode == MODE_ALL) {
                // An arc from the centre. UP starts at 225 and sweeps 90 to 315, the top quarter.
                // In a one-axis mode the sweep is 180 from 45 earlier, so UP covers 180 to 360,
                // the top half.
                mSegmentPath.arcTo(mOval, startAngle(mPressedAction), 90);
            } else {
                mSegmentPath.arcTo(mOval, startAngle(mPressedAction) - 45, 180);
            }
            mSegmentPath.close();
            mInnerPath.reset();
            mInnerPath.addCircle(cx, cy, r * INNER_DISC, Path.Direction.CW);
            // Cuts the middle disc out, so only the band is tinted.
            mSegmentPath.op(mInnerPath, Path.Op.DIFFERENCE);
            mFillPaint.setColor(mPressedColor);
            canvas.drawPath(mSegmentPath, mFillPaint);
        }

        // The quarter borders along the diagonals (or the single axis border), then the ring.
        mLinePaint.setStrokeWidth(Math.max(1f, r * 0.02f));
        // The point of a diagonal at distance r: with r 100, d is about 70.7, so (cx + d, cy + d)
        // lies on the ring.
        float d = (float) (r / Math.sqrt(2));
        float di = (float) (r * INNER_DISC / Math.sqrt(2));
        if (mMode == MODE_ALL) {
            canvas.drawLine(cx - d, cy - d, cx - di, cy - di, mLinePaint);
            canvas.drawLine(cx + di, cy + di, cx + d, cy + d, mLinePaint);
            canvas.drawLine(cx + d, cy - d, cx + di, cy - di, mLinePaint);
            canvas.drawLine(cx - di, cy + di, cx - d, cy + d, mLinePaint);
        } else if (mMode == MODE_UP_DOWN) {
            // Tilt only: a horizontal border between the top and bottom halves. Pan only, below,
            // uses a vertical one.
            canvas.drawLine(cx - r, cy, cx - r * INNER_DISC, cy, mLinePaint);
            canvas.drawLine(cx + r * INNER_DISC, cy, cx + r, cy, mLinePaint);
        } else {
            canvas.drawLine(cx, cy - r, cx, cy - r * INNER_DISC, mLinePaint);
            canvas.drawLine(cx, cy + r * INNER_DISC, cx, cy + r, mLinePaint);
        }
        // Inset by half the stroke so the ring's outer edge is not cut off at the view bounds.
        canvas.drawCircle(cx, cy, r - mLinePaint.getStrokeWidth() / 2f, mLinePaint);

        canvas.drawCircle(cx, cy, r * INNER_DISC, mLinePaint);

        drawArrow(canvas, ACTION_UP, cx, cy, r);
        drawArrow(canvas, ACTION_DOWN, cx, cy, r);
        drawArrow(canvas, ACTION_LEFT, cx, cy, r);
        drawArrow(canvas, ACTION_RIGHT, cx, cy, r);
    }

    /** The start of a quarter's 90-degree arc; 0 degrees points right and angles grow clockwise. */
    private static float startAngle(int action) {
        switch (action) {
            case ACTION_UP:
                return 225;
            case ACTION_DOWN:
                return 45;
            case ACTION_LEFT:
                return 135;
            default:
                return -45;
        }
    }

    /** A small triangle in the middle of the quarter's band, pointing outwards. */
    private void drawArrow(Canvas canvas, int action, float cx, float cy, float r) {
        // Midway between the middle disc and the rim: (1 + 0.35) / 2 = 0.675 of the radius.
        float dist = r * (1 + INNER_DISC) / 2f;
        float size = r * 0.12f;
        float ax = cx;
        float ay = cy;
        float ux = 0;
        float uy = 0;
        switch (action) {
            case ACTION_UP:
                uy = -1;
                break;
            case ACTION_DOWN:
                uy = 1;
                break;
            case ACTION_LEFT:
                ux = -1;
                break;
            default:
                ux = 1;
                break;
        }
        ax += ux * dist;
        ay += uy * dist;
        // Tip outwards, base across the direction.
        float tipX = ax + ux * size;
        float tipY = ay + uy * size;
        float baseX = ax - ux * size * 0.6f;
        float baseY = ay - uy * size * 0.6f;
        // The direction turned 90 degrees gives the base's half-width. UP (0, -1) gives (size, 0).
        float px = -uy * size;
        float py = ux * size;
        mArrowPath.reset();
        mArrowPath.moveTo(tipX, tipY);
        mArrowPath.lineTo(baseX + px, baseY + py);
        mArrowPath.lineTo(baseX - px, baseY - py);
        mArrowPath.close();

        int color;
        // A disabled pad or direction is greyed even while pressed.
        if (!isEnabled() || !isAllowed(action)) {
            color = mArrowDisabledColor;
        } else if (isPressedSegment(action)) {
            color = mArrowPressedColor;
        } else {
            color = mArrowColor;
        }
        mFillPaint.setColor(color);
        canvas.drawPath(mArrowPath, mFillPaint);
    }

    private boolean isPressedSegment(int action) {
        return mPressedAction == action;
    }
}
