/*
 * Draws a scrollable ruler, horizontal or vertical, whose ticks slide under a fixed centre
 * indicator while the user drags or flings it. The position is held as a pixel distance from the
 * first tick (mCurrentDistance), turned into a tick number (value × 10) and then mapped through
 * the chosen label table into the value shown and reported. Touch moves update the distance and
 * call calculateValue, which notifies the listener and invalidates. A release either starts a
 * Scroller fling, which computeScroll follows frame by frame, or snaps to the nearest tick through
 * scrollToGradation, which also fires onComplete. Sizes and tick lengths from onMeasure and
 * onSizeChanged feed the drawing, so both must have run before onDraw gives a correct layout.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.IntDef;

import com.bravora.modulemain.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RuleView extends View {

    private static final boolean LOG_ENABLE = false;

    private static final int HORIZONTAL = 0, VERTICAL = 1;

    public static final int DATA_STYLE_1 = 1, DATA_STYLE_2 = 2, DATA_STYLE_3 = 3, DATA_STYLE_4 = 4;
    // 自带四种数据风格，依次为：
    //DATA_STYLE_1：1、2、3、5、10、
    //DATA_STYLE_2：1、2、3、5、10、18、
    //DATA_STYLE_3：1、2、3、5、10、20、25、
    //DATA_STYLE_4：1、2、3、5、10、20、30、
    private static final int[]
            VALUES_1 = {1, 2, 3, 5, 10},
            VALUES_2 = {1, 2, 3, 5, 10, 18},
            VALUES_3 = {1, 2, 3, 5, 10, 20, 25},
            VALUES_4 = {1, 2, 3, 5, 10, 20, 30};
    /**
     * Each label table pairs with a gap table: gap k is the label change per tenth between labels
     * k and k+1, so ten ticks of 0.5 take 5 to 10. The last segment of styles 2 and 3 would
     * overshoot (10 + 10 × 1 = 20), so realRangeOffset trims 2 or 5 ticks to end at 18 or 25.
     */
    private static final float[]
            GAPS_1 = {0.1f, 0.1f, 0.2f, 0.5f},
            GAPS_2 = {0.1f, 0.1f, 0.2f, 0.5f, 1},
            GAPS_3 = {0.1f, 0.1f, 0.2f, 0.5f, 1, 1},
            GAPS_4 = {0.1f, 0.1f, 0.2f, 0.5f, 1, 1};

    /**
     * Matches HORIZONTAL (0) or VERTICAL (1); every layout and touch branch tests it.
     */
    private int orientation = 0;
    private int bgColor;
    private int gradationColor;
    private float shortGradationLen;
    private float middleGradationLen;
    private float longGradationLen;
    private float shortLineWidth;
    private float longLineWidth;
    private int textColor;
    private float textSize;
    /**
     * Value step between adjacent ticks; multiplied by 10 and truncated to give mNumberUnit.
     */
    private float gradationUnit;
    private float gradationGap;
    private float gradationNumberGap;
    /**
     * Ticks per long tick; long ticks fall where the tick number is a multiple of mNumberUnit ×
     * numberPerCount.
     */
    private int numberPerCount;
    private int indicatorLineColor;
    private float indicatorLineWidth;
    private float indicatorLineLen;
    private boolean alphaEnable;
    private float minValue;
    private float maxValue;
    private float currentValue;
    private float[] realGapArr = GAPS_1;
    private int[] realValueArr = VALUES_1;
    /**
     * Ticks cut from the end of the scale so the last tick lands on the last label; set only by
     * setDataStyle.
     */
    private int realRangeOffset = 0;

    /**
     * The range numbers give how many tick numbers span the view, e.g. width 600 px, gap 30 px,
     * unit 1 gives 20.
     */
    private int mWidth, mHeight, mWidthRangeNumber, mHeightRangeNumber, mHalfWidth, mHalHeight;
    /**
     * Tick numbers are values times 10 as ints, so value 2.5 is number 25.
     */
    private int mMinNumber, mMaxNumber, mCurrentNumber, mNumberUnit;
    /**
     * mCurrentDistance is the scroll position in pixels from the first tick, kept between 0 and
     * mNumberRangeDistance, the pixel length of the whole scale.
     */
    private float mCurrentDistance, mNumberRangeDistance;
    private float mTextHeight, mTextWidth;
    /**
     * Offsets place each tick length centred on the indicator line; allOffset is where the
     * indicator starts, past the label row or column.
     */
    private float mMidOffset, mShortOffset, mLongOffset, allOffset;
    private float mFinalMidOffset, mFinalShortOffset, mFinalLongOffset;
    /**
     * Extra downward shift for horizontal layout, set in onSizeChanged when the view is taller
     * than needed.
     */
    private float mCenterOffset;
    private int mDownX, mDownY;
    private int mLastX, mLastY;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    /**
     * isMoved marks a drag that passed the touch slop; inAction is true between ACTION_DOWN and
     * ACTION_UP or ACTION_CANCEL.
     */
    private boolean isMoved, hasVelocity, inAction;

    private Paint mPaint;
    private TextPaint mTextPaint, mTransparentTextPaint;
    private OnValueChangedListener mValueChangedListener;

    private final int TOUCH_SLOP;
    private final int MIN_FLING_VELOCITY;
    private final int MAX_FLING_VELOCITY;

    /**
     * Callback invoked when the current value state in this view has changed
     */
    public interface OnValueChangedListener {
        /**
         * Called upon changing of the current value.
         *
         * @param value The current selected value.
         */
        void onValueChanged(float value);

        /**
         * Called upon completion of the current value.
         *
         * @param value The current selected value.
         */
        void onComplete(float value);
    }

    public RuleView(Context context) {
        this(context, null);
    }

    public RuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttrs must run first: init sizes its paints with textSize, and convertValue2Number
     * measures text with mTextPaint.
     */
    public RuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        TOUCH_SLOP = configuration.getScaledTouchSlop();
        MIN_FLING_VELOCITY = configuration.getScaledMinimumFlingVelocity();
        MAX_FLING_VELOCITY = configuration.getScaledMaximumFlingVelocity();

        init(context);
        convertValue2Number();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RuleView);
        bgColor = array.getColor(R.styleable.RuleView_gv_bgColor, Color.parseColor("#f5f8f5"));
        gradationColor = array.getColor(R.styleable.RuleView_gv_gradationColor, Color.LTGRAY);
        shortLineWidth = array.getDimension(R.styleable.RuleView_gv_shortLineWidth, dp2px(1));
        shortGradationLen = array.getDimension(R.styleable.RuleView_gv_shortGradationLen, dp2px(6.3f));
        // The middle tick is always twice the short tick; it has no attribute of its own.
        middleGradationLen = 2 * shortGradationLen;
        longGradationLen = array.getDimension(R.styleable.RuleView_gv_longGradationLen, 3 * shortGradationLen);
        longLineWidth = array.getDimension(R.styleable.RuleView_gv_longLineWidth, 2 * shortLineWidth);
        textColor = array.getColor(R.styleable.RuleView_gv_textColor, Color.BLACK);
        textSize = array.getDimension(R.styleable.RuleView_gv_textSize, sp2px(11));
        indicatorLineColor = array.getColor(R.styleable.RuleView_gv_indicatorLineColor, Color.parseColor("#48b975"));
        indicatorLineWidth = array.getDimension(R.styleable.RuleView_gv_indicatorLineWidth, dp2px(3));
        indicatorLineLen = array.getDimension(R.styleable.RuleView_gv_indicatorLineLen, 1.5f * longGradationLen);
        orientation = array.getInt(R.styleable.RuleView_gv_orientation, HORIZONTAL);
        alphaEnable = array.getBoolean(R.styleable.RuleView_gv_alpha, false);
        minValue = array.getFloat(R.styleable.RuleView_gv_minValue, 1.0f);
        maxValue = array.getFloat(R.styleable.RuleView_gv_maxValue, 5.0f);
        // The default current value derives from the maxValue just read, so 5.0 gives 2.5.
        currentValue = array.getFloat(R.styleable.RuleView_gv_currentValue, maxValue / 2f);
        gradationUnit = array.getFloat(R.styleable.RuleView_gv_gradationUnit, 0.1f);
        numberPerCount = array.getInt(R.styleable.RuleView_gv_numberPerCount, 10);
        gradationGap = array.getDimension(R.styleable.RuleView_gv_gradationGap, dp2px(10));
        gradationNumberGap = array.getDimension(R.styleable.RuleView_gv_gradationNumberGap, dp2px(8));
        array.recycle();
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(shortLineWidth);

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(textColor);

        mTransparentTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTransparentTextPaint.setTextSize(textSize);
        mTransparentTextPaint.setColor(Color.parseColor("#33FFFFFF"));

        mScroller = new Scroller(context);
    }

    /**
     * Turns the float values into tick numbers and pixel distances, then derives the tick offsets.
     * gradationUnit must be at least 0.1, since a smaller one truncates mNumberUnit to 0 and the
     * integer divisions below divide by it.
     */
    private void convertValue2Number() {
        mMinNumber = (int) (minValue * 10);
        mMaxNumber = (int) (maxValue * 10);
        mCurrentNumber = (int) (currentValue * 10);
        mNumberUnit = (int) (gradationUnit * 10);
        // The difference divides as ints before scaling, so value 2.5 with minimum 1.0, unit 1 and
        // gap 30 px gives 15 × 30 = 450 px.
        mCurrentDistance = (mCurrentNumber - mMinNumber) / mNumberUnit * gradationGap;
        mNumberRangeDistance = (mMaxNumber - mMinNumber - realRangeOffset) / mNumberUnit * gradationGap;

        if (orientation == HORIZONTAL) {// 横向
            // At construction mWidth and mHeight are still 0, so the range numbers are first set
            // in onMeasure.
            if (mWidth != 0) {
                mWidthRangeNumber = (int) (mWidth / gradationGap * mNumberUnit);
            }
        }
        if (orientation == VERTICAL) {// 纵向
            if (mHeight != 0) {
                mHeightRangeNumber = (int) (mHeight / gradationGap * mNumberUnit);
            }
        }

        Rect rect = new Rect();
        // The width of "30.0x" is the label column width in vertical mode and sets allOffset
        // there.
        mTextPaint.getTextBounds("30.0x", 0, 5, rect);
        mTextHeight = rect.height();
        mTextWidth = rect.width();

        // With default lengths (indicator 28.35 dp, short tick 6.3 dp) the short offset is (28.35
        // − 6.3) / 2 ≈ 11 dp, centring the tick on the indicator.
        mMidOffset = (indicatorLineLen - middleGradationLen) / 2;
        mShortOffset = (indicatorLineLen - shortGradationLen) / 2;
        mLongOffset = (indicatorLineLen - longGradationLen) / 2;
        allOffset = (orientation == HORIZONTAL ? textSize : mTextWidth) + gradationNumberGap;
        mFinalMidOffset = mMidOffset + allOffset;
        mFinalShortOffset = mShortOffset + allOffset;
        mFinalLongOffset = mLongOffset + allOffset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Half sizes are the indicator position; the value under the indicator is drawn at
        // mHalfWidth or mHalHeight.
        mWidth = calculateSize(true, widthMeasureSpec);
        mHeight = calculateSize(false, heightMeasureSpec);
        mHalfWidth = mWidth >> 1;
        mHalHeight = mHeight >> 1;
        if (orientation == HORIZONTAL) {// 横向
            if (mWidth != 0) {
                mWidthRangeNumber = (int) (mWidth / gradationGap * mNumberUnit);
            }
        }
        if (orientation == VERTICAL) {// 纵向
            if (mHeight != 0) {
                mHeightRangeNumber = (int) (mHeight / gradationGap * mNumberUnit);

                // Vertical mode rescales every length from the width, e.g. width 200 px gives
                // indicator 80, long 53.6, middle about 35.9, short about 18 px, then recomputes
                // the offsets.
                if (mWidth != 0) {
                    indicatorLineLen = mWidth * 0.4f;
                    longGradationLen = 0.67f * indicatorLineLen;
                    middleGradationLen = 0.67f * longGradationLen;
                    shortGradationLen = 0.5f * middleGradationLen;
                    mMidOffset = (indicatorLineLen - middleGradationLen) / 2;
                    mShortOffset = (indicatorLineLen - shortGradationLen) / 2;
                    mLongOffset = (indicatorLineLen - longGradationLen) / 2;
                    allOffset = mTextWidth + gradationNumberGap;
                    mFinalMidOffset = mMidOffset + allOffset;
                    mFinalShortOffset = mShortOffset + allOffset;
                    mFinalLongOffset = mLongOffset + allOffset;
                }
            }
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * In horizontal mode, if the view is taller than label, gap and indicator together, three
     * quarters of the spare height moves ticks and labels down, e.g. height 200 and total 80 give
     * 90 px.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (orientation == HORIZONTAL) {// 横向
            float total = textSize + gradationNumberGap + indicatorLineLen;
            if (total < mHeight) {
                mCenterOffset = (mHeight - total) * 0.75f;
                allOffset = textSize + gradationNumberGap + mCenterOffset;
                mFinalMidOffset = mMidOffset + allOffset;
                mFinalShortOffset = mShortOffset + allOffset;
                mFinalLongOffset = mLongOffset + allOffset;
            }
        }
    }

    /**
     * Exact specs and widths take the given size; an AT_MOST height is capped at 80 dp. An
     * UNSPECIFIED spec also returns its size, which may be 0.
     */
    private int calculateSize(boolean isWidth, int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size; // fill_parent or match_parent
        } else if (mode == MeasureSpec.AT_MOST && !isWidth) {
            result = Math.min(size, dp2px(80));
        } else {
            result = size;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent is cast to ViewGroup, so the view must sit inside one; if either is disabled
        // the event goes to the default handling.
        boolean isEnable = ((ViewGroup) getParent()).isEnabled();
        if (!isEnable || !isEnabled()) {
            return super.onTouchEvent(event);
        }

        int action = event.getAction();
        int x = (int) event.getX(), y = (int) event.getY();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Read before addMovement: the tracker returns the velocity last computed, and only
        // ACTION_UP computes it, so hasVelocity reflects the previous release.
        final boolean wasMoved = Math.abs(mVelocityTracker.getXVelocity()) > 1.0f
                || Math.abs(mVelocityTracker.getYVelocity()) > 1.0f;
        hasVelocity = wasMoved;
        mVelocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling so the finger takes over from it.
                mScroller.forceFinished(true);
                mDownX = x;
                mDownY = y;
                isMoved = false;
                inAction = true;
                break;

            case MotionEvent.ACTION_MOVE:
                int dx = x - mLastX, dy = y - mLastY;
                if (orientation == HORIZONTAL) {
                    if (!isMoved) {
                        // A drag starts only once the finger has moved at least TOUCH_SLOP from
                        // the down point and more along the ruler's axis than across it.
                        if (Math.abs(dx) >= Math.abs(dy) && Math.abs(x - mDownX) >= TOUCH_SLOP) {
                            isMoved = true;
                            // The distance moves opposite to the finger, so dragging left raises
                            // the value and the ticks follow the finger.
                            mCurrentDistance += -dx;
                            calculateValue();
                        }
                    } else {
                        mCurrentDistance += -dx;
                        calculateValue();
                    }
                } else {
                    if (!isMoved) {
                        if (Math.abs(dx) <= Math.abs(dy) && Math.abs(y - mDownY) >= TOUCH_SLOP) {
                            isMoved = true;
                            mCurrentDistance += -dy;
                            calculateValue();
                        }
                    } else {
                        mCurrentDistance += -dy;
                        calculateValue();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                inAction = false;
                // Velocity is in pixels per 500 ms, capped at the system maximum.
                mVelocityTracker.computeCurrentVelocity(500, MAX_FLING_VELOCITY);
                int velocity = (int) (orientation == HORIZONTAL ? mVelocityTracker.getXVelocity() : mVelocityTracker.getYVelocity());
                if (Math.abs(velocity) >= MIN_FLING_VELOCITY) {
                    if (orientation == HORIZONTAL) {
                        // The velocity is negated for the same reason as in drags, and the fling
                        // is bounded to 0 to mNumberRangeDistance, so it cannot leave the scale.
                        mScroller.fling((int) mCurrentDistance, 0, -velocity, 0, 0, (int) mNumberRangeDistance, 0, 0);
                    } else {
                        mScroller.fling(0, (int) mCurrentDistance, 0, -velocity, 0, 0, 0, (int) mNumberRangeDistance);
                    }
                    invalidate();
                } else {
                    // A slow release only snaps, and fires onComplete, when a drag or earlier
                    // velocity happened; a plain tap changes nothing.
                    if (isMoved || hasVelocity) {
                        scrollToGradation(true);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                inAction = false;
                if (isMoved || hasVelocity) {
                    scrollToGradation(true);
                }
                break;
        }

        // Stored for every action, so ACTION_DOWN seeds the first move delta.
        mLastX = x;
        mLastY = y;

        return true;
    }

    /**
     * Clamps the distance and rounds it to the nearest tick for the value, but leaves the distance
     * unsnapped so dragging stays smooth; invalidate also keeps the fling frames coming.
     */
    private void calculateValue() {
        mCurrentDistance = Math.min(Math.max(mCurrentDistance, 0), mNumberRangeDistance);
        // Example: distance 100 px with gap 30 px rounds to 3 ticks, so number 13 and value 1.3
        // with minimum 1.0.
        mCurrentNumber = Math.round(mCurrentDistance / gradationGap) * mNumberUnit + mMinNumber;
        currentValue = mCurrentNumber / 10f;
        if (mValueChangedListener != null) {
            mValueChangedListener.onValueChanged(getIndicatorValue(currentValue));
        }
        invalidate();
    }

    /**
     * Snaps the distance to the nearest tick and clamps the number to the scale; only touch and
     * fling paths pass true and fire onComplete.
     */
    private void scrollToGradation(boolean fromSlide) {
        int step = Math.round(mCurrentDistance / gradationGap);
        mCurrentNumber = step * mNumberUnit + mMinNumber;
        mCurrentNumber = Math.min(Math.max(mCurrentNumber, mMinNumber), mMaxNumber);
        mCurrentDistance = ((mCurrentNumber - mMinNumber) / mNumberUnit) * gradationGap;
        currentValue = mCurrentNumber / 10f;

        if (fromSlide && mValueChangedListener != null) {
            mValueChangedListener.onComplete(getIndicatorValue(currentValue));
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the fling runs, each frame copies the scroller position into the distance;
        // calculateValue invalidates, which calls this again. When the final position is reached,
        // the fling ends by snapping.
        if (mScroller.computeScrollOffset()) {
            if (orientation == HORIZONTAL) {
                if (mScroller.getCurrX() != mScroller.getFinalX()) {
                    mCurrentDistance = mScroller.getCurrX();
                    calculateValue();
                } else {
                    scrollToGradation(true);
                }
            } else {
                if (mScroller.getCurrY() != mScroller.getFinalY()) {
                    mCurrentDistance = mScroller.getCurrY();
                    calculateValue();
                } else {
                    scrollToGradation(true);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (orientation == HORIZONTAL) {
            drawGradationHorizontal(canvas);
        } else {
            drawGradationVertical(canvas);
        }
        drawIndicator(canvas);
    }

    private void drawGradationHorizontal(Canvas canvas) {
        mPaint.setColor(gradationColor);
        mPaint.setStrokeWidth(shortLineWidth);
        float endX, faX;
        int startNumber, endNumber;
        // Ticks between the first tick and the left edge; Java division truncates toward zero, so
        // near the start it is negative and startNumber is clamped to mMinNumber.
        int offsetNumber = ((int) mCurrentDistance - mHalfWidth) / (int) gradationGap;
        // Two extra ticks on each side keep ticks partly off screen drawn.
        startNumber = mMinNumber + offsetNumber * mNumberUnit - (mNumberUnit << 1);
        if (startNumber < mMinNumber) {
            startNumber = mMinNumber;
        }
        // The end is capped at the trimmed last tick, mMaxNumber − realRangeOffset.
        endNumber = startNumber + (mNumberUnit << 1) + mWidthRangeNumber - realRangeOffset;
        if (endNumber > mMaxNumber - realRangeOffset) {
            endNumber = mMaxNumber - realRangeOffset;
        }

        // x of startNumber: the indicator is at mHalfWidth for the current distance, so with
        // distance 150 px and start at the first tick it sits 150 px left of centre.
        faX = mHalfWidth - (mCurrentDistance - (startNumber - mMinNumber) / mNumberUnit * gradationGap);
        int longGradationUnit = mNumberUnit * numberPerCount;
        for (int i = startNumber; i <= endNumber; i += mNumberUnit, faX += gradationGap) {
            boolean endBoundary = checkEndBoundary(i);
            // The trimmed last tick is always drawn long and labelled with the last table value,
            // since it need not be a multiple of the long unit (e.g. 58).
            if (endBoundary || i % longGradationUnit == 0) {         // 长刻度
                mPaint.setStrokeWidth(longLineWidth);
                endX = faX;
                canvas.drawLine(faX, mFinalLongOffset, endX, mFinalLongOffset + longGradationLen, mPaint);

                // Labels within two gaps of the indicator are skipped and those within three use
                // the faint paint, so they don't collide with the indicator.
                int isTextShouldShow = isTextShouldShow(faX);
                if (isTextShouldShow != 2) {
                    // Long ticks are labelled by tick number / long unit, e.g. number 20 with long
                    // unit 10 gives label index 1, "2.0x".
                    String text = endBoundary ? (realValueArr[realValueArr.length - 1] + ".0x") : getLongGradationText(i * 1f / longGradationUnit);
                    canvas.drawText(text, faX - (mTextPaint.measureText(text) * 0.5f), textSize + mCenterOffset,
                            isTextShouldShow == 0 ? mTextPaint : mTransparentTextPaint);
                }
            } else if (i % (longGradationUnit / 2) == 0) {  // 中刻度
                mPaint.setStrokeWidth(longLineWidth);
                endX = faX;
                canvas.drawLine(faX, mFinalMidOffset, endX, mFinalMidOffset + middleGradationLen, mPaint);
            } else {                                        // 其它的短刻度
                mPaint.setStrokeWidth(shortLineWidth);
                endX = faX;
                canvas.drawLine(faX, mFinalShortOffset, endX, mFinalShortOffset + shortGradationLen, mPaint);
            }
            if (endBoundary) {
                break;
            }
        }
    }

    private void drawGradationVertical(Canvas canvas) {
        mPaint.setColor(gradationColor);
        mPaint.setStrokeWidth(shortLineWidth);
        float endY, faY;
        int startNumber, endNumber;

        // The vertical scale runs downward from the trimmed last tick: larger numbers are drawn at
        // the top, and a growing distance moves lower numbers under the indicator.
        int offsetNumber = ((int) mCurrentDistance - mHalHeight) / (int) gradationGap;
        endNumber = mMaxNumber - offsetNumber * mNumberUnit - realRangeOffset;
        if (endNumber >= mMaxNumber - realRangeOffset) {
            endNumber = mMaxNumber - realRangeOffset;
        }
        startNumber = endNumber - mHeightRangeNumber;
        if (startNumber < mMinNumber) {
            startNumber = mMinNumber;
        }

        // y of endNumber: the trimmed last tick sits mCurrentDistance above the indicator at
        // mHalHeight.
        faY = mHalHeight - (mCurrentDistance - (mMaxNumber - endNumber - realRangeOffset) / mNumberUnit * gradationGap);
        int longGradationUnit = mNumberUnit * numberPerCount;
        for (int i = endNumber; i >= startNumber; i -= mNumberUnit, faY += gradationGap) {
            // 透明度的处理
            if (alphaEnable) {
                // closeness is 1 at the centre and 0 at the top or bottom edge. Alpha fades only
                // in the outer half: closeness 0.25 gives alpha 63.
                float edgeDistance = Math.abs(1.0f - (faY / mHalHeight));
                float closeness = 1.0f - edgeDistance;
                if (closeness < 0.5d) {
                    int alpha = (int) (255.0f * closeness);
                    mPaint.setAlpha(alpha);
                    mTextPaint.setAlpha(alpha);
                } else {
                    mPaint.setAlpha(255);
                    mTextPaint.setAlpha(255);
                }
            }

            // As in the horizontal pass, the trimmed last tick is always long and labelled; here
            // labels are never hidden near the indicator.
            boolean endBoundary = checkEndBoundary(i);
            if (endBoundary || i % longGradationUnit == 0) {         // 长刻度
                mPaint.setStrokeWidth(longLineWidth);
                endY = faY;
                canvas.drawLine(mFinalLongOffset, faY, mFinalLongOffset + longGradationLen, endY, mPaint);

                String text = endBoundary ? (realValueArr[realValueArr.length - 1] + ".0x") : getLongGradationText(i * 1f / longGradationUnit);
                // Labels start at the left edge, inside the column sized by mTextWidth, and are
                // centred on the tick using the measured text height.
                canvas.drawText(text, 0, faY + (mTextHeight / 2), mTextPaint);
            } else if (i % (longGradationUnit / 2) == 0) {  // 中刻度
                mPaint.setStrokeWidth(longLineWidth);
                endY = faY;
                canvas.drawLine(mFinalMidOffset, faY, mFinalMidOffset + middleGradationLen, endY, mPaint);
            } else {                                        // 其它的短刻度
                mPaint.setStrokeWidth(shortLineWidth);
                endY = faY;
                canvas.drawLine(mFinalShortOffset, faY, mFinalShortOffset + shortGradationLen, endY, mPaint);
            }
        }
    }

    private void drawIndicator(Canvas canvas) {
        // setColor also sets the alpha, so the indicator is opaque even after the vertical pass
        // faded mPaint.
        mPaint.setColor(indicatorLineColor);
        mPaint.setStrokeWidth(indicatorLineWidth);
        // The cap is reset to BUTT afterwards because the next frame's ticks share mPaint.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        if (orientation == HORIZONTAL) {
            canvas.drawLine(mHalfWidth, allOffset, mHalfWidth, allOffset + indicatorLineLen, mPaint);
        } else {
            canvas.drawLine(allOffset, mHalHeight, allOffset + indicatorLineLen, mHalHeight, mPaint);
        }
        mPaint.setStrokeCap(Paint.Cap.BUTT);
    }

    /**
     * Returns 2 to hide a label, 3 to draw it faint, 0 to draw it normally; vertical mode always
     * gets 0.
     */
    private int isTextShouldShow(float faX) {
        if (orientation == HORIZONTAL) {
            if (Float.compare(faX, mHalfWidth + (gradationGap * 2)) == -1 && Float.compare(faX, mHalfWidth - (gradationGap * 2)) == 1) {
                return 2;
            }
            if (Float.compare(faX, mHalfWidth + (gradationGap * 3)) == -1 && Float.compare(faX, mHalfWidth - (gradationGap * 3)) == 1) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * value is the long-tick index starting at 1, so 1 selects the first table entry; the float
     * concatenation yields text like "5.0x".
     */
    private String getLongGradationText(float value) {
        return (float) realValueArr[((int) value) - 1] + "x";
    }

    /**
     * Maps an internal value (tick number / 10) to the displayed value through the label and gap
     * tables.
     */
    private float getIndicatorValue(float f) {
        float value;
        int realStartIndex;
        if (orientation == HORIZONTAL) {
            realStartIndex = (int) f -1;
            value = realValueArr[realStartIndex];
            // Horizontal example, style 1: 4.4 takes label 5 plus gap 0.5 × 0.4 × 10 = 2, giving
            // 7. At maxValue the gap lookup is skipped; style 1 has only four gaps.
            if (f < maxValue) {
                float mean = realGapArr[realStartIndex] * (f - (int) f) * 10;
                value += mean;
            }
            return value;
        }
        float tempValue = f;
        // Vertical values are mirrored: 1.0 is the top, i.e. the last label. The first segment is
        // shorter by the trim, so with offset 2 the value 1.8 is pushed to 2.0 and reads as label
        // 10.
        if(tempValue>=1+(10-realRangeOffset)*0.1f){
            tempValue += realRangeOffset*0.1f;
        }
        int tempIntValue = (int) tempValue;
        float step = tempValue - tempIntValue;
        // Example, style 1: 1.5 gives index 4, label 10, minus 0.5 × 0.5 × 10 = 2.5, so 7.5.
        realStartIndex = realValueArr.length-tempIntValue;
        value = realValueArr[realStartIndex];
        if (tempValue < maxValue) {
            float mean = realGapArr[realStartIndex - 1] * step * 10;
            value -= mean;
        }
        return value;
    }

    private boolean checkEndBoundary(int number) {
        return number == mMaxNumber - realRangeOffset;
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    private int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, getResources().getDisplayMetrics());
    }

    // 设置当前值，即缩放值
    public void setCurrentValue(float currentValue) {
        // Takes a displayed value and converts it to an internal one; vertical mode mirrors it as
        // (mMaxNumber − number + 10) / 10, so in style 1 the value 10 maps to 1.0, the top.
        if (orientation == HORIZONTAL) {
            setRealCurrentValue(getInValue(currentValue) / 10f);
        } else {
            setRealCurrentValue((mMaxNumber - getInValue(currentValue) + 10f) / 10f);
        }
    }

    /**
     * Values outside minValue to maxValue are ignored without notice. Any running fling is stopped
     * so it cannot overwrite the new position.
     */
    private void setRealCurrentValue(float currentValue) {
        if (currentValue < minValue || currentValue > maxValue) {
            return;
        }
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
        this.currentValue = currentValue;
        mCurrentNumber = Math.round(this.currentValue * 10);
        if (orientation == HORIZONTAL) {
            // Horizontal positions are capped at the trimmed last tick, e.g. style 2 value 18
            // gives number 60, capped to 58.
            mCurrentNumber = Math.min(mCurrentNumber, mMaxNumber - realRangeOffset);
            mCurrentDistance = (mCurrentNumber - mMinNumber) / mNumberUnit * gradationGap;
        } else {
            mCurrentDistance = (mCurrentNumber - mMinNumber - realRangeOffset) / mNumberUnit * gradationGap;
        }
        scrollToGradation(false);
    }

    // 获取当前值，刻度值
    public float getCurrentValue() {
        // Returns the displayed value, not the internal one.
        return getIndicatorValue(currentValue);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.mValueChangedListener = listener;
    }

    /**
     * Only the offsets are recomputed here; tick lengths rescaled in onMeasure and mCenterOffset
     * from onSizeChanged change only when those run again.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        allOffset = (orientation == HORIZONTAL ? textSize : mTextPaint.measureText("50.0x")) + gradationNumberGap;
        mFinalMidOffset = mMidOffset + allOffset;
        mFinalShortOffset = mShortOffset + allOffset;
        mFinalLongOffset = mLongOffset + allOffset;
    }

    // 设置刻度数值样式
    public void setDataStyle(@RULE_DATA_STYLE int style, float val ) {
        // An unknown style keeps the current tables and offset but still runs the updates below.
        switch (style) {
            case DATA_STYLE_1:
                realValueArr = VALUES_1;
                realGapArr = GAPS_1;
                realRangeOffset = 0;
                break;
            case DATA_STYLE_2:
                realValueArr = VALUES_2;
                realGapArr = GAPS_2;
                realRangeOffset = 2;
                break;
            case DATA_STYLE_3:
                realValueArr = VALUES_3;
                realGapArr = GAPS_3;
                realRangeOffset = 5;
                break;
            case DATA_STYLE_4:
                realValueArr = VALUES_4;
                realGapArr = GAPS_4;
                realRangeOffset = 0;
                break;
        }
        // The scale has one integer position per label, so style 3 ends at 7.0 (number 70) before
        // trimming 5 ticks.
        maxValue = realValueArr.length;
        mMaxNumber = (int) (maxValue * 10);
        mNumberRangeDistance = (mMaxNumber - mMinNumber - realRangeOffset) / mNumberUnit * gradationGap;
        // 设置缩放比例值
       if(orientation==HORIZONTAL){
           // The value is applied after the range is updated, since setRealCurrentValue checks it
           // against the new maxValue.
           setRealCurrentValue(getInValue(val) / 10f);
       }else {
           setRealCurrentValue((mMaxNumber - getInValue(val) + 10f) / 10f);
       }
    }


    /**
     * Inverse of getIndicatorValue for horizontal numbers: values at or past the table ends give
     * mMinNumber or mMaxNumber.
     */
    private float getInValue(float currentValue) {
        int realStartIndex;
        float value;
        int realEndValue = realValueArr[realValueArr.length - 1];
        int realStartValue = realValueArr[0];
        if (currentValue >= realEndValue) {
            value = mMaxNumber;
        } else if (currentValue <= realStartValue) {
            value = mMinNumber;
        } else {
            realStartIndex = 0;
            while (currentValue > realValueArr[realStartIndex]) {
                realStartIndex++;
            }
            // Example, style 1 and value 7: the loop stops at index 4 (label 10), giving 40 + (7 −
            // 5) / 0.5 = 44, i.e. internal 4.4.
            value = realStartIndex * 10 + (currentValue - realValueArr[realStartIndex - 1]) / realGapArr[realStartIndex - 1];
        }
        return value;
    }

    /**
     * Source-only retention lets lint check setDataStyle arguments against the four style
     * constants.
     */
    @IntDef({DATA_STYLE_1, DATA_STYLE_2, DATA_STYLE_3, DATA_STYLE_4})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RULE_DATA_STYLE {
    }

    /**
     * Lets callers tell whether a finger is currently down on the ruler.
     */
    public boolean inAction() {
        return inAction;
    }

    /**
     * Stops a fling where it is, without snapping to a tick or firing onComplete.
     */
    public void forceStopScroll() {
        if (mScroller != null && !mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
    }

    private void logD(String format, Object... args) {
        if (LOG_ENABLE) {
            Log.d("test", "RuleView." + String.format(format, args));
        }
    }
}
