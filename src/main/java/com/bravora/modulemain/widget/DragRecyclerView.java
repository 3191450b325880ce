package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list of cells that a finger selects by dragging across them: the cell touched first decides
 * whether the drag selects (it was not selected) or clears (it was), and every cell the finger then
 * passes over takes that state. A tap toggles one cell. The list itself does not scroll while a
 * drag runs; the listener keeps the states.
 */
public class DragRecyclerView extends RecyclerView {

    /** Keeps the cells' states and hears the drag. */
    public interface OnDragSelectListener {
        /** Whether the cell at this adapter position is selected. */
        boolean isSelected(int position);

        /** The drag gave the cell at this adapter position this state. */
        void onSelect(int position, boolean selected);

        /** The finger was lifted (or the drag cancelled) after changing at least one cell. */
        void onDragFinished();
    }

    private OnDragSelectListener mListener;
    private boolean mDragging;
    private boolean mSelecting;
    private boolean mChanged;
    /**
     * Last cell a drag touched; NO_POSITION when no drag runs.
     */
    private int mLastPosition = NO_POSITION;

    public DragRecyclerView(@NonNull Context context) {
        super(context);
    }

    public DragRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DragRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDragSelectListener(OnDragSelectListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A press on a cell starts a drag: the list takes every following event itself.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && mListener != null && isEnabled()
                && positionAt(e) != NO_POSITION) {
            // Intercepting on down hands this same down to onTouchEvent and keeps the cells from
            // seeing the gesture. A press on empty space scrolls as usual.
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mListener == null || !isEnabled()) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                int position = positionAt(e);
                if (position == NO_POSITION) {
                    // Down outside any cell gives normal list behaviour and starts no drag.
                    return super.onTouchEvent(e);
                }
                mDragging = true;
                mChanged = false;
                // The first cell decides the state for the whole drag. A tap therefore toggles
                // that cell and, on up, reports onDragFinished.
                mSelecting = !mListener.isSelected(position);
                mLastPosition = NO_POSITION;
                ViewParent parent = getParent();
                if (parent != null) {
                    // The scroll view around must not take the drag for a scroll.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                apply(position);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    // Returning true here keeps the list from scrolling under the finger.
                    apply(positionAt(e));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    mLastPosition = NO_POSITION;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    // A drag that changed nothing stays silent.
                    if (mChanged) {
                        mChanged = false;
                        mListener.onDragFinished();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    /** Gives the cell the drag's state, once per cell entered. */
    private void apply(int position) {
        // A move over a gap gives NO_POSITION and keeps the last cell. Leaving a cell and coming
        // back applies it again.
        if (position == NO_POSITION || position == mLastPosition) {
            return;
        }
        mLastPosition = position;
        // Only a real change is reported and marks the drag as changed.
        if (mListener.isSelected(position) != mSelecting) {
            mListener.onSelect(position, mSelecting);
            mChanged = true;
        }
    }

    /** The adapter position of the cell under the event, or NO_POSITION. */
    private int positionAt(MotionEvent e) {
        View child = findChildViewUnder(e.getX(), e.getY());
        return child == null ? NO_POSITION : getChildAdapterPosition(child);
    }
}
