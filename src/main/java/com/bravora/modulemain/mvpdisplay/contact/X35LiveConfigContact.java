/*
 * Declares the contract for the live-view configuration layer. The presenter reads capabilities
 * such as PTZ, presets, autofocus, cloud, two-way talk and light support, and drives the view's
 * bind and unbind methods. It also handles split modes, channel paging and Wi-Fi setup from a list
 * of nearby access points. The view receives that list through showNearAps and the outcome through
 * wifiSetResult. The presenter takes the host's onResume and onPause, and the view supplies a
 * DisplayLogCollector through getLogger.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.content.Intent;
import android.os.Bundle;

import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.modulemain.helper.log.DisplayLogCollector;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.List;
import java.util.Map;

public class X35LiveConfigContact {

    public interface Presenter extends IBasePresenter<IView> {

        void setArguments(Bundle arguments);

        void selectChannel(int index);

        void configPTZOrientation();

        void configFunction();

        boolean isShareDevice();

        boolean isMonopolyDevice();

        float getZoomValue();

        void setZoomValue(float value);

        void configPlayChannel();

        boolean isMultiChannelDevice();

        /**
         * The second flag is isPlay here, unlike the isNvr flag at the same position in
         * X35LiveConfig4LandContact.
         */
        void setEnable(boolean enable, boolean isPlay);

        void configSplitOption();

        int getCurrentChannel();

        void saveSplitOption(int mode);

        void cancelSetWifi();

        Intent getWifiSetIntent();

        boolean isSingleChannel();

        boolean isSupportTwoWayTalk();

        /**
         * Named as a getter but returns void, so any mode it finds has to reach the caller by some
         * other route than a return value.
         */
        void getCurrentChannelIrCutMode(int channel);

        void changeScreenVisibility(int visibility);

        void refreshWitheLight();

        void toggleWhiteLight();

        void realPlaying(int channelId);

        /**
         * Takes four ints for outer index, page, sub-page index and draw index; the interface sets
         * no range on any of them.
         */
        void pageChange(int outIndex, int page, int subPageIndex, int drawIndex);

        void onResume();

        void onPause();

        List<MultiItemData> getDefinitionWindowData();

        boolean canSwitchDefinition();

        boolean isSupportPreset();

        String getUID();

        boolean supportDoubleLight();

        /**
         * Gives a boolean at once, while the view's wifiSetResult is a separate callback that
         * carries a success flag.
         */
        boolean setWifiWhitApHost(APHotShotInfo apHotShotInfo);

        boolean isSupportAF();

        boolean isSupportCloud();

        void configRenderStatus(RenderPipe renderPipe, boolean startPlayback, boolean startPlay);
    }

    public interface IView extends IBaseView {

        void bindAspectFunction();

        void configHorizontalPTZ();

        void configVerticalPTZ();

        void showLowPowerBatteryDialog(String value, int batteryLevel);

        void hidePowerLowError();

        void bindMotionRingCustom(boolean canBind);

        void bindMotionAlarm(boolean canBind);

        void bindTrack(boolean isTouch);

        void bindPanoramaFunction();

        void bindPlaybackFunction();

        void unbindPanoramaFunction();

        /**
         * Binds PTZ with three capability flags at once, so the view needs no presenter queries to
         * decide multi-channel, preset and autofocus controls.
         */
        void bindPTZFunction(boolean isMultiChannel, boolean canUsePreset, boolean supportAF);

        void unbindPTZFunction();

        void bindCruiseFunction();

        void unbindCruiseFunction();

        void bindPTZAdjust();

        /**
         * Here changeStream sits on the view and returns whether the switch happened;
         * LiveControlContact declares it on the presenter instead.
         */
        boolean changeStream(int newMode);

        /**
         * Takes a channel count, a default rate and a fish flag, unlike the index and value pair
         * of the other contract's bindDigitalZoom.
         */
        void bindDigitalZoom(int channelCount, float defaultRate, boolean isSupportFish);

        void unBindDigitalZoom();

        void initPlayChannel(int extraChnIndex);

        void bindDefinitionFunction();

        void unbindDefinitionFunction();

        void bindSplitFunction();

        void setDisplaySplitMode(int mode);

        void bindCommunicationFunction();

        DisplayLogCollector getLogger();

        void updateSplitDialog(Map<Integer, Integer> data);

        void bindCallFunction();

        void bindWitheLight(boolean isDoubleLight);

        void unbindWitheLight();

        /**
         * Asks the view to leave the screen once Wi-Fi setup is requested; cancelSetWifi on the
         * presenter is the way back out.
         */
        void requestExitWhenSetWifi();

        void setDisplayAspect(float aspect);

        void bindChangeChannelFunction();

        void showGuidanceIfIsFirstTimeComeHere();

        void installModeChange(int install);

        void unbindInstallModeFunction();

        void showPlayError(int errorCode, int count);

        void configSignalShow(boolean showSignalIcon);

        void showBatteryInfo(String batteryText, int batteryLevel, boolean isCharging);

        void showLTEInfo(float dayTotal);

        void updatePtzCruiseStatus(boolean start);

        void bindLightFunction();

        void unbindLightFunction();

        /**
         * Receives the access points found nearby; an entry picked from this list is what
         * setWifiWhitApHost accepts.
         */
        void showNearAps(List<APHotShotInfo> hotShotInfos);

        void wifiSetResult(boolean successful);

    }
}
