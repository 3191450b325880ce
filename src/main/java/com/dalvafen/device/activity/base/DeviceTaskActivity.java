package com.dalvafen.device.activity.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dalvafen.device.pojo.DeviceSetupInfo;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Base of the add-device flow's pages: sets the page's layout, binds its views, then runs {@link #init()}.
 */
public abstract class DeviceTaskActivity extends BaseActivity {

    /** The flow's pages that are open, oldest first. */
    private static final List<DeviceTaskActivity> sTaskPages = new ArrayList<>();

    protected DeviceSetupInfo mSetupInfo;

    protected abstract int getLayoutId();

    protected void init() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before setContentView and init, so a page that closes the flow from init is in the
        // list itself.
        sTaskPages.add(this);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        // Removed on destroy so the list holds only pages still alive. Lifecycle calls run on the
        // main thread, which is the only thread that touches the list.
        sTaskPages.remove(this);
        super.onDestroy();
    }

    protected String getSourceString(int resId) {
        return getString(resId);
    }

    /**
     * Closes the flow's pages opened after its first one, this one included.
     *
     * @param keepFirst false closes the first page too; a page that is itself the first just closes
     */
    protected void backToFirstActivity(boolean keepFirst) {
        // The caller added itself in onCreate, so the list is not empty here.
        DeviceTaskActivity first = sTaskPages.get(0);
        // Iterates a copy so the list may change while pages close.
        for (DeviceTaskActivity page : new ArrayList<>(sTaskPages)) {
            // With pages A, B and C, C calling with true closes B and C and leaves A. A calling
            // with true closes all three.
            if (page != first || !keepFirst || first == this) {
                page.finish();
            }
        }
    }
}
