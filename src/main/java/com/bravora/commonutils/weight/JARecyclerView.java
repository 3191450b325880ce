package com.bravora.commonutils.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's RecyclerView. It keeps nested scrolling off, so a list inside a scrolling page
 * moves with the page.
 */
public class JARecyclerView extends RecyclerView {

    public JARecyclerView(Context context) {
        this(context, null);
    }

    public JARecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JARecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set in the constructor the other two reach, so every way of making the view gets it.
        setNestedScrollingEnabled(false);
    }
}
