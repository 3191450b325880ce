/*
 * Holds the header data for a device settings screen as an observable data-binding model: device
 * name, ID, firmware and model text, status text, image URL with its placeholder and error
 * drawables, list check-box state, and a network-type choice. Each getter is marked @Bindable, and
 * each setter stores the value and then calls notifyPropertyChanged with the matching BR id, so
 * views bound to that one property re-read it. The three network-type flags are kept mutually
 * exclusive by their setters calling one another. There is no constructor logic, so every field
 * starts as null or false until a setter runs.
 */
package com.bravora.modulemain.x350.bean;

import android.graphics.drawable.Drawable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.library.baseAdapters.BR;

public class X35DevSettingHeaderInfo extends BaseObservable {

    private String deviceName;
    //设备基本信息 id，Nickname
    private String deviceBaseInfoText;
    //获取序列号
    private String deviceIDText;
    //设备固件版本号
    private String deviceVersionText;
    //设备状态展示
    private boolean showStatus;
    //设备状态头信息
    private String deviceStatusTitle;
    //设备状态信息
    private String deviceStatusText;
    //设备图片
    private String deviceImgUrl;
    //设备列表多选
    private boolean showCheckBox;
    //设备列表多选是否选中
    private boolean isChecked;
    //占位图
    private Drawable mPlaceDrawable;
    //错误图片
    private Drawable mErrorDrawable;
    //是否有新版本
    private boolean hasNewVersion;
    //能否编辑（设备列表）
    private boolean mCanEdit;

    //设备型号
    private String devModelText;
    private boolean showDevModel;

    private boolean supportSwitchNetworkType;

    /**
     * Kept as CharSequence rather than String, so it can carry styled text such as a Spanned,
     * which the other text fields cannot.
     */
    private CharSequence networkRemind;

    /**
     * Together with networkType4G and networkTypeWiFi this forms a single choice: making one true
     * through its setter clears the other two. Making one false clears nothing, so all three can
     * be false at once, as they are before any setter runs.
     */
    private boolean networkTypeAuto;

    private boolean networkType4G;

    private boolean networkTypeWiFi;

    /**
     * These three tag strings are stored and notified like any other text; no code here links them
     * to the network-type booleans.
     */
    private String networkTypeAutoTag;

    private String networkType4GTag;

    private String networkTypeWifiTag;



    @Bindable
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * No setter compares the old and new value, so each call notifies observers even when the
     * value is unchanged.
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        notifyPropertyChanged(BR.deviceName);
    }

    @Bindable
    public String getDeviceBaseInfoText() {
        return deviceBaseInfoText;
    }

    public void setDeviceBaseInfoText(String deviceBaseInfoText) {
        this.deviceBaseInfoText = deviceBaseInfoText;
        notifyPropertyChanged(BR.deviceBaseInfoText);
    }

    @Bindable
    public String getDeviceIDText() {
        return deviceIDText;
    }

    public void setDeviceIDText(String deviceIDText) {
        this.deviceIDText = deviceIDText;
        notifyPropertyChanged(BR.deviceIDText);
    }

    @Bindable
    public String getDeviceVersionText() {
        return deviceVersionText;
    }

    public void setDeviceVersionText(String deviceVersionText) {
        this.deviceVersionText = deviceVersionText;
        notifyPropertyChanged(BR.deviceVersionText);
    }

    @Bindable
    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
        notifyPropertyChanged(BR.hasNewVersion);
    }

    @Bindable
    public boolean isShowStatus() {
        return showStatus;
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
        notifyPropertyChanged(BR.showStatus);
    }

    @Bindable
    public String getDeviceStatusTitle() {
        return deviceStatusTitle;
    }

    public void setDeviceStatusTitle(String deviceStatusTitle) {
        this.deviceStatusTitle = deviceStatusTitle;
        notifyPropertyChanged(BR.deviceStatusTitle);
    }

    @Bindable
    public String getDeviceStatusText() {
        return deviceStatusText;
    }

    public void setDeviceStatusText(String deviceStatusText) {
        this.deviceStatusText = deviceStatusText;
        notifyPropertyChanged(BR.deviceStatusText);
    }

    @Bindable
    public String getDeviceImgUrl() {
        return deviceImgUrl;
    }

    public void setDeviceImgUrl(String deviceImgUrl) {
        this.deviceImgUrl = deviceImgUrl;
        notifyPropertyChanged(BR.deviceImgUrl);
    }

    @Bindable
    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        notifyPropertyChanged(BR.showCheckBox);
    }

    @Bindable
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The BR id is checked, not isChecked: data binding names the property after the getter
     * isChecked(), dropping the "is" prefix, whatever the field is called.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        notifyPropertyChanged(BR.checked);
    }

    @Bindable
    public Drawable getPlaceDrawable() {
        return mPlaceDrawable;
    }

    /**
     * The property name comes from the getter getPlaceDrawable(), giving BR.placeDrawable, not
     * from the field mPlaceDrawable; the same holds for errorDrawable and canEdit.
     */
    public void setPlaceDrawable(Drawable mPlaceDrawable) {
        this.mPlaceDrawable = mPlaceDrawable;
        notifyPropertyChanged(BR.placeDrawable);
    }

    @Bindable
    public Drawable getErrorDrawable() {
        return mErrorDrawable;
    }

    public void setErrorDrawable(Drawable mErrorDrawable) {
        this.mErrorDrawable = mErrorDrawable;
        notifyPropertyChanged(BR.errorDrawable);
    }

    @Bindable
    public boolean isCanEdit() {
        return mCanEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.mCanEdit = canEdit;
        notifyPropertyChanged(BR.canEdit);
    }

    @Bindable
    public String getDevModelText() {
        return devModelText;
    }

    public void setDevModelText(String devModelText) {
        this.devModelText = devModelText;
        notifyPropertyChanged(BR.devModelText);
    }

    public void setShowDevModel(boolean showDevModel) {
        this.showDevModel = showDevModel;
        notifyPropertyChanged(BR.showDevModel);
    }

    @Bindable
    public boolean isShowDevModel() {
        return showDevModel;
    }


    @Bindable
    public boolean isSupportSwitchNetworkType() {
        return supportSwitchNetworkType;
    }


    public void setSupportSwitchNetworkType(boolean supportSwitchNetworkType) {
        this.supportSwitchNetworkType = supportSwitchNetworkType;
        notifyPropertyChanged(BR.supportSwitchNetworkType);
    }

    @Bindable
    public CharSequence getNetworkRemind() {
        return networkRemind;
    }

    public void setNetworkRemind(CharSequence networkRemind) {
        this.networkRemind = networkRemind;
        notifyPropertyChanged(BR.networkRemind);
    }

    @Bindable
    public boolean isNetworkTypeAuto() {
        return networkTypeAuto;
    }

    /**
     * Worked trace for setNetworkTypeAuto(true): the field becomes true and is notified. Then
     * setNetworkType4G(false) and setNetworkTypeWiFi(false) each set their field false and notify,
     * but do not cascade further because their argument is false. The recursion therefore stops
     * after one level.
     */
    public void setNetworkTypeAuto(boolean networkTypeAuto) {
        this.networkTypeAuto = networkTypeAuto;
        // The notification fires before the other two flags are cleared, so an observer reacting
        // synchronously can briefly see two flags true.
        notifyPropertyChanged(BR.networkTypeAuto);
        if(networkTypeAuto){
            setNetworkType4G(false);
            setNetworkTypeWiFi(false);
        }
    }

    @Bindable
    public boolean isNetworkType4G() {
        return networkType4G;
    }

    /**
     * For example, with Auto selected, setNetworkType4G(true) ends with 4G true and Auto and WiFi
     * false. It sends three notifications, in the order 4G, Auto, WiFi.
     */
    public void setNetworkType4G(boolean networkType4G) {
        this.networkType4G = networkType4G;
        notifyPropertyChanged(BR.networkType4G);
        if(networkType4G){
            setNetworkTypeAuto(false);
            setNetworkTypeWiFi(false);
        }
    }

    @Bindable
    public boolean isNetworkTypeWiFi() {
        return networkTypeWiFi;
    }

    /**
     * Same pattern as the other two: a true value clears Auto and 4G through their setters, and a
     * false value changes only this flag.
     */
    public void setNetworkTypeWiFi(boolean networkTypeWiFi) {
        this.networkTypeWiFi = networkTypeWiFi;
        notifyPropertyChanged(BR.networkTypeWiFi);
        if(networkTypeWiFi){
            setNetworkTypeAuto(false);
            setNetworkType4G(false);
        }
    }

    @Bindable
    public String getNetworkTypeAutoTag() {
        return networkTypeAutoTag;
    }

    public void setNetworkTypeAutoTag(String networkTypeAutoTag) {
        this.networkTypeAutoTag = networkTypeAutoTag;
        notifyPropertyChanged(BR.networkTypeAutoTag);
    }

    @Bindable
    public String getNetworkType4GTag() {
        return networkType4GTag;
    }

    public void setNetworkType4GTag(String networkType4GTag) {
        this.networkType4GTag = networkType4GTag;
        notifyPropertyChanged(BR.networkType4GTag);
    }

    @Bindable
    public String getNetworkTypeWifiTag() {
        return networkTypeWifiTag;
    }

    public void setNetworkTypeWifiTag(String networkTypeWifiTag) {
        this.networkTypeWifiTag = networkTypeWifiTag;
        notifyPropertyChanged(BR.networkTypeWifiTag);
    }
}
