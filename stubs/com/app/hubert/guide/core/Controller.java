package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.hubert.guide.lifecycle.FragmentLifecycleAdapter;
import com.app.hubert.guide.lifecycle.V4ListenerFragment;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NewbieGuide library (com.app.hubert.guide), which is not served here. It keeps
 * only what the live screens use: shows a guide's pages, one after another,
 * over the activity content of the fragment it was made for, and takes the guide away after the
 * last page, on {@link #remove()} or when the fragment's view is destroyed. Without
 * {@code alwaysShow(true)} a guide with a label is shown only the first time.
 */
public class Controller {

    private static final String PREFS_NAME = "NewbieGuide";
    private static final String LISTENER_FRAGMENT_TAG = "listener_fragment";

    private final Fragment mFragment;
    private final List<GuidePage> mGuidePages;
    private final boolean mAlwaysShow;
    private final String mLabel;
    private final OnGuideChangedListener mOnGuideChangedListener;

    private GuideLayout mCurrentLayout;
    private int mCurrentIndex = -1;
    private boolean mShowing;

    Controller(Builder builder) {
        mFragment = builder.mFragment;
        mGuidePages = new ArrayList<>(builder.mGuidePages);
        mAlwaysShow = builder.mAlwaysShow;
        mLabel = builder.mLabel;
        mOnGuideChangedListener = builder.mOnGuideChangedListener;
    }

    /**
     * Shows the first page. Does nothing when already showing, when there are no pages, when the
     * fragment has no activity, or when the guide was shown before and may be shown only once.
     */
    public void show() {
        if (mShowing || mGuidePages.isEmpty()) {
            return;
        }
        Activity activity = mFragment.getActivity();
        if (activity == null || activity.isFinishing() || !mFragment.isAdded()) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (!mAlwaysShow && !TextUtils.isEmpty(mLabel) && prefs.getInt(mLabel, 0) > 0) {
            return;
        }
        ViewGroup host = activity.findViewById(android.R.id.content);
        if (host == null) {
            return;
        }
        mShowing = true;
        if (!TextUtils.isEmpty(mLabel)) {
            prefs.edit().putInt(mLabel, prefs.getInt(mLabel, 0) + 1).apply();
        }
        addListenerFragment();
        showPage(host, 0);
        if (mOnGuideChangedListener != null) {
            mOnGuideChangedListener.onShowed(this);
        }
    }

    /** Takes the guide away now. Safe to call more than once. */
    public void remove() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        removeCurrentLayout();
        mCurrentIndex = -1;
        removeListenerFragment();
        if (mOnGuideChangedListener != null) {
            mOnGuideChangedListener.onRemoved(this);
        }
    }

    private void showPage(ViewGroup host, int index) {
        removeCurrentLayout();
        mCurrentIndex = index;
        GuidePage page = mGuidePages.get(index);
        GuideLayout layout = new GuideLayout(host.getContext(), page);
        mCurrentLayout = layout;

        View content = null;
        if (page.getLayoutResId() != 0) {
            content = LayoutInflater.from(host.getContext()).inflate(page.getLayoutResId(), layout, false);
            layout.addView(content);
            for (int id : page.getClickToDismissIds()) {
                View dismissView = content.findViewById(id);
                if (dismissView != null) {
                    dismissView.setOnClickListener(v -> nextPage());
                }
            }
        }
        // The layer takes every tap, so nothing under the guide reacts while it shows.
        layout.setClickable(true);
        if (page.isEverywhereCancelable()) {
            layout.setOnClickListener(v -> nextPage());
        }
        host.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        OnLayoutInflatedListener listener = page.getOnLayoutInflatedListener();
        if (listener != null && content != null) {
            listener.onLayoutInflated(content, this);
        }
    }

    /** Closes the current page: shows the next one, or takes the guide away after the last. */
    private void nextPage() {
        if (!mShowing || mCurrentLayout == null) {
            return;
        }
        ViewGroup host = (ViewGroup) mCurrentLayout.getParent();
        if (host != null && mCurrentIndex + 1 < mGuidePages.size()) {
            showPage(host, mCurrentIndex + 1);
        } else {
            remove();
        }
    }

    private void removeCurrentLayout() {
        if (mCurrentLayout != null) {
            ViewGroup parent = (ViewGroup) mCurrentLayout.getParent();
            if (parent != null) {
                parent.removeView(mCurrentLayout);
            }
            mCurrentLayout = null;
        }
    }

    /** A child fragment that removes the guide when the fragment's view goes away. */
    private void addListenerFragment() {
        FragmentManager fm = mFragment.getChildFragmentManager();
        if (fm.isDestroyed()) {
            return;
        }
        Fragment old = fm.findFragmentByTag(LISTENER_FRAGMENT_TAG);
        V4ListenerFragment listenerFragment = old instanceof V4ListenerFragment
                ? (V4ListenerFragment) old : new V4ListenerFragment();
        listenerFragment.setFragmentLifecycle(new FragmentLifecycleAdapter() {
            @Override
            public void onDestroyView() {
                remove();
            }
        });
        if (old == null) {
            fm.beginTransaction().add(listenerFragment, LISTENER_FRAGMENT_TAG).commitAllowingStateLoss();
        }
    }

    private void removeListenerFragment() {
        if (!mFragment.isAdded()) {
            return;
        }
        FragmentManager fm = mFragment.getChildFragmentManager();
        if (fm.isDestroyed()) {
            return;
        }
        Fragment listenerFragment = fm.findFragmentByTag(LISTENER_FRAGMENT_TAG);
        if (listenerFragment instanceof V4ListenerFragment) {
            ((V4ListenerFragment) listenerFragment).setFragmentLifecycle(null);
            fm.beginTransaction().remove(listenerFragment).commitAllowingStateLoss();
        }
    }
}
