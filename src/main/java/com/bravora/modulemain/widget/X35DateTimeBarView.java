package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import androidx.annotation.Nullable;

import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.pojo.RecordInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The playback page's time bar: hour (or, in the small scale, ten-minute) marks with their
 * times, the records of the days searched as blocks (coloured by record type), and the current
 * time as a line in the middle with its time above. Drags and scales as DateTimeBarViewScale.
 */
public class X35DateTimeBarView extends DateTimeBarViewScale {

    private static final int DEFAULT_BLOCK_COLOR = Color.parseColor("#4D8FE8");

    private final List<EventProperty> mBlocks = new ArrayList<>();
    /** Record type to block colour. */
    private final SparseIntArray mBlockColors = new SparseIntArray();

    private final Paint mBackgroundPaint = new Paint();
    private final Paint mBlockPaint = new Paint();
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat mMarkFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    private final SimpleDateFormat mCursorFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private final float mDensity;

    public X35DateTimeBarView(Context context) {
        this(context, null);
    }

    public X35DateTimeBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public X35DateTimeBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        // The bar's seconds already carry the wall clock's offset: they are shown as GMT.
        mMarkFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        mCursorFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        mBackgroundPaint.setColor(Color.parseColor("#F2F3F5"));
        mMarkPaint.setColor(Color.parseColor("#B0B3B8"));
        mMarkPaint.setStrokeWidth(mDensity);
        mTextPaint.setColor(Color.parseColor("#80848A"));
        mTextPaint.setTextSize(10 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCursorPaint.setColor(Color.parseColor("#E84D4D"));
        mCursorPaint.setStrokeWidth(2 * mDensity);
        mCursorPaint.setTextSize(11 * mDensity);
        mCursorPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The blocks of these records (a copy is kept); null or empty clears them. */
    public void setBlock(List<EventProperty> records) {
        mBlocks.clear();
        if (records != null) {
            mBlocks.addAll(records);
        }
        invalidate();
    }

    public void clearBlock() {
        mBlocks.clear();
        invalidate();
    }

    public boolean isBlockEmpty() {
        return mBlocks.isEmpty();
    }

    /** Blocks of records of this type take this colour. */
    public void putBlockColor(int eventType, int color) {
        mBlockColors.put(eventType, color);
        invalidate();
    }

    /** The colour of a record's block: by its type where it has one. */
    private int getBlockColor(EventProperty record) {
        if (record instanceof RecordInfo) {
            return mBlockColors.get(((RecordInfo) record).getType(), DEFAULT_BLOCK_COLOR);
        }
        return DEFAULT_BLOCK_COLOR;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn before layout gives the view a size.
        if (width <= 0 || height <= 0) {
            return;
        }
        canvas.drawRect(0, 0, width, height, mBackgroundPaint);
        float secPerPx = getSecondsPerPixel();
        float middle = width / 2f;
        int current = getCurrentTimeInSecond();
        // Seconds at the left and right edges. For example, 1000 px at 36 s per pixel puts 18000 s
        // on each side of the current time.
        float left = current - middle * secPerPx;
        float right = current + middle * secPerPx;

        float blockTop = height * 0.45f;
        float blockBottom = height * 0.8f;
        for (EventProperty record : mBlocks) {
            // Only records wholly outside the visible span are skipped. One that crosses an edge
            // is drawn and clipped to the view.
            if (record.getEndTime() < left || record.getStartTime() > right) {
                continue;
            }
            float x1 = middle + (record.getStartTime() - current) / secPerPx;
            // The end second is inclusive, hence the +1. A record from 100 to 100 covers one
            // second, which is 1/secPerPx pixels wide.
            float x2 = middle + (record.getEndTime() + 1 - current) / secPerPx;
            // A short record still shows as at least one pixel.
            x2 = Math.max(x2, x1 + 1);
            mBlockPaint.setColor(getBlockColor(record));
            canvas.drawRect(Math.max(0, x1), blockTop, Math.min(width, x2), blockBottom, mBlockPaint);
        }

        // Marks every 10 minutes in the small scale and every hour otherwise. A span over 12 h
        // overrides both with 2 h.
        int step = isSmallScale() ? 10 * 60 : 60 * 60;
        if (getSpanInSec() > 12 * 60 * 60) {
            step = 2 * 60 * 60;
        }
        // Floor, not truncation, so that a negative left still gives the first mark at or before
        // the left edge. For example, left 5000 with step 3600 starts at 3600, just off screen, so
        // that mark's text can show partly.
        int first = (int) Math.floor(left / step) * step;
        for (int t = first; t <= right; t += step) {
            float x = middle + (t - current) / secPerPx;
            canvas.drawLine(x, blockTop - 6 * mDensity, x, blockTop, mMarkPaint);
            // Widened to long before multiplying: seconds times 1000 in int overflows past about
            // 2.1 million seconds.
            canvas.drawText(mMarkFormat.format(t * 1000L), x, blockTop - 9 * mDensity, mTextPaint);
        }

        canvas.drawLine(middle, height * 0.3f, middle, height, mCursorPaint);
        // Same long widening as for the marks.
        canvas.drawText(mCursorFormat.format(current * 1000L), middle, height * 0.25f, mCursorPaint);
    }
}
