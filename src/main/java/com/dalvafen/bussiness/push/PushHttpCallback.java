package com.dalvafen.bussiness.push;

/**
 * The answer of a push system's server call.
 */
public interface PushHttpCallback {

    /** The call went through; mapped tells whether the target is now mapped to this phone's token. */
    void onSuccess(boolean mapped);

    void onFailure(String reason);
}
