package com.bravora.commonutils.mvpbase;

/**
 * The view side of a presenter: the screen that shows its results.
 */
public interface IBaseView {

    /**
     * Calls to this are to be paired with hideLoadingDialog, or the dialog stays up.
     */
    void showLoadingDialog();

    void hideLoadingDialog();
}
