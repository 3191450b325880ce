/*
 * Declares the contract for the live preview controls. The presenter starts, stops and reconnects
 * the live stream, switches stream type, and handles two-way talk, calling, hang-up, alarm and
 * sharing. The view reports results back and shows PTZ, panel, battery and stream states. Call
 * progress is encoded by the CALL_STATUS_* ints from -1 to 2 and passed under the status Bundle
 * keys.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.dalvafen.bussiness.device.talk.TalkingCallback;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.mvpdisplay.view.IBaseDisplayPresenter;
import com.bravora.modulemain.mvpdisplay.view.IPlayView;

public class LiveControlContact {

    public static final String BUNDLE_ALARM_ACTION = "alarm_action";

    public static final String BUNDLE_CALL_STATUS = "call_status";

    public static final String BUNDLE_DIGITAL_ZOOM = "digital_zoom";
    public static final String BUNDLE_DIGITAL_ZOOM_GUILD = "digital_zoom_guild";

    /**
     * CALL_STATUS_NONE is -1 while CALLING is 0; Bundle.getInt on a missing key returns 0, which
     * would read as CALLING, so readers pass CALL_STATUS_NONE as the default.
     */
    public static final int CALL_STATUS_NONE = -1;

    public static final int CALL_STATUS_CALLING = 0;

    public static final int CALL_STATUS_CALLED = 1;

    public static final int CALL_STATUS_COMMUNICATION = 2;

    public static final String BUNDLE_CALLING_STATUS = "calling_status";

    /**
     * 35 sits between EventControlContact's 33 and 44, so it does not clash with those what-codes
     * if the same handler receives them.
     */
    public static final int MSG_OF_STOP_PTZ = 35;

    public interface IView extends IPlayView {

        void showPanelState(boolean showPanel);

        void showAllPTZLayout();
        void showHalfPTZLayout();

        void showStreamState(int stateType);

        boolean ptzMoreLayoutIsShowing();

        void showHidePtzMoreLayout(boolean isHideRegion);

        void showCallResult(boolean result, boolean isCalling);

        void updatePtzGesture(boolean isOpen);

        void showBatteryReconnectTips();

        void hlsLiveStreamStartPlay();

        void hlsLiveStreamStopPlay();

        void handleBatteryLowPower();

        void showHangupResult(boolean result);

        void remindDevPwdEmpty(DeviceWrapper deviceWrapper, boolean isRemindClick);

        void showAlarmDialog();

        /**
         * The three default methods here have empty bodies, so implementations may skip
         * cancelAlarmStateShow, showEventPreSearch and showCountdown.
         */
        default void cancelAlarmStateShow(){

        }

        default void showEventPreSearch(boolean isSearch){

        }

        default void showCountdown(){

        }
    }

    public interface Presenter extends IBaseDisplayPresenter<IView> {

        boolean startPlay();

        void reconnectAndPlay();

        void stopPlay();

        void onPause();

        void onResume();

        /**
         * Three int arrays with no length relation fixed by the interface, so implementations must
         * cope with arrays of differing or zero length.
         */
        void changeScreenVisibility(int[] clickRegion, int[] tempHideRegionId, int[] hideRegionId);

        void goSetting();

        void gotoAlbum();

        /**
         * Returns whether the switch went through; getStreamType reads the current type back
         * afterwards.
         */
        boolean changeStream(int type);

        void call();

        void hangup();

        void cancelAlarm();

        void gotoAlarmMessage();

        /**
         * Makes the callback the one that hears the voice level: false keeps one already
         * registered, true takes over from it. The presenter lets go of it when it detaches.
         */
        void registerTalkingCallback(TalkingCallback talkingCallback, boolean isRegister);

        void handleShare(boolean isShare);

        /**************** TALK ********************/
        void talk(boolean type);

        /**
         * Counterpart to talk(boolean); the talking callback has its own release, which happens
         * when the presenter detaches.
         */
        void releaseTalk();

        void alarm();

        int getStreamType();

        void saveShouShowPTZ(boolean isShow);

        void tryEventPreSearch();

        void disablePreviewAlarmTips();

        boolean isBatteryDev();

        boolean isPlayHlsLiveStream();
    }
}
