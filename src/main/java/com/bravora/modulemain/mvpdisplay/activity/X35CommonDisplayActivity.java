/*
 * Control runs from onCreate, which resolves the device or group, builds one base argument bundle
 * and adds the live and overlay pages, through showPage, which hides the other pages, takes the
 * shown page's RenderPipe and registers this activity as its render listener. Each render state
 * change then rebuilds the grid of cell labels from the same split arithmetic that
 * setDisplaySplitMode uses, and taps on those labels go to the overlay. Orientation is asked for
 * through requestOrientation, and onConfigurationChanged later finishes any pending hand-back to
 * the sensor. The display record is sent in onDestroy.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulemain.helper.log.DisplayLogCollector;
import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFloatFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35EventControlFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35LiveControl4LandFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35LiveControlFragment;
import com.bravora.modulemain.mvpdisplay.view.IDisplayView;
import com.bravora.modulemain.widget.X35PlayModeTabLayout;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * Host of the display pages: it holds the player surface and shows one control page at a time,
 * the portrait live page or, in landscape, the landscape live page. It splits the surface into
 * cells, tells the pages which channels are shown, and keeps the sound state and the reconnect
 * count that the overlay reads and raises. Extras: uid_key (device or group), channel, from.
 */
public class X35CommonDisplayActivity extends BaseActivity implements IDisplayView,
        GLSurfaceViewOrg.OnSurfaceCreatedListener, RenderPipe.OnRenderStateListener {

    /**
     * Tags let onCreate find pages the fragment manager restored after the activity was recreated,
     * rather than adding second copies.
     */
    private static final String TAG_LIVE = "live";
    private static final String TAG_LIVE_LAND = "live_land";
    private static final String TAG_FLOAT = "float";
    private static final String TAG_EVENT = "event";

    /**
     * Starts at 0 for each activity instance and is only ever raised here, never reset.
     */
    private int mReConnectTimes;

    private DeviceWrapper mWrapper;
    /**
     * Base arguments: each page gets its own copy through new Bundle(mArguments), so an extra put
     * for one page, such as the event page's timestamp, does not reach the others.
     */
    private Bundle mArguments;
    private GLSurfaceViewOrg mSurfaceView;
    private FrameLayout mVideoLayout;
    private FrameLayout mControlLayout;
    /**
     * Holds one label per shown cell; onRenderStateChanged empties and refills it on every change.
     */
    private GridLayout mCellsLayout;
    private X35DisplayFragment mLiveFragment;
    private X35DisplayFragment mLandFragment;
    private X35DisplayFragment mFloatFragment;
    private X35DisplayFragment mEventFragment;
    /**
     * Play mode kept while the playback tabs do not exist yet; playMode() falls back to it.
     */
    private int mPendingPlayMode;
    /**
     * The pipe of the last shown page that had one; null until onRenderInit, and most split and
     * cell work is skipped while it is null.
     */
    private RenderPipe mRenderPipe;
    private DisplayLogCollector mLogger;
    /**
     * Seeded from the device cache in onCreate and written back there by updateSoundStatus, so the
     * next visit starts with the same sound state.
     */
    private boolean mSoundOn;
    /**
     * Channel from the "channel" extra (0 by default), changed by selectChannel; it picks which
     * split page of channels is shown.
     */
    private int mSelectedChannel;
    /**
     * True while a hand-back to the sensor waits for the turn that was asked for to happen.
     */
    private boolean mReleaseAfterTurn;

    public int getReConnectTimes() {
        return mReConnectTimes;
    }

    /** Counts one more reconnect attempt. */
    public void setReConnectTimes() {
        mReConnectTimes++;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uid = getIntent().getStringExtra("uid_key");
        // The device list is searched first, so a uid known to both lists resolves to the device.
        mWrapper = DeviceListManager.getDefault().findDevice(uid);
        if (mWrapper == null) {
            mWrapper = GroupListManager.getDefault().findGroup(uid);
        }
        if (mWrapper == null) {
            // Leaves before setContentView, so every field but mWrapper stays unset; this is why
            // onDestroy checks mLogger for null.
            finish();
            return;
        }
        setContentView(R.layout.activity_x35_common_display);
        setTitle(mWrapper.getNickname());
        mVideoLayout = findViewById(R.id.display_video_fl);
        mControlLayout = findViewById(R.id.display_control_fl);
        mCellsLayout = findViewById(R.id.display_cells_gl);
        mSurfaceView = findViewById(R.id.display_surface);
        mSurfaceView.setOnSurfaceCreatedListener(this);
        mSelectedChannel = getIntent().getIntExtra("channel", 0);
        mSoundOn = mWrapper.getDisplay().getCache().isAudioEnabled();
        // One record per activity instance; onDestroy sends it.
        mLogger = new DisplayLogCollector(mWrapper.getUID());

        mArguments = new Bundle();
        mArguments.putString("uid_key", uid);
        mArguments.putInt("from", getIntent().getIntExtra("from", 0));
        mArguments.putInt("channel", mSelectedChannel);

        mLiveFragment = (X35DisplayFragment) getSupportFragmentManager().findFragmentByTag(TAG_LIVE);
        mFloatFragment = (X35DisplayFragment) getSupportFragmentManager().findFragmentByTag(TAG_FLOAT);
        mLandFragment = (X35DisplayFragment) getSupportFragmentManager().findFragmentByTag(TAG_LIVE_LAND);
        mEventFragment = (X35DisplayFragment) getSupportFragmentManager().findFragmentByTag(TAG_EVENT);
        // Live and overlay pages are made together here; the landscape and playback pages are made
        // only when first needed.
        if (mLiveFragment == null || mFloatFragment == null) {
            mLiveFragment = new X35LiveControlFragment();
            mLiveFragment.setArguments(new Bundle(mArguments));
            // current() picks the page by its visible hint, so this marks the live page as the
            // shown one from the start.
            mLiveFragment.setUserVisibleHint(true);
            mFloatFragment = new X35DisplayFloatFragment();
            mFloatFragment.setArguments(new Bundle(mArguments));
            // commitNow adds the pages at once, so layoutFor and showLand below already find them
            // in the manager.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.display_control_fl, mLiveFragment, TAG_LIVE)
                    .add(R.id.display_overlay_fl, mFloatFragment, TAG_FLOAT).commitNow();
        }
        layoutFor(getResources().getConfiguration().orientation);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Started in landscape: the landscape page replaces the live page, and switchAway
            // false lets the live page hand its play on.
            showLand(true, false);
        }
    }

    private X35DisplayFragment current() {
        // The playback page wins over both live pages; otherwise the landscape page counts only
        // while its hint is set.
        if (mEventFragment != null && mEventFragment.getUserVisibleHint()) {
            return mEventFragment;
        }
        return mLandFragment != null && mLandFragment.getUserVisibleHint() ? mLandFragment : mLiveFragment;
    }

    /** Portrait: the video on top at 16:9 with the page below; landscape: the page over the whole video. */
    private void layoutFor(int orientation) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        FrameLayout.LayoutParams video = (FrameLayout.LayoutParams) mVideoLayout.getLayoutParams();
        FrameLayout.LayoutParams control = (FrameLayout.LayoutParams) mControlLayout.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            video.height = ViewGroup.LayoutParams.MATCH_PARENT;
            control.topMargin = 0;
        } else {
            // Height for 16:9 from the screen width, e.g. 1080 px wide gives 1080 * 9 / 16 = 607
            // px after integer division; the page's top margin equals it, so the page starts just
            // below the video.
            video.height = metrics.widthPixels * 9 / 16;
            control.topMargin = video.height;
        }
        mVideoLayout.setLayoutParams(video);
        mControlLayout.setLayoutParams(control);
    }

    /**
     * Shows the live page of the orientation: portrait, or landscape over the whole video.
     * switchAway as in showPage.
     */
    private void showLand(boolean land, boolean switchAway) {
        // The landscape page is made on first use, added hidden, and only then shown by showPage.
        if (land && mLandFragment == null) {
            mLandFragment = new X35LiveControl4LandFragment();
            mLandFragment.setArguments(new Bundle(mArguments));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.display_control_fl, mLandFragment, TAG_LIVE_LAND).hide(mLandFragment).commitNow();
        }
        showPage(land ? mLandFragment : mLiveFragment, switchAway);
    }

    /**
     * Shows one page and hides the others; the shown one takes over the surface. switchAway: the
     * hidden pages stop what they play (for playback), rather than hand it on (for a turn).
     */
    private void showPage(X35DisplayFragment show, boolean switchAway) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (X35DisplayFragment page : new X35DisplayFragment[]{mLiveFragment, mLandFragment, mEventFragment}) {
            // Only pages that are made, are not the one to show and are still visible get hidden;
            // pages without a view are hidden without being disabled.
            if (page != null && page != show && !page.isHidden()) {
                page.setUserVisibleHint(false);
                if (page.getView() != null) {
                    page.setEnabled(false, switchAway);
                }
                transaction.hide(page);
            }
        }
        // The hint is set before the commit, so current() already returns this page to the calls
        // below.
        show.setUserVisibleHint(true);
        transaction.show(show).commitNow();
        if (show.getRenderPipe() != null) {
            // Takes over the shown page's pipe, which makes this activity its render listener.
            onRenderInit(show.getRenderPipe());
        }
        if (show.getView() != null) {
            show.setEnabled(true, true);
            // Without a surface the page is not started here; onSurfaceCreated gives it the
            // channel later.
            if (mSurfaceView.isSurfaceCreated()) {
                show.onSelectScreenChanged(false, 0, mSelectedChannel);
                show.start();
                // Applies the pipe's current split again so the newly shown page learns its
                // channels; with no pipe, setDisplaySplitMode returns at once.
                setDisplaySplitMode(mRenderPipe == null ? 0 : mRenderPipe.getSplitMode());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        layoutFor(newConfig.orientation);
        // While the playback page is shown, a turn only changes the layout and the page stays.
        if (current() != mEventFragment) {
            showLand(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE, false);
        }
        // A hand-back that waited for the turn is done once the new orientation matches what was
        // asked.
        if (mReleaseAfterTurn && turnedAsAsked(newConfig.orientation) != null) {
            mReleaseAfterTurn = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void onSurfaceCreated(GLSurfaceViewOrg view) {
        X35DisplayFragment page = current();
        // Pages without a view yet are skipped; the overlay is told the same channel as the page.
        if (page.getView() != null) {
            page.onSelectScreenChanged(false, 0, mSelectedChannel);
        }
        if (mFloatFragment.getView() != null) {
            mFloatFragment.onSelectScreenChanged(false, 0, mSelectedChannel);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.display_menu, menu);
        return true;
    }

    /** The settings key: the device settings of the channel shown. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.display_menu_setting) {
            // The result of the shown page's goSetting is what the menu returns.
            return current().goSetting();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        X35DisplayFragment page = current();
        // back(true) returning false ends the key press here.
        if (!page.back(true)) {
            return;
        }
        if (page == mLandFragment) {
            // From the landscape page, back turns the phone to portrait instead of leaving.
            requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // Only when the page agrees to leave does it exit and the activity handle back as usual.
        if (page.leave()) {
            page.exit(false);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mLogger != null) {
            // A second upload does nothing, since DisplayLogCollector sends at most once.
            mLogger.upload();
        }
        super.onDestroy();
    }

    @Override
    public DisplayLogCollector getLogger() {
        return mLogger;
    }

    @Override
    public GLSurfaceViewOrg getGLSurfaceView() {
        return mSurfaceView;
    }

    /**
     * A page asks for a turn and then hands the screen back to the sensor (-1 or unspecified):
     * the hand-back waits until the turn asked for has happened, or it would undo the turn.
     */
    @Override
    public void requestOrientation(int orientation) {
        if (orientation == -1 || orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            // Example: a page asks for landscape, then at once for -1 while the configuration is
            // still portrait; turnedAsAsked gives null, the hand-back waits, and the request stays
            // landscape until onConfigurationChanged sees landscape and releases it.
            mReleaseAfterTurn = turnedAsAsked(getResources().getConfiguration().orientation) == null;
            if (!mReleaseAfterTurn) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            return;
        }
        // A new fixed orientation drops any waiting hand-back.
        mReleaseAfterTurn = false;
        setRequestedOrientation(orientation);
    }

    /** Null while the screen is not yet turned as last asked; else true. */
    private Boolean turnedAsAsked(int configOrientation) {
        // Only null or true comes back; requests that are neither portrait nor landscape, such as
        // unspecified or sensor, count as already turned, so the hand-back never waits for them.
        switch (getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                return configOrientation == Configuration.ORIENTATION_PORTRAIT ? true : null;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                return configOrientation == Configuration.ORIENTATION_LANDSCAPE ? true : null;
            default:
                return true;
        }
    }

    @Override
    public Size getScreenSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    public boolean getSoundStatus() {
        return mSoundOn;
    }

    @Override
    public void updateSoundStatus(boolean open) {
        mSoundOn = open;
        // Stored in the device's cache as well as here, so getSoundStatus and the next onCreate
        // agree.
        mWrapper.getDisplay().getCache().setAudioEnabled(open);
    }

    /** Whether the playback page is made (portrait only here), and plays the cloud (cloud) or the card. */
    @Override
    public boolean isPlaybackCreated(boolean land, boolean cloud) {
        // Example: the cloud tab is selected, so playMode() gives 1, and (1 == 1) == cloud holds
        // only for cloud true; with land true the answer is always false.
        return !land && mEventFragment != null && (playMode() == 1) == cloud;
    }

    private X35PlayModeTabLayout playModeTabs() {
        // The tabs live in the playback page's view, so this is null before that page or its view
        // exists.
        View page = mEventFragment == null ? null : mEventFragment.getView();
        return page == null ? null : page.findViewById(R.id.main_fragment_event_play_mode_tl);
    }

    /** 1 cloud, 2 card, 0 none chosen. */
    private int playMode() {
        X35PlayModeTabLayout tabs = playModeTabs();
        if (tabs == null || tabs.getSelectedTabPosition() < 0) {
            // No tabs or no tab selected: the pending mode stands in; a tab tag that is not an
            // Integer gives 0.
            return mPendingPlayMode;
        }
        Object tag = tabs.getTabAt(tabs.getSelectedTabPosition()).getTag();
        return tag instanceof Integer ? (Integer) tag : 0;
    }

    /** Splits the surface and tells the shown page which channels its first page holds. */
    @Override
    public void setDisplaySplitMode(int splitMode) {
        X35DisplayFragment page = current();
        // Needs both a pipe and a shown page with a view, else nothing is split or told.
        if (mRenderPipe == null || page.getView() == null) {
            return;
        }
        mRenderPipe.setSplit(splitMode);
        int cells = mRenderPipe.getSplitCells();
        int channelCount = mRenderPipe.getChannelCount();
        // First channel of the split page that holds the selection, e.g. 4 cells and channel 6
        // give 6 / 4 * 4 = 4; with 6 channels, count is min(4, 6 - 4) = 2, visible is {4, 5},
        // pageCount is (6 + 3) / 4 = 2 and the page index is 4 / 4 = 1.
        int first = cells == 1 ? mSelectedChannel : mSelectedChannel / cells * cells;
        int count = Math.min(cells, channelCount - first);
        int[] visible = new int[count];
        for (int i = 0; i < count; i++) {
            visible[i] = first + i;
        }
        int pageCount = (channelCount + cells - 1) / cells;
        // The split mode is cached on the device, next to its sound state.
        mWrapper.getDisplay().getCache().cacheSplitMode(splitMode);
        page.onPageChanged(pageCount, first / cells, splitMode, first);
        page.onScreenVisibilityChanged(pageCount, visible, visible, visible);
        if (mFloatFragment.getView() != null) {
            mFloatFragment.onPageChanged(pageCount, first / cells, splitMode, first);
        }
    }

    /** The page went back to a mode by itself: the tabs show it without starting it again. */
    @Override
    public void updatePlayModeSwitch(int playMode) {
        X35PlayModeTabLayout tabs = playModeTabs();
        if (tabs == null) {
            // Without tabs the mode waits in mPendingPlayMode, where playMode() picks it up.
            mPendingPlayMode = playMode;
        } else {
            tabs.setPlayMode(playMode);
        }
    }

    /** showSwitch: both card and cloud can play; playMode the one to show; deviceId the device they are of. */
    @Override
    public void updatePlayModeSwitch(boolean showSwitch, int playMode, int dualCloudState, String deviceId) {
        X35PlayModeTabLayout tabs = playModeTabs();
        // Without tabs this call keeps nothing.
        if (tabs != null) {
            tabs.setVisibility(showSwitch ? View.VISIBLE : View.GONE);
            // A play mode of 0 or less leaves the selected tab as it is.
            if (playMode > 0) {
                tabs.setPlayMode(playMode);
            }
        }
    }

    /**
     * Shows the playback page on the card (0) or the cloud (1). The mode is picked while the page
     * is still hidden, which only keeps it; showing the page then starts it.
     */
    @Override
    public void change2Playback(int screenState) {
        if (mEventFragment == null) {
            // Made on first call, added hidden with its hint off, so current() does not pick it
            // before showPage below; the "timestamp" extra defaults to 0.
            mEventFragment = new X35EventControlFragment();
            Bundle arguments = new Bundle(mArguments);
            arguments.putInt("timestamp", getIntent().getIntExtra("timestamp", 0));
            mEventFragment.setArguments(arguments);
            mEventFragment.setUserVisibleHint(false);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.display_control_fl, mEventFragment, TAG_EVENT).hide(mEventFragment).commitNow();
            if (mSurfaceView.isSurfaceCreated()) {
                // The page gets the selected channel now only if the surface already exists.
                mEventFragment.onSelectScreenChanged(true, 0, mSelectedChannel);
            }
        }
        X35PlayModeTabLayout tabs = playModeTabs();
        if (tabs != null) {
            // screenState 1 selects the cloud tab (1); any other value selects the card tab (2).
            tabs.selectPlayMode(screenState == 1 ? 1 : 2);
        }
        // switchAway true makes the live pages stop what they play instead of handing it on.
        showPage(mEventFragment, true);
    }

    /** There is no landscape playback page: the phone turns back and the portrait one shows. */
    @Override
    public void change2LandPlayback() {
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Laid out for portrait at once rather than waiting for onConfigurationChanged, then the
        // card is chosen (0 gives tab 2).
        layoutFor(Configuration.ORIENTATION_PORTRAIT);
        change2Playback(0);
    }

    @Override
    public void change2Live() {
        // Does nothing when no playback page was ever made; otherwise the live page of the present
        // orientation is shown and the playback page stops.
        if (mEventFragment != null) {
            showLand(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE, true);
        }
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getChannelCount() {
        // Before any pipe exists, the wrapper's own channel count is used.
        return mRenderPipe == null ? mWrapper.getChannelCount() : mRenderPipe.getChannelCount();
    }

    /** Shows the channel on the page and the overlay; the split keeps its mode. */
    @Override
    public void selectChannel(int channel) {
        mSelectedChannel = channel;
        X35DisplayFragment page = current();
        if (page.getView() != null) {
            page.onSelectScreenChanged(false, 0, channel);
        }
        if (mFloatFragment.getView() != null) {
            mFloatFragment.onSelectScreenChanged(false, 0, channel);
        }
        // Recomputing the split lets the first channel of the page follow the new selection.
        setDisplaySplitMode(mRenderPipe == null ? 0 : mRenderPipe.getSplitMode());
    }

    @Override
    public void onRenderInit(RenderPipe renderPipe) {
        // Called again on every page switch that brings a pipe, so the latest pipe replaces the
        // earlier one.
        mRenderPipe = renderPipe;
        renderPipe.setOnRenderStateListener(this);
    }

    /** Lays out a label per cell: its channel, and its loading state or stream and time. */
    @Override
    public void onRenderStateChanged(RenderPipe pipe) {
        int cells = pipe.getSplitCells();
        // Square grid: 1 cell gives 1 column, 4 give 2, 9 give 3; rows equal columns.
        int columns = (int) Math.round(Math.sqrt(cells));
        // Same first channel as setDisplaySplitMode, so the labels line up with the channels the
        // page was told about.
        int first = cells == 1 ? mSelectedChannel : mSelectedChannel / cells * cells;
        mCellsLayout.removeAllViews();
        mCellsLayout.setColumnCount(columns);
        mCellsLayout.setRowCount(columns);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Stops at the channel count, so a last split page with fewer channels gets fewer labels.
        for (int i = 0; i < cells && first + i < pipe.getChannelCount(); i++) {
            int channel = first + i;
            TextView cell = (TextView) inflater.inflate(R.layout.item_display_cell, mCellsLayout, false);
            // Cell i sits in row i / columns and column i % columns, each with weight 1; with
            // width and height 0 the weights share the grid equally.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(i / columns, 1f), GridLayout.spec(i % columns, 1f));
            params.width = 0;
            params.height = 0;
            cell.setLayoutParams(params);
            // Channels are shown counted from 1.
            StringBuilder text = new StringBuilder(getString(R.string.live_cell_channel, channel + 1));
            if (pipe.isLoading(channel)) {
                text.append(' ').append(getString(R.string.live_cell_loading));
            } else if (pipe.isShown(channel)) {
                // A frame at least 1280 px wide is labelled HD, any narrower one SD.
                text.append(' ').append(getString(pipe.getFrameSize(channel).getWidth() >= 1280
                        ? R.string.live_cell_hd : R.string.live_cell_sd));
                if (pipe.getOSD(channel) != null) {
                    text.append(' ').append(pipe.getOSD(channel));
                }
            } else {
                text.append(' ').append(getString(R.string.live_cell_closed));
            }
            cell.setText(text);
            // A tap on the video shows or hides the float panel and the page's keys.
            int window = i;
            // The overlay gets the cell index twice, the channel, and 1 when the surface is split
            // into several cells, else 0.
            cell.setOnClickListener(v -> mFloatFragment.onSingleClicked(window, window, channel, cells > 1 ? 1 : 0));
            mCellsLayout.addView(cell);
        }
        mCellsLayout.setVisibility(View.VISIBLE);
    }
}
