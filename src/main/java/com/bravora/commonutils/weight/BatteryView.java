package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small battery icon: an outline with a cap on the right, filled to the level in the level
 * mode, with a lightning bolt in the charging mode, or crossed in the unknown mode. Everything is
 * drawn in the paint colour of the last Info given.
 */
public class BatteryView extends View {

    /** Modes: the level is drawn as a fill. */
    public static final int MODE_LEVEL = 0;
    /** Modes: the state is unknown or abnormal; the outline is crossed. */
    public static final int MODE_UNKNOWN = 1;
    /** Modes: charging; the outline holds a bolt. */
    public static final int MODE_CHARGING = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Path mPath = new Path();
    private Info mInfo = new Builder().build();

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Draws the given state. */
    public void updateBatteryInfo(Info info) {
        // A null info resets the icon to the default: a white, empty battery in the level mode.
        mInfo = info == null ? new Builder().build() : info;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn before layout or when the padding leaves no room.
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // The stroke is a tenth of the height but at least 1 px: a height of 30 gives 3.
        float stroke = Math.max(1f, h / 10f);
        // The cap takes the right tenth of the width: a width of 50 gives a 5-wide cap, and the
        // body ends at 45.
        float capWidth = w / 10f;
        float bodyRight = left + w - capWidth;

        // This one colour serves the outline, the cap and the contents.
        mPaint.setColor(mInfo.mPaintColor);
        // Outline of the body.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        // The rectangle is inset by half the stroke, so the stroked outline stays inside the body.
        mRect.set(left + stroke / 2, top + stroke / 2, bodyRight - stroke / 2, top + h - stroke / 2);
        canvas.drawRoundRect(mRect, stroke, stroke, mPaint);
        // Cap.
        mPaint.setStyle(Paint.Style.FILL);
        // The cap spans the middle third of the height.
        mRect.set(bodyRight, top + h / 3, left + w, top + h * 2 / 3);
        canvas.drawRect(mRect, mPaint);

        // The inner area starts one stroke inside the outline's inner edge, which leaves a gap as
        // wide as the outline. With a stroke of 3 it begins 6 px in.
        float innerLeft = left + stroke * 2;
        float innerTop = top + stroke * 2;
        float innerRight = bodyRight - stroke * 2;
        float innerBottom = top + h - stroke * 2;
        switch (mInfo.mMode) {
            case MODE_CHARGING:
                float cx = (innerLeft + innerRight) / 2;
                // The bolt's half-width is a quarter of the inner width. Its two middle steps sit
                // half a stroke above and below the centre line.
                float bw = (innerRight - innerLeft) / 4;
                mPath.reset();
                mPath.moveTo(cx + bw / 2, innerTop);
                mPath.lineTo(cx - bw, (innerTop + innerBottom) / 2 + stroke / 2);
                mPath.lineTo(cx, (innerTop + innerBottom) / 2 + stroke / 2);
                mPath.lineTo(cx - bw / 2, innerBottom);
                mPath.lineTo(cx + bw, (innerTop + innerBottom) / 2 - stroke / 2);
                mPath.lineTo(cx, (innerTop + innerBottom) / 2 - stroke / 2);
                mPath.close();
                canvas.drawPath(mPath, mPaint);
                break;
            case MODE_UNKNOWN:
                // The cross lines use the stroke width set for the outline.
                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(innerLeft, innerTop, innerRight, innerBottom, mPaint);
                canvas.drawLine(innerLeft, innerBottom, innerRight, innerTop, mPaint);
                break;
            default:
                // Levels are clamped to 0..100: 150 draws a full fill and -5 draws none.
                int power = Math.max(0, Math.min(100, mInfo.mPower));
                if (power > 0) {
                    // Example: an inner width of 30 at 40% fills 12 px from the left.
                    mRect.set(innerLeft, innerTop, innerLeft + (innerRight - innerLeft) * power / 100f, innerBottom);
                    canvas.drawRect(mRect, mPaint);
                }
                break;
        }
    }

    /** What the icon draws: mode, level (0..100) and colour. */
    public static class Info {
        private final int mMode;
        private final int mPower;
        private final int mPaintColor;

        /**
         * The constructor is package-private, so code elsewhere builds an Info only through
         * Builder. An Info never changes once made.
         */
        Info(int mode, int power, int paintColor) {
            mMode = mode;
            mPower = power;
            mPaintColor = paintColor;
        }
    }

    /** Makes an Info; unset, it is a white empty battery in the level mode. */
    public static class Builder {
        private int mMode = MODE_LEVEL;
        private int mPower;
        private int mPaintColor = Color.WHITE;

        /** MODE_LEVEL, MODE_UNKNOWN or MODE_CHARGING. */
        public Builder setBatteryMode(int mode) {
            mMode = mode;
            return this;
        }

        /** The level in percent; drawn in MODE_LEVEL. */
        public Builder setPower(int power) {
            mPower = power;
            return this;
        }

        public Builder setPaintColor(int color) {
            mPaintColor = color;
            return this;
        }

        public Info build() {
            return new Info(mMode, mPower, mPaintColor);
        }
    }
}
