package com.bravora.commonutils.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * The app's ViewPager for pages chosen from a tab bar: it does not page on a swipe unless told to,
 * so a page changes only when a tab sets it.
 */
public class CustomViewpager extends ViewPager {

    private boolean mScrollable;

    public CustomViewpager(Context context) {
        this(context, null);
    }

    public CustomViewpager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether a swipe pages; off by default. */
    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves touches to the page's children, so taps and drags inside a page
        // still work while swiping does not page.
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that reach the pager itself are refused too; setCurrentItem still changes the
        // page.
        return mScrollable && super.onTouchEvent(ev);
    }
}
