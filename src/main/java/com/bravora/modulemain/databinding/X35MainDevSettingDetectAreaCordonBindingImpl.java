/*
 * Binds the detection area and cordon settings screen to an X35DevSettingDetectCordonAreaVM. It
 * observes the VM's mode and customEnabled LiveData and turns them into view visibility,
 * clickability, the switch's checked state and the clear button's text. It forwards clicks and
 * switch changes back to VM methods. Any change to vm, mode or customEnabled sets a bit in
 * mDirtyFlags and requests a rebind; executeBindings later takes and clears those bits under the
 * lock and updates only the views whose inputs changed. Click and checked-change events arrive
 * through listener objects that carry a numeric source id and call back into the two
 * _internalCallback methods.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

/**
 * Implements both callback listener interfaces so that every listener field can route its events
 * back through this one object, told apart by source id.
 */
public class X35MainDevSettingDetectAreaCordonBindingImpl extends X35MainDevSettingDetectAreaCordonBinding implements com.bravora.modulemain.generated.callback.OnClickListener.Listener, com.bravora.modulemain.generated.callback.OnCheckedChangeListener.Listener {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps views that have ids but no bound expressions to slots 12 to 20 of the bindings array so
     * mapBindings can find them; slots 0 to 11 are the views the constructor untags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text1, 12);
        sViewsWithIds.put(R.id.tv_area_des, 13);
        sViewsWithIds.put(R.id.tv_cordon_des, 14);
        sViewsWithIds.put(R.id.content_view_fl, 15);
        sViewsWithIds.put(R.id.display_view, 16);
        sViewsWithIds.put(R.id.grid_view, 17);
        sViewsWithIds.put(R.id.content_view_guide_rl, 18);
        sViewsWithIds.put(R.id.guide_iv, 19);
        sViewsWithIds.put(R.id.cordon_guide_tip_iv, 20);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView6;
    /**
     * mboundView6 and mboundView8 have no field in the base binding; executeBindings sets them to
     * the region and line visibilities respectively.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView8;
    // listeners
    private final View.OnClickListener mCallback15;
    /**
     * Each listener wraps this object with a fixed source id: 2 and 4 lead to onClickArea, 3 and 5
     * to onClickCordon, 6 to onClickSelectAll and 7 to onClickClear.
     */
    private final View.OnClickListener mCallback11;
    /**
     * Created with source id 1, it is the only checked-change listener, which is why
     * _internalCallbackOnCheckedChanged never looks at its sourceId.
     */
    private final com.bravora.commonutils.weight.SwitchButton.OnCheckedChangeListener mCallback10;
    private final View.OnClickListener mCallback16;
    private final View.OnClickListener mCallback12;
    private final View.OnClickListener mCallback13;
    private final View.OnClickListener mCallback14;

    /**
     * mapBindings walks the inflated view tree and fills a 21-slot array, indexed 0 to 20, which
     * the private constructor unpacks into typed fields.
     */
    public X35MainDevSettingDetectAreaCordonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private X35MainDevSettingDetectAreaCordonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed LiveData slots: slot 0 for vm.mode and slot 1 for
        // vm.customEnabled, matching the updateLiveDataRegistration calls in executeBindings.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (com.app.jagles.view.JAGLSurfaceView) bindings[16]
            , (com.bravora.commonutils.weight.JAGridView) bindings[17]
            , (androidx.constraintlayout.widget.Group) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.bravora.commonutils.weight.SwitchButton) bindings[2]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.view.View) bindings[9]
            );
        // Resets the tags that layout mapping used to locate bound views, leaving each view's tag
        // null.
        this.groupContent.setTag(null);
        this.ivArea.setTag(null);
        this.ivCordon.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (androidx.appcompat.widget.AppCompatImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.sbCustom.setTag(null);
        this.scrollView.setTag(null);
        this.tvArea.setTag(null);
        this.tvClear.setTag(null);
        this.tvCordon.setTag(null);
        this.tvSelectAll.setTag(null);
        this.view01.setTag(null);
        // Stores this binding on the root view so a later lookup from that view returns this
        // instance.
        setRootTag(root);
        // listeners
        mCallback15 = new com.bravora.modulemain.generated.callback.OnClickListener(this, 6);
        mCallback11 = new com.bravora.modulemain.generated.callback.OnClickListener(this, 2);
        mCallback16 = new com.bravora.modulemain.generated.callback.OnClickListener(this, 7);
        mCallback12 = new com.bravora.modulemain.generated.callback.OnClickListener(this, 3);
        mCallback13 = new com.bravora.modulemain.generated.callback.OnClickListener(this, 4);
        mCallback14 = new com.bravora.modulemain.generated.callback.OnClickListener(this, 5);
        mCallback10 = new com.bravora.modulemain.generated.callback.OnCheckedChangeListener(this, 1);
        // Called after every listener field is assigned, so the first full binding pass it
        // schedules installs these listeners on the views.
        invalidateAll();
    }

    /**
     * Replaces every pending bit, including the all-ones start value, with flag 0x10 alone. That
     * bit matches every top-level mask executeBindings tests (0x17, 0x16, 0x15, 0x10), so all
     * views refresh and the one-time image and switch-listener setup runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Any remaining bit means a rebind is still owed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.vm is accepted; any other id returns false and leaves the binding untouched, and a
     * value of another type fails in the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.bravora.modulemain.x350.model.X35DevSettingDetectCordonAreaVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the VM before marking flag 0x4, so the rebind reads the new instance and registers
     * that instance's mode and customEnabled LiveData.
     */
    @Override
    public void setVm(@Nullable com.bravora.modulemain.x350.model.X35DevSettingDetectCordonAreaVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration: 0 is vm.mode and 1 is
     * vm.customEnabled. Any other slot reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmMode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmCustomEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Marks flag 0x1 only for a whole-object change (BR._all); returning true tells the base class
     * that a rebind is needed.
     */
    private boolean onChangeVmMode(androidx.lifecycle.MutableLiveData<java.lang.String> VmMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as for mode, but marks flag 0x2 for customEnabled.
     */
    private boolean onChangeVmCustomEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmCustomEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies the dirty bits and clears them under the lock, so a change arriving during this pass
     * schedules a new pass instead of being lost. The masks combine mapped flags: 0x17 is mode,
     * customEnabled, vm and full refresh; 0x15 leaves out customEnabled; 0x16 leaves out mode.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> VmMode = null;
        java.lang.String VmModeGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmCustomEnabled = null;
        java.lang.Boolean VmCustomEnabledGetValue = null;
        boolean customEnabled = false;
        int customEnabledViewVISIBLEViewGONE = 0;
        boolean customEnabledViewVISIBLEViewGONEIntGONE = false;
        java.lang.String vmModeEqualsLineTvClearText = null;
        int vmModeEqualsRegionViewVISIBLEViewINVISIBLE = 0;
        int vmModeEqualsLineViewVISIBLEViewINVISIBLE = 0;
        int customEnabledRegionVisibilityViewINVISIBLE = 0;
        int customEnabledHiddenViewGONERegionVisibility = 0;
        int customEnabledLineVisibilityViewINVISIBLE = 0;
        com.bravora.modulemain.x350.model.X35DevSettingDetectCordonAreaVM Vm = mVm;

        if ((dirtyFlags & 0x17L) != 0) {


            // A change to customEnabled alone skips re-reading mode, so the clear button text is
            // recomputed only when mode, vm or everything changes.
            if ((dirtyFlags & 0x15L) != 0) {
                    if (Vm != null) {
                        // read vm.mode
                        VmMode = Vm.mode;
                    }
                    // Observes the current mode LiveData under slot 0, or drops the observer when
                    // VmMode is null, so later value changes come back through onFieldChange.
                    updateLiveDataRegistration(0, VmMode);


                    if (VmMode != null) {
                        // read vm.mode.getValue()
                        VmModeGetValue = VmMode.getValue();
                    }


                    // read "line".equals(vm.mode.getValue())
                    boolean vmModeEqualsLine = "line".equals(VmModeGetValue);
                if((dirtyFlags & 0x15L) != 0) {
                    if(vmModeEqualsLine) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x10000L) != 0) {
                    if(vmModeEqualsLine) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                    // read "line".equals(vm.mode.getValue()) ? tvClear.getResources().getString(R.string.devicesetting_Clear_cordon) : tvClear.getResources().getString(R.string.clear)
                    vmModeEqualsLineTvClearText = ((vmModeEqualsLine) ? (tvClear.getResources().getString(R.string.devicesetting_Clear_cordon)) : (tvClear.getResources().getString(R.string.clear)));
            }


                // Read even when only mode changed, because customEnabled feeds every visibility
                // computed below.
                if (Vm != null) {
                    // read vm.customEnabled
                    VmCustomEnabled = Vm.customEnabled;
                }
                // Same registration as for mode, under slot 1, so switch state changes in the VM
                // trigger onChangeVmCustomEnabled.
                updateLiveDataRegistration(1, VmCustomEnabled);


                if (VmCustomEnabled != null) {
                    // read vm.customEnabled.getValue()
                    VmCustomEnabledGetValue = VmCustomEnabled.getValue();
                }
            // safeUnbox turns a null Boolean, from a missing VM or an unset LiveData, into false,
            // so the screen falls back to its disabled layout.
            customEnabled = androidx.databinding.ViewDataBinding.safeUnbox(VmCustomEnabledGetValue);
            if((dirtyFlags & 0x17L) != 0) {
                if(customEnabled) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                }
            }


            // read vm.customEnabled ? View.VISIBLE : View.GONE
            customEnabledViewVISIBLEViewGONE = ((customEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read (vm.customEnabled ? View.VISIBLE : View.GONE) == View.GONE
            customEnabledViewVISIBLEViewGONEIntGONE = (customEnabledViewVISIBLEViewGONE == android.view.View.GONE);
            if((dirtyFlags & 0x17L) != 0) {
                if(customEnabledViewVISIBLEViewGONEIntGONE) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
        }


        // Mode-based visibilities are computed only when the bits set above call for them. When
        // customEnabled is false they are not needed, because the final combination replaces them
        // with INVISIBLE or GONE.
        if ((dirtyFlags & 0x31000L) != 0) {

                if (Vm != null) {
                    // read vm.mode
                    VmMode = Vm.mode;
                }
                updateLiveDataRegistration(0, VmMode);


                if (VmMode != null) {
                    // read vm.mode.getValue()
                    VmModeGetValue = VmMode.getValue();
                }

            // "region" gives VISIBLE; any other mode, including null, gives INVISIBLE, which hides
            // the view but keeps its layout space.
            if ((dirtyFlags & 0x21000L) != 0) {

                    // read "region".equals(vm.mode.getValue())
                    boolean vmModeEqualsRegion = "region".equals(VmModeGetValue);
                if((dirtyFlags & 0x21000L) != 0) {
                    if(vmModeEqualsRegion) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                    // read "region".equals(vm.mode.getValue()) ? View.VISIBLE : View.INVISIBLE
                    vmModeEqualsRegionViewVISIBLEViewINVISIBLE = ((vmModeEqualsRegion) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // Runs when customEnabled is true (bit 0x10000 set above). "line" gives VISIBLE, and
            // anything else gives INVISIBLE.
            if ((dirtyFlags & 0x10000L) != 0) {

                    // read "line".equals(vm.mode.getValue())
                    boolean vmModeEqualsLine = "line".equals(VmModeGetValue);
                if((dirtyFlags & 0x15L) != 0) {
                    if(vmModeEqualsLine) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x10000L) != 0) {
                    if(vmModeEqualsLine) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                    // read "line".equals(vm.mode.getValue()) ? View.VISIBLE : View.INVISIBLE
                    vmModeEqualsLineViewVISIBLEViewINVISIBLE = ((vmModeEqualsLine) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
        }

        // Example: customEnabled true with mode "region" gives mboundView6, tvSelectAll and view01
        // VISIBLE and mboundView8 INVISIBLE. customEnabled false gives INVISIBLE for both image
        // views and GONE for tvSelectAll and view01, whatever the mode.
        if ((dirtyFlags & 0x17L) != 0) {

                // read vm.customEnabled ? regionVisibility : View.INVISIBLE
                customEnabledRegionVisibilityViewINVISIBLE = ((customEnabled) ? (vmModeEqualsRegionViewVISIBLEViewINVISIBLE) : (android.view.View.INVISIBLE));
                // gone while custom detection is off, otherwise follows the region mode
                customEnabledHiddenViewGONERegionVisibility = ((customEnabledViewVISIBLEViewGONEIntGONE) ? (android.view.View.GONE) : (vmModeEqualsRegionViewVISIBLEViewINVISIBLE));
                // read vm.customEnabled ? lineVisibility : View.INVISIBLE
                customEnabledLineVisibilityViewINVISIBLE = ((customEnabled) ? (vmModeEqualsLineViewVISIBLEViewINVISIBLE) : (android.view.View.INVISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x16L) != 0) {

            // Runs on a customEnabled, vm or full change but not on a mode-only change. The six
            // clickable views keep their listeners but are clickable only while customEnabled is
            // true.
            this.groupContent.setVisibility(customEnabledViewVISIBLEViewGONE);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.ivArea, mCallback11, customEnabled);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.ivCordon, mCallback12, customEnabled);
            this.sbCustom.setChecked(customEnabled);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.tvArea, mCallback13, customEnabled);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.tvClear, mCallback16, customEnabled);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.tvCordon, mCallback14, customEnabled);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.tvSelectAll, mCallback15, customEnabled);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Only on a full refresh (flag 0x10): the two preview images and the switch listener
            // do not depend on the VM, so later changes leave them alone.
            com.bravora.commonutils.mvvmbase.MyViewBindingAdapter.loadImage(this.ivArea, getDrawableFromResource(this.ivArea, R.drawable.x35_setting_detect_img_area), (android.graphics.drawable.Drawable) null, (android.graphics.drawable.Drawable) null);
            com.bravora.commonutils.mvvmbase.MyViewBindingAdapter.loadImage(this.ivCordon, getDrawableFromResource(this.ivCordon, R.drawable.x35_setting_detect_img_line), (android.graphics.drawable.Drawable) null, (android.graphics.drawable.Drawable) null);
            com.bravora.commonutils.mvvmbase.MyViewBindingAdapter.setSwitchButtonCheckedChangedListener(this.sbCustom, mCallback10);
        }
        if ((dirtyFlags & 0x17L) != 0) {

            this.mboundView6.setVisibility(customEnabledRegionVisibilityViewINVISIBLE);
            this.mboundView8.setVisibility(customEnabledLineVisibilityViewINVISIBLE);
            this.tvSelectAll.setVisibility(customEnabledHiddenViewGONERegionVisibility);
            this.view01.setVisibility(customEnabledHiddenViewGONERegionVisibility);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Mode "line" shows R.string.devicesetting_Clear_cordon. Any other mode, including
            // null from a missing VM or an unset LiveData, shows R.string.clear.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvClear, vmModeEqualsLineTvClearText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        com.bravora.modulemain.x350.model.X35DevSettingDetectCordonAreaVM vm = mVm;



        // sourceId is the id given to the listener in the constructor, and the image and text of
        // one option share a VM method. A null vm or an unknown id makes the click do nothing.
        switch(sourceId) {
            case 6: {
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {




                    vm.onClickSelectAll();
                }
                break;
            }
            case 2: {
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {




                    vm.onClickArea();
                }
                break;
            }
            case 7: {
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {




                    vm.onClickClear();
                }
                break;
            }
            case 3: {
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {




                    vm.onClickCordon();
                }
                break;
            }
            case 4: {
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {




                    vm.onClickArea();
                }
                break;
            }
            case 5: {
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {




                    vm.onClickCordon();
                }
                break;
            }
        }
        return;
    }
    /**
     * Passes the switch's two boolean arguments to vm.onCustomCheckedChanged unchanged and ignores
     * the button itself. A null vm drops the event.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , com.bravora.commonutils.weight.SwitchButton callbackArg_0, boolean callbackArg_1, boolean callbackArg_2) {
        // localize variables for thread safety
        // vm
        com.bravora.modulemain.x350.model.X35DevSettingDetectCordonAreaVM vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {




            vm.onCustomCheckedChanged(callbackArg_1, callbackArg_2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.mode
        flag 1 (0x2L): vm.customEnabled
        flag 2 (0x4L): vm
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
