package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

/**
 * Stand-in for the NewbieGuide library (com.app.hubert.guide), which is not served here. It keeps
 * only what the live screens use: the layer of one guide page, a dim cover
 * over the whole screen with the page's highlighted views cut out, and the page's layout on top.
 */
@SuppressLint("ViewConstructor")
class GuideLayout extends FrameLayout {

    /** 70 % black, the library's default cover. */
    private static final int BACKGROUND_COLOR = 0xB2000000;

    private final GuidePage mGuidePage;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /** Redraws the cut-outs when anything on screen is laid out again (a highlight may move). */
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = this::invalidate;

    GuideLayout(Context context, GuidePage guidePage) {
        super(context);
        mGuidePage = guidePage;
        mPaint.setColor(BACKGROUND_COLOR);
        mPaint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPath.reset();
        mPath.setFillType(Path.FillType.EVEN_ODD);
        mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        for (HighLight highLight : mGuidePage.getHighLights()) {
            RectF rect = highLight.getRectF(this);
            if (rect != null) {
                mPath.addRoundRect(rect, highLight.getRound(), highLight.getRound(), Path.Direction.CW);
            }
        }
        canvas.drawPath(mPath, mPaint);
    }
}
