package com.bravora.commonutils.mvpbase;

import android.content.Context;

/**
 * A presenter that a screen attaches its view to and detaches when the view goes.
 */
public interface IBasePresenter<V extends IBaseView> {

    /** Binds the view and its context, then runs the presenter's init. */
    void attach(V view, Context context);

    /**
     * After this call, the presenter is not to reach the view any more.
     */
    void onDetach();
}
