/*
 * Draws a grid of lines across the view, placed from its current width and height on each draw so
 * it follows any resize.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A grid drawn over a picture (the detect-area editor lays its cells on it).
 */
public class JAGridView extends View {

    private static final int CELLS = 8;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public JAGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x80FFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Starting at 1 and stopping before CELLS skips the edges, so seven lines are drawn each
        // way; at width 800, i = 3 gives x = 300.
        for (int i = 1; i < CELLS; i++) {
            float x = getWidth() * i / (float) CELLS;
            float y = getHeight() * i / (float) CELLS;
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        }
    }
}
