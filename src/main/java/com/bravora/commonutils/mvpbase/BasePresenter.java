/*
 * attach sets the view and context before init runs, so init can use both.
 */
package com.bravora.commonutils.mvpbase;

import android.content.Context;

/**
 * Holds the attached view and context; subclasses start their work in init().
 */
public abstract class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {

    private V mView;
    private Context mContext;

    @Override
    public void attach(V view, Context context) {
        mView = view;
        // The application context is kept, not the one given; a null context stays null.
        mContext = context == null ? null : context.getApplicationContext();
        init();
    }

    protected void init() {
    }

    public V getView() {
        return mView;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onDetach() {
        // Only the view is cleared; getContext keeps returning the context.
        mView = null;
    }
}
