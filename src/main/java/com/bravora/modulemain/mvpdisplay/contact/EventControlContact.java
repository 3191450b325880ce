/*
 * Declares the contract between the event playback screen and its presenter. The presenter
 * searches a device's recorded events by day, plays, seeks, pauses and stops them. It reports
 * outcomes back through the view's show methods: search results through showSearchResult or
 * showRecordSchedule, progress through showPlayTime, and storage state through the TF card and
 * cloud layout methods. The Bundle keys and message codes defined here are shared constants, so
 * senders and receivers use the same strings and numbers. IView extends IPlayView and Presenter
 * extends IBaseDisplayPresenter, so both also carry the shared playback members.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.bravora.modulemain.mvpdisplay.view.IBaseDisplayPresenter;
import com.bravora.modulemain.mvpdisplay.view.IPlayView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class EventControlContact {

    /**
     * A Bundle keeps one value per key, so each key string must stay distinct from every other key
     * put into the same Bundle; a second put under the same string replaces the first value.
     */
    public static final String BUNDLE_DATE_CHANGED = "event_date_changed";//日期改变的bundle标记

    public static final String BUNDLE_DATE_CHANGED_WITH_PLAY = "event_date_changed_with_play";//日期改变后播放

    public static final String BUNDLE_EVENT_TYPE = "event_type";//事件类型的bundle标记

    public static final String BUNDLE_EVENT_TIME = "event_time";//事件开始时间的bundle标记

    public static final String BUNDLE_EVENT_SCALE = "event_scale";//事件类型缩放的bundle标记

    public static final String BUNDLE_EVENT_STOP = "event_event_stop";//事件类型停止播放的bundle标记

    public static final String BUNDLE_SELECTED_INDEX = "event_selected_index";//事件类型选中索引的bundle标记

    public static final String BUNDLE_EVENT_HAS_DATA = "event_has_data";//事件总数的bundle标记

    public static final String CLOUD_EXPIRE_3_DAY_AFTER = "cloud_expire_3_day_after";
    public static final String CLOUD_EXPIRE_1_DAY_AFTER = "cloud_expire_1_day_after";

    public static final int EVENT_COMMON = 1;
    public static final int EVENT_CLOUD = 2;

    /**
     * Message what-codes are spaced 22, 33, 44 and 55; if one handler also receives
     * LiveControlContact.MSG_OF_STOP_PTZ (35), none of them collide.
     */
    public static final int MSG_OF_DATE_CHANGED = 22;

    public static final int MSG_OF_DATE_START_PLAY = 33;

    public static final int MSG_OF_HIDE_TIMEBAR_MOVE_TIME = 44;

    public static final int MSG_AUTO_PLAY_NEXT = 55;

    public interface IView extends IPlayView {

        void restart();

        /**
         * One callback covers both outcomes, and a list argument is passed even when success is
         * false, so implementations check the flag before reading eventList.
         */
        void showSearchResult(boolean success, List<EventProperty> eventList, int time);

        void showNoTFCard();

        void showNoTFCardWithCloud();

        void showNoTFCardWithBuyCloud();

        void showFreeCloudTip(String content, GoodsInfo goodsName);

        void showNoRecord();

        void showRecordSchedule(List<EventProperty> eventList, int dayCount);

        void showPlayTime(long time);

        /**
         * The seek outcome arrives here as an error code, while seekToTime itself only returns a
         * boolean.
         */
        void onSeekSuccess(int errorCode);

        void onSearchStart(int day);

        void showLoading();

        void handleHideLastPlayBack();

        void hideErrorPrompt();

        void showTFCardError();

        void showBatteryReconnectTips();

        void showBatteryInfo(String batteryText, int batteryLevel, boolean isCharging);

        void showPlayCompleted(boolean complete);

        void sendReplayState(int replayState);

        void requestSDWritePermissions();

        void showNoCloudAndBuy();

        void showNormalTFCardLayout();

        void showNormalCloudLayout();

        void showCloudCanMigration();

        void showCloudDisabledAndOpen();

        void showCloudDisabledWithShare();

        void showCloudExpiring(String deadline);

        void showAdCloudBuyResult(boolean success);
    }

    public interface Presenter extends IBaseDisplayPresenter<IView> {

        //事件检索
        void searchOnExistSession(boolean hasVideoOptionList, long playTime);

        //记住最后一次回放时间
        void rememberLastBackToTime(int day);

        //同一天事件检索
        void searchSameDayRecord(long time);

        /**
         * Overload adding isForce; the interface does not fix which value the one-argument form
         * implies.
         */
        void searchSameDayRecord(long time, boolean isForce);

        //开始播放
        boolean startPlay(@THIRD_CHANNEL int index2RecordList);

        /**
         * Adds isChangeRecordList to the one-argument form; which value the shorter form uses is
         * left to the implementation.
         */
        boolean startPlay(@THIRD_CHANNEL int index2RecordList, boolean isChangeRecordList);

        //切换日期前预检索对应事件
        void preSearchSameDayRecord(long time);

        //跳转到指定时间
        boolean seekToTime(int second);

        //停止播放
        boolean stopPlay();

        //暂停播放
        boolean pausePlay();

        void onPause();

        void onResume();

        /**
         * The interface does not say whether endIndex is inclusive, so callers follow the
         * implementation's convention.
         */
        List<EventProperty> findEvents(int startIndex, int endIndex);

        //获取设备对应的事件
        EventProperty findEvent(int day);

        int getCurrentReplayMode();

        //自动播放下一个事件
        boolean playNext();

        boolean isSupportFastMode();

        boolean isNvrDevice();

        boolean isThirdDevice(String devId);

        /**
         * Varargs: a call with no recordType passes an empty array, not null, so implementations
         * see zero filters rather than a null argument.
         */
        List<EventProperty> getRecords(String... recordType);

        void changeReplayMode(int replayMode, int recordSource);

        boolean reconnectAndPlay(int chnIndex);

        void bindTipFreeCloudDev();

        //是否是今天的事件
        @Override
        boolean isOnToday(long time);

        void showFreeCloudTip();

        void gotoTfCardSetting();

        void loadRecordSchedule();

        Bundle getCloudStoreBundle();

        Bundle getCloudIntroductionBundle();

        /**
         * Source-retention marker on int parameters; nothing restricts which ints a caller may
         * pass.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface THIRD_CHANNEL {
        }
    }
}
