package com.bravora.commonutils.mvvmbase;

/**
 * Something a view model asks its screen to do, told apart by its action code. Actions that carry
 * nothing are written as lambdas, {@code () -> CODE}; those with data are {@link ViewAction}s.
 */
public interface IViewAction {

    /**
     * Each screen defines its own codes. Actions with equal codes are handled alike.
     */
    int getAction();
}
