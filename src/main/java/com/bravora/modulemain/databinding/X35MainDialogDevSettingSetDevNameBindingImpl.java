package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

/**
 * Binds the rename field to deviceName both ways: the field shows deviceName.get(), and a text
 * watcher writes each edit back with deviceName.set. Setting the same text again is skipped by
 * TextViewBindingAdapter.setText, so the round trip does not move the cursor or loop.
 */
public class X35MainDialogDevSettingSetDevNameBindingImpl extends X35MainDialogDevSettingSetDevNameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The two buttons have no expressions; they are found by id, in slots 2 and 3.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 0 and 1 belong to the root and etDevName, so the id-only views start at 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_cancel, 2);
        sViewsWithIds.put(R.id.tv_confirm, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public X35MainDialogDevSettingSetDevNameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 4 slots: the root, etDevName and the two buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private X35MainDialogDevSettingSetDevNameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the observed deviceName field, local field 0.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // The tags used to find views during mapping are cleared once each view is held.
        // setRootTag then records this binding on the root.
        this.etDevName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only 0x2 is set here, but the text check in executeBindings tests 0x3. A full invalidate
        // therefore both rewrites the text and attaches the watcher.
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // This returns false for any other id. A value that is not an ObservableField fails the
        // cast.
        boolean variableSet = true;
        if (BR.deviceName == variableId) {
            setDeviceName((androidx.databinding.ObservableField<java.lang.String>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDeviceName(@Nullable androidx.databinding.ObservableField<java.lang.String> DeviceName) {
        // Registered as local field 0, so deviceName.set from anywhere reaches onFieldChange and
        // rewrites the field.
        updateRegistration(0, DeviceName);
        // requestRebind defers the text write to the next pass instead of writing it here.
        this.mDeviceName = DeviceName;
        synchronized(this) {
            // Flag 0x1 alone rewrites the text without attaching the watcher again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.deviceName);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDeviceName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDeviceName(androidx.databinding.ObservableField<java.lang.String> DeviceName, int fieldId) {
        // An ObservableField reports every change as BR._all.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true makes the base class schedule a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once into a local, so a concurrent setDeviceName cannot swap it
        // between the null check and get().
        androidx.databinding.ObservableField<java.lang.String> deviceName = mDeviceName;
        java.lang.String deviceNameGet = null;

        // Mask 0x3 covers two cases: deviceName changed (0x1) or a full invalidate (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                // With no deviceName, the text stays null, which setText shows as an empty field.
                if (deviceName != null) {
                    // read deviceName.get()
                    deviceNameGet = deviceName.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etDevName, deviceNameGet);
        }
        // 0x2 is set only by invalidateAll, so the watcher is attached once per full rebind.
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etDevName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etDevNameandroidTextAttrChanged);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etDevNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of deviceName.get()
            //         is deviceName.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etDevName);
            // localize variables for thread safety
            // deviceName
            androidx.databinding.ObservableField<java.lang.String> deviceName = mDeviceName;
            // deviceName != null
            boolean deviceNameJavaLangObjectNull = false;



            // With no deviceName set, edits stay in the view and are not stored.
            deviceNameJavaLangObjectNull = (deviceName) != (null);
            if (deviceNameJavaLangObjectNull) {




                // This set marks flag 0x1 through the registration made in setDeviceName. Any
                // other observer of the same field is told as well.
                deviceName.set(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): deviceName
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
