package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.google.android.material.tabs.TabLayout;

/**
 * The card/cloud switch of the playback page: two tabs whose tags are the record sources
 * (EventConfigContact: 2 card, 1 cloud), each a text that the page colours. The page that holds
 * it hears the tabs: once the switch is in a window, the fragment around it is registered as the
 * tab listener when it is one (X35EventControlFragment is). No tab is selected until the host picks
 * the mode.
 */
public class X35PlayModeTabLayout extends TabLayout {

    private OnTabSelectedListener mPageListener;

    public X35PlayModeTabLayout(Context context) {
        this(context, null);
    }

    public X35PlayModeTabLayout(Context context, @Nullable AttributeSet attrs) {
        // The theme's tabStyle supplies the default look.
        this(context, attrs, R.attr.tabStyle);
    }

    public X35PlayModeTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Added unselected, so no tab is selected and no listener fires until the host picks the
        // mode.
        addTab(newModeTab(R.string.main_event_mode_card, EventConfigContact.TYPE_RECORD_TF_CARD), false);
        addTab(newModeTab(R.string.main_event_mode_cloud, EventConfigContact.TYPE_RECORD_CLOUD), false);
    }

    private Tab newModeTab(int textId, int playMode) {
        TextView title = new TextView(getContext());
        title.setText(textId);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.common_utils_white_50_transparent));
        return newTab().setCustomView(title).setTag(playMode);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching can happen more than once; the page is added as listener only once.
        if (mPageListener != null) {
            return;
        }
        try {
            // findFragment throws IllegalStateException when the view is not inside a fragment.
            Fragment page = FragmentManager.findFragment(this);
            if (page instanceof OnTabSelectedListener) {
                mPageListener = (OnTabSelectedListener) page;
                addOnTabSelectedListener(mPageListener);
            }
        } catch (IllegalStateException e) {
            // Not inside a fragment: whoever holds the switch adds its own listener.
        }
    }

    private Tab findTab(int playMode) {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null && Integer.valueOf(playMode).equals(tab.getTag())) {
                return tab;
            }
        }
        return null;
    }

    /**
     * Picks the mode (2 card, 1 cloud) as a tap would: the page starts it; a mode already picked
     * is started again.
     */
    public void selectPlayMode(int playMode) {
        Tab tab = findTab(playMode);
        if (tab == null) {
            return;
        }
        // TabLayout reports a tap on the selected tab as a reselect. Calling onTabSelected here
        // makes the page start the mode again.
        if (tab.isSelected() && mPageListener != null) {
            mPageListener.onTabSelected(tab);
        } else {
            tab.select();
        }
    }

    /** Shows the mode as picked without telling the page (the page went back to it itself). */
    public void setPlayMode(int playMode) {
        Tab tab = findTab(playMode);
        if (tab == null || tab.isSelected()) {
            return;
        }
        if (mPageListener != null) {
            // The page listener is off during select, so the page hears neither the select nor the
            // unselect of the other tab.
            removeOnTabSelectedListener(mPageListener);
        }
        tab.select();
        if (mPageListener != null) {
            addOnTabSelectedListener(mPageListener);
        }
        // Colours are set here because the page, which colours the tabs on a select, was not told.
        for (int i = 0; i < getTabCount(); i++) {
            Tab each = getTabAt(i);
            if (each != null && each.getCustomView() instanceof TextView) {
                ((TextView) each.getCustomView()).setTextColor(each == tab ? Color.WHITE
                        : ContextCompat.getColor(getContext(), R.color.common_utils_white_50_transparent));
            }
        }
    }
}
