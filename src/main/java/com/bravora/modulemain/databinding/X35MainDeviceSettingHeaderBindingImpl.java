/*
 * Binds one X35DevSettingHeaderInfo bean to the device-setting header views: name, ID, model,
 * firmware version, status texts, an avatar image, a switch and three network-type radio buttons.
 * Its state is a 64-bit dirty mask guarded by this object's lock. setData and property-change
 * callbacks from the bean set bits in the mask, and requestRebind schedules executeBindings.
 * executeBindings takes and clears the mask, rereads only the getters whose bits are set, then
 * writes only the affected views. Bit 0x1 (set by setData and by an all-properties change) and bit
 * 0x1000000 (set by invalidateAll) are in every mask, so either one refreshes every view.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

/**
 * Concrete binding for the header layout; the base class receives the view references, and this
 * class adds the expression logic and dirty tracking.
 */
public class X35MainDeviceSettingHeaderBindingImpl extends X35MainDeviceSettingHeaderBinding {

    /**
     * No included sub-layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression; mapBindings finds them by id instead of by
     * binding tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Puts the radio group into slot 17 of the bindings array, the last of the 18 slots passed
        // to mapBindings.
        sViewsWithIds.put(R.id.rg_network_type, 17);
    }
    /**
     * Root of the layout at slot 0, kept only so its binding tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Header container at slot 1 whose background follows showStatus.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    /**
     * Container at slot 14 whose visibility follows showStatus.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView14;

    public X35MainDeviceSettingHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the size of the bindings array that mapBindings fills, indices 0 to 17, and it
        // must match the slot numbers used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private X35MainDeviceSettingHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed objects: the bean, registered at local field id 0 by setData
        // and dispatched from case 0 of onFieldChange. The casts that follow pass the array slots
        // in the order of the base constructor's parameters, so a slot and a parameter must stay
        // in step.
        super(bindingComponent, root, 1
            , (com.bravora.commonutils.weight.SwitchButton) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioGroup) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            );
        // Clears the binding tags that mapBindings used to locate each view, so they no longer
        // hold layout markers; the radio button tags are later filled with tag strings from the
        // bean.
        this.cbHeaderDev.setTag(null);
        this.ivCameraAvatar.setTag(null);
        this.llNetworkType.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView14 = (android.widget.RelativeLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.rbNetwork4g.setTag(null);
        this.rbNetworkAuto.setTag(null);
        this.rbNetworkWifi.setTag(null);
        this.tvDevConnectStatus.setTag(null);
        this.tvDevFirmwareVersion.setTag(null);
        this.tvDevId.setTag(null);
        this.tvDevInfoAccent.setTag(null);
        this.tvDevModel.setTag(null);
        this.tvDevName.setTag(null);
        this.tvDevType.setTag(null);
        this.tvNetworkRemind.setTag(null);
        // Attaches this binding to the root view so a later bind on the same root returns this
        // object.
        setRootTag(root);
        // Schedules a first full pass, so the views show the bean's values (or defaults when none
        // is set) without waiting for a change.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask instead of OR-ing into it; bit 24 alone is enough because
                // every mask tested in executeBindings contains it.
                mDirtyFlags = 0x1000000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work whenever any dirty bit is still set; this layout has no child
            // bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo Data) {
        // Moves the property-change listener from the previous bean to this one at local field id
        // 0; the field is stored afterwards, and the rebind follows.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 marks every expression dirty, because each mask in executeBindings contains
            // it.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its data variable changed, then asks for a rebind
        // so the views catch up on the next frame.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each bean property id to its own bit from 0x1 to 0x800000, following the flag table at
     * the end of the class. For example, a deviceName change sets 0x40, and only the mask
     * 0x1000041 contains it, so the next pass rereads getDeviceName and updates tvDevName's text
     * alone. Unknown ids return false and trigger nothing.
     */
    private boolean onChangeData(com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo Data, int fieldId) {
        // An all-properties notification sets the same bit as setData, which refreshes every view.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.showStatus) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.deviceImgUrl) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.placeDrawable) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.errorDrawable) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.canEdit) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.deviceName) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.showCheckBox) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.deviceBaseInfoText) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.deviceIDText) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.devModelText) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.showDevModel) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.hasNewVersion) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.deviceVersionText) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.supportSwitchNetworkType) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.networkTypeAuto) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.networkTypeAutoTag) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.networkType4G) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == BR.networkType4GTag) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == BR.networkTypeWiFi) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == BR.networkTypeWifiTag) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == BR.networkRemind) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == BR.deviceStatusTitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == BR.deviceStatusText) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared under the lock, so a change that arrives while the views
        // are being written sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The bean is read once into a local. When it is null, every value below keeps its
        // default: texts and drawables null, flags false, and visibilities taken from false or
        // null inputs.
        com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo Data = mData;
        java.lang.String DataDeviceName = null;
        boolean DataShowDevModel = false;
        java.lang.String DataDeviceBaseInfoText = null;
        java.lang.String DataDeviceVersionText = null;
        java.lang.String DataDeviceStatusText = null;
        int tvNetworkRemindVISIBLEGONE = 0;
        boolean DataCanEdit = false;
        int llNetworkTypeVISIBLEGONE = 0;
        boolean DataSupportSwitchNetworkType = false;
        boolean DataNetworkTypeAuto = false;
        boolean DataShowStatus = false;
        java.lang.CharSequence DataNetworkRemind = null;
        java.lang.String DataNetworkTypeAutoTag = null;
        java.lang.String DataNetworkType4GTag = null;
        java.lang.String DataNetworkTypeWifiTag = null;
        boolean DataShowCheckBox = false;
        java.lang.String DataDeviceStatusTitle = null;
        boolean DataNetworkType4G = false;
        android.graphics.drawable.Drawable tvDevFirmwareVersionDrawableEnd = null;
        java.lang.String DataDeviceImgUrl = null;
        android.graphics.drawable.Drawable DataErrorDrawable = null;
        android.graphics.drawable.Drawable tvDevNameDrawableEnd = null;
        android.graphics.drawable.Drawable DataPlaceDrawable = null;
        int tvDevModelVISIBLEGONE = 0;
        int cbHeaderDevVISIBLEGONE = 0;
        boolean DataHasNewVersion = false;
        android.graphics.drawable.Drawable mboundView1Background = null;
        int mboundView14VISIBLEGONE = 0;
        java.lang.String DataDeviceIDText = null;
        boolean DataIsNetworkTypeWiFi = false;
        java.lang.String DataDevModelText = null;

        // 0x1ffffff covers bits 0 to 24. When none is set, nothing is read here, and the write
        // checks below test the same bits, so no view is touched either.
        if ((dirtyFlags & 0x1ffffffL) != 0) {


            // Each read block tests its property's own bit together with 0x1 and 0x1000000; here
            // 0x8000 is networkTypeAuto, giving 0x1008001.
            if (((dirtyFlags & 0x1008001L) != 0)) {
                    if (Data != null) {
                        // read Data.networkTypeAuto
                        DataNetworkTypeAuto = Data.isNetworkTypeAuto();
                    }
                if((dirtyFlags & 0x1008001L) != 0) {
                    if(DataNetworkTypeAuto) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
            }
            if (((dirtyFlags & 0x1100001L) != 0)) {
                    if (Data != null) {
                        // read Data.networkTypeWifiTag
                        DataNetworkTypeWifiTag = Data.getNetworkTypeWifiTag();
                    }
            }
            if (((dirtyFlags & 0x1800001L) != 0)) {
                    if (Data != null) {
                        // read Data.deviceStatusText
                        DataDeviceStatusText = Data.getDeviceStatusText();
                    }
            }
            // deviceImgUrl (0x4), placeDrawable (0x8) and errorDrawable (0x10) share one mask,
            // 0x100001d, because loadImage takes all three. A change to any one of them reloads
            // the image with all three current values.
            if (((dirtyFlags & 0x100001dL) != 0)) {
                    if (Data != null) {
                        // read Data.placeDrawable
                        DataPlaceDrawable = Data.getPlaceDrawable();
                        // read Data.deviceImgUrl
                        DataDeviceImgUrl = Data.getDeviceImgUrl();
                        // read Data.errorDrawable
                        DataErrorDrawable = Data.getErrorDrawable();
                    }
            }
            if (((dirtyFlags & 0x1010001L) != 0)) {
                    if (Data != null) {
                        // read Data.networkTypeAutoTag
                        DataNetworkTypeAutoTag = Data.getNetworkTypeAutoTag();
                    }
            }
            if (((dirtyFlags & 0x1000801L) != 0)) {
                    if (Data != null) {
                        // read Data.showDevModel
                        DataShowDevModel = Data.isShowDevModel();
                    }
                if((dirtyFlags & 0x1000801L) != 0) {
                    if(DataShowDevModel) {
                            dirtyFlags |= 0x10000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000L;
                    }
                }
                    // A false or missing showDevModel hides the model text with GONE, so it takes
                    // no space.
                    tvDevModelVISIBLEGONE = DataShowDevModel ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if (((dirtyFlags & 0x1000401L) != 0)) {
                    if (Data != null) {
                        // read Data.devModelText
                        DataDevModelText = Data.getDevModelText();
                    }
            }
            // showCheckBox (0x80) controls only the visibility of the cbHeaderDev switch.
            if (((dirtyFlags & 0x1000081L) != 0)) {
                    if (Data != null) {
                        // read Data.showCheckBox
                        DataShowCheckBox = Data.isShowCheckBox();
                    }
                if((dirtyFlags & 0x1000081L) != 0) {
                    if(DataShowCheckBox) {
                            dirtyFlags |= 0x40000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000000L;
                    }
                }
                    cbHeaderDevVISIBLEGONE = DataShowCheckBox ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if (((dirtyFlags & 0x1020001L) != 0)) {
                    if (Data != null) {
                        // read Data.networkType4G
                        DataNetworkType4G = Data.isNetworkType4G();
                    }
                if((dirtyFlags & 0x1020001L) != 0) {
                    if(DataNetworkType4G) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
            }
            // canEdit (0x20) decides the rename icon at the end of the name text; false, or no
            // bean, sets null, which removes the icon.
            if (((dirtyFlags & 0x1000021L) != 0)) {
                    if (Data != null) {
                        // read Data.canEdit
                        DataCanEdit = Data.isCanEdit();
                    }
                if((dirtyFlags & 0x1000021L) != 0) {
                    if(DataCanEdit) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }


                    // read canEdit ? @drawable/x35_setting_ic_rename : null
                    tvDevNameDrawableEnd = DataCanEdit ? getDrawableFromResource(tvDevName, R.drawable.x35_setting_ic_rename) : null;
            }
            // hasNewVersion (0x1000) adds the red-dot drawable at the end of the firmware version
            // text, or removes it with null.
            if (((dirtyFlags & 0x1001001L) != 0)) {
                    if (Data != null) {
                        // read Data.hasNewVersion
                        DataHasNewVersion = Data.isHasNewVersion();
                    }
                if((dirtyFlags & 0x1001001L) != 0) {
                    if(DataHasNewVersion) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }


                    // read hasNewVersion ? @drawable/x35_dev_setting_red_dot : null
                    tvDevFirmwareVersionDrawableEnd = DataHasNewVersion ? getDrawableFromResource(tvDevFirmwareVersion, R.drawable.x35_dev_setting_red_dot) : null;
            }
            if (((dirtyFlags & 0x1000041L) != 0)) {
                    if (Data != null) {
                        // read Data.deviceName
                        DataDeviceName = Data.getDeviceName();
                    }
            }
            if (((dirtyFlags & 0x1040001L) != 0)) {
                    if (Data != null) {
                        // read Data.networkType4GTag
                        DataNetworkType4GTag = Data.getNetworkType4GTag();
                    }
            }
            if (((dirtyFlags & 0x1000201L) != 0)) {
                    if (Data != null) {
                        // read Data.deviceIDText
                        DataDeviceIDText = Data.getDeviceIDText();
                    }
            }
            if (((dirtyFlags & 0x1080001L) != 0)) {
                    if (Data != null) {
                        // read Data.networkTypeWiFi
                        DataIsNetworkTypeWiFi = Data.isNetworkTypeWiFi();
                    }
                if((dirtyFlags & 0x1080001L) != 0) {
                    if(DataIsNetworkTypeWiFi) {
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000000L;
                    }
                }
            }
            // supportSwitchNetworkType (0x4000) shows or hides the whole network-type row with
            // GONE.
            if (((dirtyFlags & 0x1004001L) != 0)) {
                    if (Data != null) {
                        // read Data.supportSwitchNetworkType
                        DataSupportSwitchNetworkType = Data.isSupportSwitchNetworkType();
                    }
                if((dirtyFlags & 0x1004001L) != 0) {
                    if(DataSupportSwitchNetworkType) {
                            dirtyFlags |= 0x400000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000000L;
                    }
                }
                    llNetworkTypeVISIBLEGONE = DataSupportSwitchNetworkType ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if (((dirtyFlags & 0x1400001L) != 0)) {
                    if (Data != null) {
                        // read Data.deviceStatusTitle
                        DataDeviceStatusTitle = Data.getDeviceStatusTitle();
                    }
            }
            if (((dirtyFlags & 0x1000101L) != 0)) {
                    if (Data != null) {
                        // read Data.deviceBaseInfoText
                        DataDeviceBaseInfoText = Data.getDeviceBaseInfoText();
                    }
            }
            // showStatus (0x2) drives two views at once: it picks one of two header background
            // drawables for mboundView1 and the visibility of mboundView14. Example: true gives
            // the x35_dev_setting_header_top_bg drawable and VISIBLE; false gives the rectangle
            // variant and GONE.
            if (((dirtyFlags & 0x1000003L) != 0)) {
                    if (Data != null) {
                        // read Data.showStatus
                        DataShowStatus = Data.isShowStatus();
                    }
                if((dirtyFlags & 0x1000003L) != 0) {
                    if(DataShowStatus) {
                            dirtyFlags |= 0x10000000L;
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                            dirtyFlags |= 0x2000000000L;
                    }
                }


                    // read showStatus ? @drawable/x35_dev_setting_header_top_bg : @drawable/x35_dev_setting_header_top_bg_rectangle
                    mboundView1Background = DataShowStatus ? getDrawableFromResource(mboundView1, R.drawable.x35_dev_setting_header_top_bg) : getDrawableFromResource(mboundView1, R.drawable.x35_dev_setting_header_top_bg_rectangle);
                    // read showStatus ? View.VISIBLE : View.GONE
                    mboundView14VISIBLEGONE = DataShowStatus ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if (((dirtyFlags & 0x1002001L) != 0)) {
                    if (Data != null) {
                        // read Data.deviceVersionText
                        DataDeviceVersionText = Data.getDeviceVersionText();
                    }
            }
            // tvNetworkRemind is hidden only when networkRemind is null; any non-null value, even
            // an empty one, makes it VISIBLE.
            if (((dirtyFlags & 0x1200001L) != 0)) {
                    if (Data != null) {
                        // read Data.networkRemind
                        DataNetworkRemind = Data.getNetworkRemind();
                    }


                    // read null == networkRemind
                    boolean DataNetworkRemindJavaLangObjectNull2 = (DataNetworkRemind) == (null);


                if((dirtyFlags & 0x1200001L) != 0) {
                    if(DataNetworkRemindJavaLangObjectNull2) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }
                    tvNetworkRemindVISIBLEGONE = DataNetworkRemindJavaLangObjectNull2 ? android.view.View.GONE : android.view.View.VISIBLE;
                }
        }
        // Each write repeats the mask of the values it uses, so a view is touched only when one of
        // its inputs changed. Example: a showCheckBox change sets 0x80, and 0x1000081 & 0x80 is
        // nonzero, so this runs, while the text writes below are skipped.
        if ((dirtyFlags & 0x1000081L) != 0) {
            this.cbHeaderDev.setVisibility(cbHeaderDevVISIBLEGONE);
        }
        if ((dirtyFlags & 0x100001dL) != 0) {
            // Hands the URL plus the placeholder and error drawables to the shared loadImage
            // adapter; with no bean, all three are null.
            com.bravora.commonutils.mvvmbase.MyViewBindingAdapter.loadImage(this.ivCameraAvatar, DataDeviceImgUrl, DataPlaceDrawable, DataErrorDrawable);
        }
        if ((dirtyFlags & 0x1004001L) != 0) {
            this.llNetworkType.setVisibility(llNetworkTypeVISIBLEGONE);
        }
        if ((dirtyFlags & 0x1000003L) != 0) {
            // Background and visibility share the showStatus mask, so they always change together.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, mboundView1Background);
            this.mboundView14.setVisibility(mboundView14VISIBLEGONE);
        }
        if ((dirtyFlags & 0x1020001L) != 0) {
            // Checked state and tag of each radio button have separate bits, so a changed tag
            // string does not re-set the checked state.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbNetwork4g, DataNetworkType4G);
        }
        if ((dirtyFlags & 0x1040001L) != 0) {
            // Puts the bean's tag string onto the button, replacing the null set in the
            // constructor.
            this.rbNetwork4g.setTag(DataNetworkType4GTag);
        }
        if ((dirtyFlags & 0x1008001L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbNetworkAuto, DataNetworkTypeAuto);
        }
        if ((dirtyFlags & 0x1010001L) != 0) {
            this.rbNetworkAuto.setTag(DataNetworkTypeAutoTag);
        }
        if ((dirtyFlags & 0x1080001L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbNetworkWifi, DataIsNetworkTypeWiFi);
        }
        if ((dirtyFlags & 0x1100001L) != 0) {
            this.rbNetworkWifi.setTag(DataNetworkTypeWifiTag);
        }
        if ((dirtyFlags & 0x1800001L) != 0) {
            // tvDevConnectStatus shows deviceStatusText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDevConnectStatus, DataDeviceStatusText);
        }
        if ((dirtyFlags & 0x1001001L) != 0) {
            // The firmware view's end drawable and its text are written under separate masks, so a
            // hasNewVersion change leaves the version text as it is.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.tvDevFirmwareVersion, tvDevFirmwareVersionDrawableEnd);
        }
        if ((dirtyFlags & 0x1002001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDevFirmwareVersion, DataDeviceVersionText);
        }
        if ((dirtyFlags & 0x1000201L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDevId, DataDeviceIDText);
        }
        if ((dirtyFlags & 0x1000101L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDevInfoAccent, DataDeviceBaseInfoText);
        }
        if ((dirtyFlags & 0x1000401L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDevModel, DataDevModelText);
        }
        if ((dirtyFlags & 0x1000801L) != 0) {
            this.tvDevModel.setVisibility(tvDevModelVISIBLEGONE);
        }
        if ((dirtyFlags & 0x1000021L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.tvDevName, tvDevNameDrawableEnd);
        }
        if ((dirtyFlags & 0x1000041L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDevName, DataDeviceName);
        }
        // tvDevType shows deviceStatusTitle, under bit 0x400000.
        if ((dirtyFlags & 0x1400001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDevType, DataDeviceStatusTitle);
        }
        if ((dirtyFlags & 0x1200001L) != 0) {
            // Text and visibility are written together; a null remind clears the text and hides
            // the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNetworkRemind, DataNetworkRemind);
            this.tvNetworkRemind.setVisibility(tvNetworkRemindVISIBLEGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data._all
        flag 1 (0x2L): data.showStatus
        flag 2 (0x4L): data.deviceImgUrl
        flag 3 (0x8L): data.placeDrawable
        flag 4 (0x10L): data.errorDrawable
        flag 5 (0x20L): data.canEdit
        flag 6 (0x40L): data.deviceName
        flag 7 (0x80L): data.showCheckBox
        flag 8 (0x100L): data.deviceBaseInfoText
        flag 9 (0x200L): data.deviceIDText
        flag 10 (0x400L): data.devModelText
        flag 11 (0x800L): data.showDevModel
        flag 12 (0x1000L): data.hasNewVersion
        flag 13 (0x2000L): data.deviceVersionText
        flag 14 (0x4000L): data.supportSwitchNetworkType
        flag 15 (0x8000L): data.networkTypeAuto
        flag 16 (0x10000L): data.networkTypeAutoTag
        flag 17 (0x20000L): data.networkType4G
        flag 18 (0x40000L): data.networkType4GTag
        flag 19 (0x80000L): data.networkTypeWiFi
        flag 20 (0x100000L): data.networkTypeWifiTag
        flag 21 (0x200000L): data.networkRemind
        flag 22 (0x400000L): data.deviceStatusTitle
        flag 23 (0x800000L): data.deviceStatusText
        flag 24 (0x1000000L): data
    flag mapping end*/
}
