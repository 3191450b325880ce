package com.app.hubert.guide.lifecycle;

/**
 * Stand-in for the NewbieGuide library (com.app.hubert.guide), which is not served here. It keeps
 * only what the live screens use: the lifecycle steps of the fragment a guide
 * is shown over, as reported by {@link V4ListenerFragment}.
 */
public interface FragmentLifecycle {

    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
