package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.mvvmbase.IViewAction;
import com.bravora.commonutils.mvvmbase.ViewAction;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the view models of the device settings list screens. initData resolves the device from
 * the intent's extras ("uid_key" through DeviceListManager, "channel", "from") into the fields the
 * subclasses read; the subclasses then build their rows with addSection / addCommonItem /
 * addCheckboxItem and publish them with postItems. Besides the rows the screen observes:
 * actions (getAction, every one delivered, in order), the loading dialog (getLoading) and
 * messages (getMessage). All of these may be posted from any thread.
 */
public class X35BaseSettingCommonListVM extends AndroidViewModel {

    public static final String BUNDLE_UID = "uid_key";
    public static final String BUNDLE_CHANNEL = "channel";
    public static final String BUNDLE_FROM = "from";

    /** Message kinds of {@link Message}. */
    public static final int MSG_ERROR = 0;
    public static final int MSG_TIPS = 1;
    public static final int MSG_SUCCESS = 2;

    protected DeviceWrapper mDeviceWrapper;
    protected MonitorDevice mDevice;
    /**
     * The settings of the device's channel as last fetched (mDevice.getOptions(mCurrentChannel));
     * the groups of the whole device are the same in each channel's options.
     */
    protected Options mDeviceOption;
    protected DeviceInfo mDeviceInfo;
    protected int mCurrentChannel;
    /** Where the screen was opened from ("from" extra, 0 when absent); 10 keeps the connection. */
    protected int mFrom;
    protected String mAccessToken;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Rows may be added from worker threads. Iterating needs synchronized(mItems), as getItemByTag
     * and postItems do.
     */
    private final List<X35SettingItem> mItems = Collections.synchronizedList(new ArrayList<>());
    private final MutableLiveData<List<X35SettingItem>> mItemsData = new MutableLiveData<>();
    private final QueueLiveData<IViewAction> mAction = new QueueLiveData<>();
    private final QueueLiveData<Message> mMessage = new QueueLiveData<>();
    private final MutableLiveData<Loading> mLoading = new MutableLiveData<>();
    private boolean mInitialized;

    public X35BaseSettingCommonListVM(@NonNull Application application) {
        super(application);
    }

    /**
     * Finds the device of the intent's "uid_key" in the device list and reads "channel" and
     * "from". Returns whether the device was found; the screen closes when it is not, since
     * nothing here works without it. Calling it again returns the first answer.
     */
    public boolean findDevice(Intent intent) {
        // The first device found sticks; a later intent is ignored.
        if (mDeviceWrapper != null) {
            return true;
        }
        if (intent == null) {
            return false;
        }
        String uid = intent.getStringExtra(BUNDLE_UID);
        DeviceWrapper wrapper = uid == null ? null : DeviceListManager.getDefault().findDevice(uid);
        if (wrapper == null) {
            return false;
        }
        mDeviceWrapper = wrapper;
        mDeviceInfo = wrapper.getInfo();
        mDevice = wrapper.getDevice();
        // Channel 0 when the extra is absent; mDeviceOption is that channel's options.
        mCurrentChannel = intent.getIntExtra(BUNDLE_CHANNEL, 0);
        mDeviceOption = mDevice.getOptions(mCurrentChannel);
        mFrom = intent.getIntExtra(BUNDLE_FROM, 0);
        mAccessToken = UserCache.getInstance().getAccessToken();
        return true;
    }

    /**
     * Reads the intent (see findDevice). Subclasses call this first and then fetch and build their
     * rows. The screen calls it once per view model, so a rotation does not fetch again.
     */
    public void initData(Intent intent) {
        // Set before findDevice, so isInitialized is true even when the device is not found.
        mInitialized = true;
        findDevice(intent);
    }

    /** Whether initData has run for this view model. */
    public boolean isInitialized() {
        return mInitialized;
    }

    public DeviceWrapper getDeviceWrapper() {
        return mDeviceWrapper;
    }

    public int getCurrentChannel() {
        return mCurrentChannel;
    }

    protected String getString(int resId) {
        return getApplication().getString(resId);
    }

    protected int dp(int dp) {
        return Math.round(dp * getApplication().getResources().getDisplayMetrics().density);
    }

    //region rows

    /** Adds a section header row. */
    public X35SettingItem addSection(String title) {
        return addItem(new X35SettingItem(X35SettingItem.TYPE_SECTION, title));
    }

    /** Adds a plain row with a next arrow. */
    public X35SettingItem addCommonItem(String title) {
        return addItem(new X35SettingItem(X35SettingItem.TYPE_COMMON, title));
    }

    /** Adds a plain row with a sub title (under the title) and a right text (either may be null). */
    public X35SettingItem addCommonItem(String title, String subTitle, String rightText) {
        return addItem(new X35SettingItem(X35SettingItem.TYPE_COMMON, title, subTitle, rightText));
    }

    /** Adds a row with a switch; the row's checked state is the switch's. */
    public X35SettingItem addCheckboxItem(String title, String subTitle) {
        return addItem(new X35SettingItem(X35SettingItem.TYPE_CHECKBOX, title, subTitle, null));
    }

    protected X35SettingItem addItem(X35SettingItem item) {
        mItems.add(item);
        return item;
    }

    /** The first row with this tag, or null. */
    public X35SettingItem getItemByTag(String tag) {
        synchronized (mItems) {
            for (X35SettingItem item : mItems) {
                if (tag != null && tag.equals(item.getItemTag())) {
                    return item;
                }
            }
        }
        return null;
    }

    /** The rows being built (the list itself: clearing it clears the rows). */
    public List<X35SettingItem> getSettingItemsData() {
        return mItems;
    }

    public void removeAllItems() {
        mItems.clear();
    }

    /** Publishes the rows as they are now; the screen shows them. */
    public void postItems() {
        List<X35SettingItem> copy;
        synchronized (mItems) {
            // A copy taken under the lock, so the screen's list does not change while rows are
            // still added.
            copy = new ArrayList<>(mItems);
        }
        // Plain LiveData keeps only the latest of several quick posts. Each copy holds all rows,
        // so that loses nothing here.
        mItemsData.postValue(copy);
    }

    public LiveData<List<X35SettingItem>> getItems() {
        return mItemsData;
    }

    //endregion

    //region actions

    /**
     * The screen's actions. Every value set or posted reaches each observer, in order, even when
     * several come before the screen is started; an observer hears only the values sent after it
     * began observing.
     */
    public MutableLiveData<IViewAction> getAction() {
        return mAction;
    }

    /** Sends an action from any thread. */
    public void postAction(IViewAction action) {
        mAction.postValue(action);
    }

    /** Sends an action with data from any thread. */
    public void setAction(ViewAction<?> action) {
        // Posted, not set, so this works from any thread too.
        mAction.postValue(action);
    }

    //endregion

    //region loading and messages

    public LiveData<Loading> getLoading() {
        return mLoading;
    }

    public LiveData<Message> getMessage() {
        return mMessage;
    }

    /** Shows the loading dialog without text; back closes it. */
    public void showLoading() {
        postLoading(new Loading(true, null, null, 0, true, false));
    }

    /**
     * Shows the loading dialog with a message and a button; a tap on the button hands operation
     * to {@link #onLoadingOperation(int)}. Back does nothing.
     */
    public void showLoading(String message, String buttonText, int operation) {
        postLoading(new Loading(true, message, buttonText, operation, false, false));
    }

    /** Shows the loading dialog with a message. */
    public void showLoading(String message, boolean cancelable, boolean canceledOnTouchOutside) {
        postLoading(new Loading(true, message, null, 0, cancelable, canceledOnTouchOutside));
    }

    public void dismissLoading() {
        postLoading(new Loading(false, null, null, 0, true, false));
    }

    private void postLoading(Loading loading) {
        // Each value is set in turn on the main thread. A show and a dismiss posted close together
        // are then both seen, where postValue could keep only the last.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mLoading.setValue(loading);
        } else {
            mMainHandler.post(() -> mLoading.setValue(loading));
        }
    }

    /** The screen reports a tap on the loading dialog's button. */
    public void performLoadingOperation(int operation) {
        onLoadingOperation(operation);
    }

    /** A tap on the loading dialog's button (see showLoading with a button); nothing by default. */
    protected void onLoadingOperation(int operation) {
    }

    public void showErrorMsg(String msg) {
        mMessage.postValue(new Message(MSG_ERROR, msg));
    }

    public void showTipsMsg(String msg) {
        mMessage.postValue(new Message(MSG_TIPS, msg));
    }

    public void showSuccessMsg(String msg) {
        mMessage.postValue(new Message(MSG_SUCCESS, msg));
    }

    //endregion

    @Override
    protected void onCleared() {
        // Drops loading values still waiting, so none is set after the view model is cleared.
        mMainHandler.removeCallbacksAndMessages(null);
        super.onCleared();
    }

    /** The state of the loading dialog. */
    public static class Loading {
        public final boolean show;
        public final String message;
        /** Text of the dialog's button, or null for none. */
        public final String buttonText;
        /** Handed to onLoadingOperation on a tap on the button. */
        public final int operation;
        public final boolean cancelable;
        public final boolean canceledOnTouchOutside;

        public Loading(boolean show, String message, String buttonText, int operation,
                       boolean cancelable, boolean canceledOnTouchOutside) {
            this.show = show;
            this.message = message;
            this.buttonText = buttonText;
            this.operation = operation;
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
        }
    }

    /** A message for the user: error, tip or success (MSG_*). */
    public static class Message {
        public final int type;
        public final String text;

        public Message(int type, String text) {
            this.type = type;
            this.text = text;
        }
    }

    /**
     * LiveData that loses no value. Plain LiveData keeps only the latest value, so of several
     * postValue calls before the main thread runs, or several setValue calls while the screen is
     * not started, an observer would hear only the last. Here each value is queued per observer
     * and handed over in order once the observer is active; postValue hands each value to the main
     * thread on its own.
     */
    static class QueueLiveData<T> extends MutableLiveData<T> {

        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final List<QueueObserver> mObservers = new ArrayList<>();

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            QueueObserver queued = new QueueObserver(observer);
            // Each observer gets its own queue. LiveData makes observe, removeObserver and
            // setValue main-thread calls, so the list needs no lock.
            mObservers.add(queued);
            super.observe(owner, queued);
        }

        @Override
        public void observeForever(@NonNull Observer<? super T> observer) {
            QueueObserver queued = new QueueObserver(observer);
            mObservers.add(queued);
            super.observeForever(queued);
        }

        @Override
        public void removeObserver(@NonNull Observer<? super T> observer) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                QueueObserver queued = mObservers.get(i);
                // LiveData removes a lifecycle observer by the wrapper it was given, which is the
                // QueueObserver, while callers pass their own observer. Both must match.
                if (queued == observer || queued.mTarget == observer) {
                    mObservers.remove(i);
                    super.removeObserver(queued);
                }
            }
        }

        @Override
        public void setValue(T value) {
            for (QueueObserver queued : mObservers) {
                // Queued for every observer, active or not. An inactive one drains its queue when
                // LiveData next calls it on becoming active.
                queued.mPending.add(value);
            }
            super.setValue(value);
        }

        @Override
        public void postValue(T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setValue(value);
            } else {
                // One runnable per value, so unlike MutableLiveData.postValue no value replaces
                // another before the main thread runs.
                mHandler.post(() -> setValue(value));
            }
        }

        private class QueueObserver implements Observer<T> {
            final Observer<? super T> mTarget;
            final List<T> mPending = new ArrayList<>();

            QueueObserver(Observer<? super T> target) {
                mTarget = target;
            }

            @Override
            public void onChanged(T ignored) {
                // The values set since this observer last heard, not only the latest.
                while (!mPending.isEmpty()) {
                    // Removed before the call, so a value set from inside the callback joins the
                    // queue and is delivered in this same loop.
                    mTarget.onChanged(mPending.remove(0));
                }
            }
        }
    }
}
