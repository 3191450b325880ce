package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

/**
 * Binds the six plain variables of the cloud storage header to its texts and to the visibility of
 * the cloud video download row. Each variable owns one bit in mDirtyFlags, so a setter rewrites
 * only its own view. The device picture is set by the caller (no expression).
 */
public class X35MainDeviceSettingHeaderCloudStorageBindingImpl extends X35MainDeviceSettingHeaderCloudStorageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * iv_camera_avatar has no expression; it is found by id and lands in slot 7.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_camera_avatar, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public X35MainDeviceSettingHeaderCloudStorageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 is the root LinearLayout, 1 to 6 are the views bound by expression, and 7
        // is the avatar found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private X35MainDeviceSettingHeaderCloudStorageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields: every variable is a String or a boolean.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags that marked these views for binding.
        this.rlCloudVideoDownload.setTag(null);
        this.tvCloudService.setTag(null);
        this.tvDevId.setTag(null);
        this.tvDevName.setTag(null);
        this.tvStorageStatus.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full rebind bit. Every mask in executeBindings includes it, so a
                // full rebind writes all six views.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.devName == variableId) {
            setDevName((java.lang.String) variable);
        }
        else if (BR.devId == variableId) {
            setDevId((java.lang.String) variable);
        }
        else if (BR.hasBought == variableId) {
            // Unboxing a null or non-Boolean value throws, so hasBought cannot be cleared through
            // setVariable.
            setHasBought((boolean) variable);
        }
        else if (BR.btnAction == variableId) {
            setBtnAction((java.lang.String) variable);
        }
        else if (BR.storageStatus == variableId) {
            setStorageStatus((java.lang.String) variable);
        }
        else if (BR.time == variableId) {
            setTime((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDevName(@Nullable java.lang.String DevName) {
        this.mDevName = DevName;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.devName);
        super.requestRebind();
    }
    @Override
    public void setDevId(@Nullable java.lang.String DevId) {
        this.mDevId = DevId;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.devId);
        super.requestRebind();
    }
    @Override
    public void setHasBought(boolean HasBought) {
        this.mHasBought = HasBought;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.hasBought);
        super.requestRebind();
    }
    @Override
    public void setBtnAction(@Nullable java.lang.String BtnAction) {
        this.mBtnAction = BtnAction;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.btnAction);
        super.requestRebind();
    }
    @Override
    public void setStorageStatus(@Nullable java.lang.String StorageStatus) {
        this.mStorageStatus = StorageStatus;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.storageStatus);
        super.requestRebind();
    }
    @Override
    public void setTime(@Nullable java.lang.String Time) {
        this.mTime = Time;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.time);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and cleared under the lock. A setter that runs during this pass
            // sets a new bit for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String devName = mDevName;
        java.lang.String devId = mDevId;
        boolean hasBought = mHasBought;
        java.lang.String btnAction = mBtnAction;
        java.lang.String storageStatus = mStorageStatus;
        java.lang.String time = mTime;
        int hasBoughtViewVISIBLEViewGONE = 0;

        // 0x44 is the hasBought bit 0x4 plus the full rebind bit 0x40. For example, setDevName
        // sets only 0x1, so it leaves the row's visibility as it was.
        if ((dirtyFlags & 0x44L) != 0) {
            if((dirtyFlags & 0x44L) != 0) {
                if(hasBought) {
                        // Bits 0x100 and 0x80 only record which branch was taken; nothing below
                        // reads them.
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read hasBought ? View.VISIBLE : View.GONE
                hasBoughtViewVISIBLEViewGONE = ((hasBought) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x44L) != 0) {
            // api target 1

            this.rlCloudVideoDownload.setVisibility(hasBoughtViewVISIBLEViewGONE);
        }
        // Each view has its own mask, its variable's bit plus 0x40: 0x48 btnAction, 0x42 devId,
        // 0x41 devName, 0x50 storageStatus and 0x60 time.
        if ((dirtyFlags & 0x48L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCloudService, btnAction);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDevId, devId);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDevName, devName);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStorageStatus, storageStatus);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // api target 1

            // The caller may also write tvTime directly (to clear it); the next setTime wins.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, time);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): devName
        flag 1 (0x2L): devId
        flag 2 (0x4L): hasBought
        flag 3 (0x8L): btnAction
        flag 4 (0x10L): storageStatus
        flag 5 (0x20L): time
        flag 6 (0x40L): null
        flag 7 (0x80L): hasBought ? View.VISIBLE : View.GONE
        flag 8 (0x100L): hasBought ? View.VISIBLE : View.GONE
    flag mapping end*/
    //end
}
