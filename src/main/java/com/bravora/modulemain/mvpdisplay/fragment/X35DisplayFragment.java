package com.bravora.modulemain.mvpdisplay.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.helper.display.ViewHelper;
import com.bravora.modulemain.helper.log.DisplayLogCollector;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.view.IDisplayView;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the display host's pages (live view, playback and the overlay): binds the page's
 * layout, attaches its presenters, and takes the host's calls about the surface, channels,
 * pages and leaving. Record time and play buttons go to the overlay over the "float" bridge.
 */
public abstract class X35DisplayFragment extends Fragment {

    protected ViewHelper mViewHelper;

    /** The host activity. */
    protected IDisplayView mIDisplayView;

    /**
     * Filled by addPresenters and emptied in onDestroyView, so a view made again attaches a fresh
     * set.
     */
    private final List<IBasePresenter<?>> mPresenters = new ArrayList<>();
    private Unbinder mUnbinder;
    private boolean mEnabled = true;
    private Dialog mChannelDialog;
    private Dialog mCalendarDialog;
    private boolean mPlayButtonShowing;
    private RenderPipe mRenderPipe;

    /**
     * The "float" tag routes these bundles to the overlay; this side only sends, so it hands
     * nothing back when a contact comes.
     */
    private final ContactBridge.Bridge mFloatSender = new ContactBridge.Bridge() {
        @Override
        public String bridgeTag() {
            return "float";
        }

        @Override
        public Object onContactAvailable(Bundle bundle) {
            return null;
        }
    };

    protected abstract int getLayoutId();

    /** Adds the page's presenters through addToPresenters. */
    protected abstract void addPresenters();

    /** Runs once the view is bound and the presenters are attached. */
    protected abstract void init();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that is not an IDisplayView leaves this null, and the host-backed calls below
        // then return null, 0 or nothing.
        if (context instanceof IDisplayView) {
            mIDisplayView = (IDisplayView) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the view to the container.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Kept so onDestroyView can release the bindings.
        mUnbinder = ButterKnife.bind(this, view);
        mViewHelper = new ViewHelper(getActivity(), view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Presenters are attached before init, so init may already call them.
        addPresenters();
        init();
    }

    /** Attaches this page as the presenter's view. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void addToPresenters(IBasePresenter presenter) {
        mPresenters.add(presenter);
        presenter.attach((IBaseView) this, getContext());
    }

    @Override
    public void onDestroyView() {
        // Presenters are detached before unbinding, so their last calls still find bound views.
        for (IBasePresenter<?> presenter : mPresenters) {
            presenter.onDetach();
        }
        mPresenters.clear();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    /** Opens the device settings through the page's live presenter; false where it has none. */
    public boolean goSetting() {
        // The first live presenter found is used; later ones are not asked.
        for (IBasePresenter<?> presenter : mPresenters) {
            if (presenter instanceof LiveControlContact.Presenter) {
                ((LiveControlContact.Presenter) presenter).goSetting();
                return true;
            }
        }
        return false;
    }

    /** enable: the page may act; actively: the user switched to it. */
    public void setEnabled(boolean enable, boolean actively) {
        // The base keeps only the flag; actively is left to the pages that override this.
        mEnabled = enable;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** The surface is there: the page may start playing. */
    public void start() {
    }

    /** May the host go back? fromSystem: the back key. */
    public boolean back(boolean fromSystem) {
        return true;
    }

    /** May the host leave the screen? */
    public boolean leave() {
        return true;
    }

    /** The host leaves; keepRunning: it stays in the background. */
    public void exit(boolean keepRunning) {
    }

    public void onRenderInit(RenderPipe renderPipe) {
        // Kept for getRenderPipe and passed on to the host.
        mRenderPipe = renderPipe;
        if (mIDisplayView != null) {
            mIDisplayView.onRenderInit(renderPipe);
        }
    }

    /** A swipe over the video: 1 right, 2 left, 3 down, 4 up, others end it. */
    public void onScroll(int actionType) {
    }

    public void onScreenVisibilityChanged(int visibleEnablePages, int[] visibleChannels,
                                          int[] visibleEnableChannels, int[] enableChannels) {
    }

    public void onSelectScreenChanged(boolean multiChannelPage, int selectedIndex, int selectedChannel) {
    }

    /** splitMode indexes the split cell counts; startChannel is the page's first channel. */
    public void onPageChanged(int pageCount, int page, int splitMode, int startChannel) {
    }

    /** What this page shows on the surface, once its presenter made it. */
    public RenderPipe getRenderPipe() {
        return mRenderPipe;
    }

    /** A single tap on the video: the cell's window, its position, its channel, and whether it is one of several. */
    public void onSingleClicked(int window, int position, int channel, int multi) {
    }

    /** The video's zoom changed to scale around (x, y). */
    public void onScaleZoomBack(float scale, float x, float y) {
    }

    /** Lists the device's channels; the one picked is shown. */
    public void showChannelDialog(View anchor) {
        if (mIDisplayView == null || getContext() == null) {
            return;
        }
        // Labels count from 1, while the picked index counts from 0: with 4 channels, tapping the
        // third label selects channel 2.
        String[] channels = new String[mIDisplayView.getChannelCount()];
        for (int i = 0; i < channels.length; i++) {
            channels[i] = getString(R.string.live_cell_channel, i + 1);
        }
        mChannelDialog = new AlertDialog.Builder(getContext())
                .setItems(channels, (dialog, which) -> mIDisplayView.selectChannel(which))
                .show();
    }

    public void dismissChannelDialog() {
        if (mChannelDialog != null && mChannelDialog.isShowing()) {
            mChannelDialog.dismiss();
        }
        // The reference is dropped even when the dialog was no longer showing.
        mChannelDialog = null;
    }

    public boolean isSurfaceCreated() {
        // False while there is no host or its surface is not created yet.
        return getGLSurfaceView() != null && getGLSurfaceView().isSurfaceCreated();
    }

    public GLSurfaceViewOrg getGLSurfaceView() {
        return mIDisplayView == null ? null : mIDisplayView.getGLSurfaceView();
    }

    /** The channel the host opened with. */
    public int getChannel() {
        // 0 when the page has no activity or the intent has no "channel" extra.
        return getActivity() == null ? 0 : getActivity().getIntent().getIntExtra("channel", 0);
    }

    public DisplayLogCollector getLogger() {
        return mIDisplayView == null ? null : mIDisplayView.getLogger();
    }

    public Size getScreenSize() {
        // Needs the host to be an IDisplayView; unlike the calls above, this one does not check.
        return mIDisplayView.getScreenSize();
    }

    public String getSourceString(int resId) {
        // An empty string while the page is not attached.
        return getContext() == null ? "" : getContext().getString(resId);
    }

    public void showToast(int resId) {
        if (getContext() != null) {
            JAToast.show(getContext(), resId);
        }
    }

    public void showToast(String text) {
        showToast(text, false);
    }

    public void showToast(String text, boolean longTime) {
        // A null text shows nothing.
        if (getContext() != null && text != null) {
            Toast.makeText(getContext(), text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoadingDialog() {
    }

    public void hideLoadingDialog() {
    }

    /** The video's width to height; the host sizes the surface by it. */
    public void setDisplayAspect(float aspect) {
    }

    /** A fisheye camera's mount; the render pipe draws no panorama here, so the view stays as it is. */
    public void setInstallMode(int mode, boolean fromDevice) {
    }

    public void dismissDisplayModeWindow() {
    }

    public void showRecordStatus(int milliseconds) {
        // Leftover milliseconds are dropped and hours do not wrap: 3,725,000 ms gives "01:02:05",
        // and 360,000 s gives "100:00:00".
        int seconds = milliseconds / 1000;
        Bundle bundle = new Bundle();
        bundle.putString("record_total_time", String.format(Locale.US, "%02d:%02d:%02d",
                seconds / 3600, seconds / 60 % 60, seconds % 60));
        ContactBridge.send(mFloatSender, bundle);
    }

    public void hideRecordStatus() {
        Bundle bundle = new Bundle();
        // A null time tells the overlay to hide the record time.
        bundle.putString("record_total_time", null);
        ContactBridge.send(mFloatSender, bundle);
    }

    /** fromUser: a snapshot the user asked for, which is told; a recording's cover is not. */
    public void showCaptureResult(boolean success, String path, boolean fromUser) {
        if (fromUser) {
            showToast(success ? R.string.live_capture_saved : R.string.live_capture_failed);
        }
    }

    public void showThumbCaptureResult() {
    }

    /** The day picker of a playback page: onlyExisting gives the one made before, or null. */
    public Dialog getCalendarDialog(boolean onlyExisting) {
        // Made once and then kept; with onlyExisting a new one is never made.
        if (mCalendarDialog == null && !onlyExisting && getContext() != null) {
            mCalendarDialog = new X35CalendarDialog(getContext());
        }
        return mCalendarDialog;
    }

    public boolean isLandscapeDisplay() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Whether the page plays recordings rather than live streams. */
    public boolean isPlayback() {
        return false;
    }

    /** The video's width to height changed. */
    public void updateAspect(float aspect) {
        setDisplayAspect(aspect);
    }

    public boolean isPlayButtonShowing() {
        return mPlayButtonShowing;
    }

    public void showPlayButton() {
        // The flag is set before sending, so isPlayButtonShowing matches what the overlay was last
        // told.
        mPlayButtonShowing = true;
        Bundle bundle = new Bundle();
        bundle.putBoolean("play_btn", true);
        ContactBridge.send(mFloatSender, bundle);
    }

    public void hidePlayButton() {
        mPlayButtonShowing = false;
        Bundle bundle = new Bundle();
        bundle.putBoolean("play_btn", false);
        ContactBridge.send(mFloatSender, bundle);
    }
}
