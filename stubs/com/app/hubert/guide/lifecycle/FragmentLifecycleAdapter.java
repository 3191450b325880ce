package com.app.hubert.guide.lifecycle;

/**
 * Stand-in for the NewbieGuide library (com.app.hubert.guide), which is not served here. It keeps
 * only what the live screens use: a {@link FragmentLifecycle} that does
 * nothing, to override only the steps needed.
 */
public class FragmentLifecycleAdapter implements FragmentLifecycle {

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestroy() {
    }
}
