/*
 * Declares the view and presenter contract for the playback page's configuration. The presenter
 * decides which features apply and calls the view's bind and unbind methods to add or remove each
 * one. The view asks the presenter for Bundles, alert flags, device facts and channel changes. The
 * two interfaces are tied through the IBasePresenter<IView> type parameter, so any Presenter
 * implementation works against this IView only.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

/**
 * 回放页面的配置 contact
 */
public class EventConfigContact {

    /**
     * Record-source codes are plain ints with no enum, so nothing here stops a caller from passing
     * some other int where one of them is expected.
     */
    public static final int TYPE_RECORD_NONE = 0;
    public static final int TYPE_RECORD_CLOUD = 1;
    public static final int TYPE_RECORD_TF_CARD = 2;

    /**
     * Most features come as a bind and unbind pair, so the presenter can switch a feature off
     * again after turning it on.
     */
    public interface IView extends IBaseView {

        //配置更换倍率
        void bindFastReplayFunction();

        //配置云视讯入口
        void bindCloudServiceFunction();

        //配置全景操作权限
        void bindPanoramaFunction();

        //配置下载视频功能
        void bindDownloadVideoFunction();

        //配置云台巡航功能
        void bindCruiseFunction();

        /**
         * Refreshes the play-mode switch in one call, with the cruise icon flag, speed mode, card
         * type and device id passed together, so the view needs no further queries.
         */
        void updatePlayModeSwitch(boolean isShowCruiseStatusIcon, int playFastMode, int replayCardType, String deviceId);

        void updateAspect(float aspect);

        void bindAspectFunction();

        void setEventBlockColor(int color, int alpha);

        void unbindDownloadVideoFunction();

        void bindChangeChannelFunction();

        /**
         * Its body is empty by default, so implementations that show no such label need not
         * override it; it is the only optional method of this view.
         */
        default void showHumanoidTypeLabel(){

        }

        void unbindCruiseFunction();

        void unbindFastReplayFunction();

        void unbindCloudServiceFunction();

        void unbindInstallModeFunction();

        void unbindPanoramaFunction();
    }

    public interface Presenter extends IBasePresenter<IView> {
        //配置功能
        void configFunction();

        //配置下载视频功能
        void configDownloadFunction(boolean isCanReplayDownload);

        //配置云视讯页面bundle
        Bundle getCloudServiceBundle();

        /**
         * Each alert flag has a getter and a setter, so the view can write back that a prompt was
         * handled and the presenter can read it later.
         */
        boolean isAlertCloudClose();

        void setAlertCloudClose(boolean alert);

        //是否NVR时间同步
        boolean isAlertNvrTimeSync();

        void setAlertNvrTimeSync(boolean alert);

        void setArguments(Bundle arguments);

        //配置下载页面
        Bundle configDownloadPage(boolean cardLayout, long eventStartTime);

        //改变视图通道
        void selectChannel(int channel);

        boolean isShareDevice();

        boolean isMonopolyDevice();

        //LTE设备禁止其他设备存储类型开关
        boolean isLTEDevDisableOtherCard();

        String getDeviceName();

        //if (mPresenter.xxx) 效验在presenter中进行判断
        void gotoCloudMigrateIfCan();

        /**
         * As the comment above says for cloud migration, the caller does not test the condition
         * first; the presenter decides whether to navigate at all.
         */
        void gotoCloudStoreIfCan();

        /**
         * Overload that also takes whether the device is an NVR; both overloads are declared, so
         * every implementation must provide both.
         */
        void selectChannel(int channel, boolean isNvr);
    }
}
