/*
 * Builds all six page views once in onCreate and hands them to a pager adapter that only attaches
 * and detaches them, while selectPage keeps the tabs, title text and title buttons in step with
 * the shown page. The device page copies the cached device or group list from its manager into a
 * recycler adapter, and redraws it on each resume and again when the server refresh answers. Taps
 * either call selectPage, open a route through Router, or drive the store WebView, which onDestroy
 * releases along with pending posts and the view binding.
 */
package com.bravora.modulemain.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bravora.commonutils.weight.CustomViewpager;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseActivity;
import com.chenenyu.router.Router;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The module's home: a pager of six pages chosen from the bottom tabs (my devices, demo center,
 * store, map, cloud, person centre), the marked tab showing the page. The device page lists the
 * account's devices or its groups, as the switch above it says; a tap on one opens its live view.
 * The store page is the store site, which the title's back, next and refresh drive. The title's
 * home, message and add buttons open those screens. The views come from MainActivity_ViewBinding.
 */
public class MainActivity extends BaseActivity {

    /** The pages, in the pager's order and the tabs' order. */
    static final int PAGE_DEVICE = 0;
    /**
     * These values index mTabs, mTabTexts, mTabTitles and mPages, so the arrays built in onCreate
     * and initPages must keep this order.
     */
    static final int PAGE_DEMO_CENTER = 1;
    static final int PAGE_STORE = 2;
    static final int PAGE_MAP = 3;
    static final int PAGE_CLOUD = 4;
    static final int PAGE_PERSON_CENTER = 5;

    private static final String ROUTE_HOME = "com.bravora.modulemain.activity.home.ChangingHomeActivity";
    private static final String ROUTE_MESSAGE = "com.bradelor.moduleperson.activity.alarm.MessageAlertActivity";
    private static final String ROUTE_ADD_DEVICE = "com.dalvafen.device.activity.common.AddDeviceTypeActivity";
    private static final String ROUTE_DISPLAY = "com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity";
    private static final String ROUTE_ONLINE_KF = "com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity";
    private static final String ROUTE_CUT_PIC = "com.bradelor.moduleperson.activity.resource.nativeResourcesActivity";
    private static final String STORE_URL = "https://www.vendor-site.example/store/";
    private static final String BUNDLE_KEY_UID = "uid_key";

    FrameLayout mTitleFl;
    FrameLayout mTitleBackFl;
    TextView mTitleTv;
    FrameLayout mTitleHomeFl;
    ImageView mTitleHomeIv;
    FrameLayout mTitleMessageFl;
    ImageView mTitleMessageIv;
    FrameLayout mAddTitleBarRight2Fl;
    FrameLayout mAddTitleBarRightFl;
    FrameLayout mTitleStoreFl;
    CustomViewpager mCustomViewPager;
    LinearLayout mDeviceSWLl;
    TextView mDeviceSWTv;
    TextView mGroupSWTv;
    ImageView mTitleAddIv;
    LinearLayout mActionDeviceLl;
    LinearLayout mActionDemoCenterLl;
    LinearLayout mActionStoreLl;
    LinearLayout mActionMapLl;
    LinearLayout mActionCloudLl;
    LinearLayout mActionPersonCenterLl;
    LinearLayout mOnlineFfLl;
    TextView mOnlineFfTv;
    ImageView mOnlineFfIv;
    TextView mDeviceTv;
    TextView mDemosCenterTv;
    TextView mStoreTv;
    TextView mMapTv;
    TextView mCloudTv;
    TextView mPersonCenterTv;
    ImageView mDeviceIv;
    ImageView mDemosCenterIv;
    ImageView mStoreIv;
    ImageView mMapIv;
    ImageView mCloudIv;
    ImageView mPersonCenterIv;
    ImageView mPersonCenterRedDotIv;
    LinearLayout mainContentButtomLl;
    FrameLayout personCenterFl;
    LinearLayout mainFragmentContentLl;
    ImageView mMainCutPicIv;
    TextView mMainCutPicTv;
    LinearLayout mCutPicLl;

    /**
     * Carries refresh answers back to the main thread; onDestroy clears it.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final DeviceAdapter mDeviceAdapter = new DeviceAdapter();
    private Unbinder mUnbinder;
    private LinearLayout[] mTabs;
    private TextView[] mTabTexts;
    private int[] mTabTitles;
    /**
     * Built once in initPages and kept for the activity's life; the pager adapter never inflates
     * pages itself.
     */
    private View[] mPages;
    private TextView mEmptyTv;
    private WebView mStoreWebView;
    /** The device page shows the groups instead of the devices. */
    private boolean mShowGroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_home);
        mUnbinder = ButterKnife.bind(this);

        // The arrays must be filled after ButterKnife.bind, or they would hold nulls.
        mTabs = new LinearLayout[]{mActionDeviceLl, mActionDemoCenterLl, mActionStoreLl, mActionMapLl,
                mActionCloudLl, mActionPersonCenterLl};
        mTabTexts = new TextView[]{mDeviceTv, mDemosCenterTv, mStoreTv, mMapTv, mCloudTv, mPersonCenterTv};
        mTabTitles = new int[]{R.string.home_main_my_device, R.string.home_main_demo_center, R.string.home_main_store,
                R.string.home_main_map, R.string.home_main_cloud, R.string.home_main_person_center};
        // initPages needs mTabs and mTabTitles, and the adapter reads mPages, so it must run
        // between them.
        initPages();
        mCustomViewPager.setAdapter(new HomePagerAdapter());
        // Needs mEmptyTv from initPages; it also resets the switch to devices.
        showDeviceList(false);
        selectPage(PAGE_DEVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the cached list straight away, so the page is not blank while the refresh runs.
        showDeviceList(mShowGroups);
        // The list the Application loaded may be older than this screen; ask the server again.
        DeviceListManager.getDefault().refresh(0, (tag, isServer) -> mMainHandler.post(() -> {
            // Skips redrawing if the activity was destroyed before the post ran.
            if (!isDestroyed()) {
                showDeviceList(mShowGroups);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Drops any refresh redraw still queued, so none runs after the views are unbound.
        mMainHandler.removeCallbacksAndMessages(null);
        if (mStoreWebView != null) {
            // The store WebView is owned here, so it is destroyed with the activity.
            mStoreWebView.destroy();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }

    private void initPages() {
        LayoutInflater inflater = LayoutInflater.from(this);
        mPages = new View[mTabs.length];
        // Inflated with the pager as parent for its layout params but not attached, because
        // instantiateItem adds each page and a view that already has a parent cannot be added
        // again.
        View devicePage = inflater.inflate(R.layout.main_home_page_devices, mCustomViewPager, false);
        RecyclerView list = devicePage.findViewById(R.id.home_device_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mDeviceAdapter);
        mEmptyTv = devicePage.findViewById(R.id.home_device_empty_tv);
        mPages[PAGE_DEVICE] = devicePage;

        // The store layout's root is the WebView itself, hence the cast.
        mStoreWebView = (WebView) inflater.inflate(R.layout.main_home_page_store, mCustomViewPager, false);
        mStoreWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps loading inside this WebView rather than handing
        // them to another app.
        mStoreWebView.setWebViewClient(new WebViewClient());
        // Loading starts at creation, before the store tab is ever chosen.
        mStoreWebView.loadUrl(STORE_URL);
        mPages[PAGE_STORE] = mStoreWebView;

        // The four remaining pages are plain text views showing their tab's title.
        for (int page : new int[]{PAGE_DEMO_CENTER, PAGE_MAP, PAGE_CLOUD, PAGE_PERSON_CENTER}) {
            TextView plain = (TextView) inflater.inflate(R.layout.main_home_page_plain, mCustomViewPager, false);
            plain.setText(mTabTitles[page]);
            mPages[page] = plain;
        }
    }

    /** Shows the page, marks its tab, and fits the title to it. */
    private void selectPage(int page) {
        // Jumps without animation; CustomViewpager ignores swipes unless setScrollable(true),
        // which this class never calls, so tab taps are what change pages.
        mCustomViewPager.setCurrentItem(page, false);
        for (int i = 0; i < mTabs.length; i++) {
            // For example, page 2 marks the store tab selected and chosen-coloured, and every
            // other tab normal.
            boolean chosen = i == page;
            mTabs[i].setSelected(chosen);
            mTabTexts[i].setTextColor(ContextCompat.getColor(this,
                    chosen ? R.color.home_main_tab_chosen : R.color.home_main_tab_normal));
        }
        mTitleTv.setText(mTabTitles[page]);
        // The device/group switch shows only on the device page, and mTitleStoreFl only on the
        // store page.
        mDeviceSWLl.setVisibility(page == PAGE_DEVICE ? View.VISIBLE : View.GONE);
        mTitleStoreFl.setVisibility(page == PAGE_STORE ? View.VISIBLE : View.GONE);
        // Home, message and the second right frame share one visibility, shown on the device page
        // alone.
        int titleButtons = page == PAGE_DEVICE ? View.VISIBLE : View.GONE;
        mTitleHomeFl.setVisibility(titleButtons);
        mTitleMessageFl.setVisibility(titleButtons);
        mAddTitleBarRight2Fl.setVisibility(titleButtons);
    }

    /** Fills the device page with the account's devices, or its groups, and marks the switch. */
    private void showDeviceList(boolean groups) {
        // Remembered so that onResume and the refresh answer redraw the same choice.
        mShowGroups = groups;
        mDeviceSWTv.setSelected(!groups);
        mGroupSWTv.setSelected(groups);
        mDeviceSWTv.setTextColor(ContextCompat.getColor(this, groups ? R.color.home_main_tab_normal : R.color.home_main_tab_chosen));
        mGroupSWTv.setTextColor(ContextCompat.getColor(this, groups ? R.color.home_main_tab_chosen : R.color.home_main_tab_normal));
        // Both managers' lists hold DeviceWrapper items, so one adapter serves both views.
        List<DeviceWrapper> list = groups ? GroupListManager.getDefault().getList() : DeviceListManager.getDefault().getList();
        // setData copies the entries, so later changes to the manager's list appear only on the
        // next showDeviceList.
        mDeviceAdapter.setData(list);
        mEmptyTv.setText(groups ? R.string.home_main_no_group : R.string.home_main_no_device);
        // The empty text names the chosen kind and shows only when its list has no entries.
        mEmptyTv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void onClickHome(View view) {
        Router.build(ROUTE_HOME).go(this);
    }

    void onClickMessage(View view) {
        Router.build(ROUTE_MESSAGE).go(this);
    }

    void onClickAdd(View view) {
        Router.build(ROUTE_ADD_DEVICE).go(this);
    }

    /**
     * The switch's two halves; each redraws the page from the chosen manager.
     */
    void onClickDeviceTab(View view) {
        showDeviceList(false);
    }

    void onClickGroupTab(View view) {
        showDeviceList(true);
    }

    /**
     * Each of the six tab handlers selects its page.
     */
    void onClickAction(View view) {
        selectPage(PAGE_DEVICE);
    }

    void onClickDemoCenter(View view) {
        selectPage(PAGE_DEMO_CENTER);
    }

    void onClickStore(View view) {
        selectPage(PAGE_STORE);
    }

    void onClickMap(View view) {
        selectPage(PAGE_MAP);
    }

    void onClickCloud(View view) {
        selectPage(PAGE_CLOUD);
    }

    void onClickPersonCenter(View view) {
        selectPage(PAGE_PERSON_CENTER);
    }

    void onClickOnlineKf(View view) {
        Router.build(ROUTE_ONLINE_KF).go(this);
    }

    void onClick() {
        Router.build(ROUTE_CUT_PIC).go(this);
    }

    /**
     * Back and next move only when the WebView has history that way, so a tap at either end does
     * nothing.
     */
    void onClickStoreBack(View view) {
        if (mStoreWebView.canGoBack()) {
            mStoreWebView.goBack();
        }
    }

    void onClickStoreNext(View view) {
        if (mStoreWebView.canGoForward()) {
            mStoreWebView.goForward();
        }
    }

    /**
     * Reload fetches the page now shown again, not STORE_URL.
     */
    void onClickStoreRefresh(View view) {
        mStoreWebView.reload();
    }

    /** Opens the live view of a device (or group) of the device page. */
    private void openDisplay(DeviceWrapper wrapper) {
        // Sends only the UID, so devices and groups open the same route by it.
        Router.build(ROUTE_DISPLAY).with(BUNDLE_KEY_UID, wrapper.getUID()).go(this);
    }

    /**
     * Pages live in mPages for the whole activity, so destroyItem only detaches a view and
     * instantiateItem re-adds the same one; the WebView thus keeps its loaded page and history
     * across page switches.
     */
    private class HomePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPages.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(mPages[position]);
            return mPages[position];
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    private class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.Holder> {

        private final List<DeviceWrapper> mData = new ArrayList<>();

        /**
         * Clears, then copies the new entries and redraws the whole list; passing the adapter's
         * own list would empty it first.
         */
        void setData(List<DeviceWrapper> data) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_home_item_device, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            DeviceWrapper wrapper = mData.get(position);
            String name = wrapper.getNickname();
            // A null or empty nickname falls back to the UID, so an unnamed device shows its UID
            // on both lines.
            holder.name.setText(name == null || name.isEmpty() ? wrapper.getUID() : name);
            holder.id.setText(wrapper.getUID());
            // The listener is set again on each bind, so a recycled row opens the device it now
            // shows.
            holder.itemView.setOnClickListener(v -> openDisplay(wrapper));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView id;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.home_device_name_tv);
                id = itemView.findViewById(R.id.home_device_id_tv);
            }
        }
    }
}
