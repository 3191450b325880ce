/*
 * Drives pan, tilt, zoom and focus on a bound camera by sending numbered commands through
 * OneNetAPIManager.sendPTZCommand, with the master key and id taken from the parent device's
 * third-party property map. Directional moves first pass through per-axis reversal flags. These
 * flags are loaded from a JSON cache keyed by device UID when a camera is bound, and written back
 * whenever one changes. Speed and digital zoom changes go through camera option set sessions,
 * while cruising is tracked in a local flag. Most methods dereference mCamera without a null
 * check, so bindCamera must be called first.
 */
package com.dalvafen.onenet.moduleonenet.device;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.ptz.PTZPreset;
import com.dalvafen.bussiness.device.ptz.PTZPresetCallback;
import com.dalvafen.bussiness.device.ptz.PTZStateCallback;
import com.dalvafen.bussiness.pojo.PTZReverseListInfo;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.onenet.moduleonenet.api.OneNetAPIManager;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.utils.JAGson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OneNetPTZController implements PTZ {

    private static final String TAG = "OneNetPTZController";

    /**
     * -1 means the speed is not yet known; getSpeed fills it from the camera options on first use.
     */
    private int mSpeed = -1;

    /**
     * Sent as the type argument: moves, zoom, focus and cruise send STOP_TYPE_START, and stop
     * sends STOP_TYPE_STOP with control 0.
     */
    public static final int STOP_TYPE_START = 0;
    public static final int STOP_TYPE_STOP = 1;

    /**
     * Sent unchanged as the control argument. When an axis is reversed, the move methods swap each
     * direction for its opposite, for example 13 and 14 for left and right.
     */
    public static final int PTZ_UP = 11;
    public static final int PTZ_DOWN = 12;
    public static final int PTZ_LEFT = 13;
    public static final int PTZ_RIGHT = 14;
    public static final int PTZ_ZOOM_IN = 1;
    public static final int PTZ_ZOOM_OUT = 2;
    public static final int PTZ_FOCUS_NEAR = 3;
    public static final int PTZ_FOCUS_FAR = 4;
    public static final int PTZ_AUTOPAN = 22;

    /**
     * Filled by performPtzReverse when a camera is bound, and persisted by updatePtzReverse when a
     * setter changes them.
     */
    private boolean mPtzReverseVertical, mPtzReverseHorizontal;//垂直、水平 反转
    /**
     * Stays null until a zoom is set or refreshed; getZoomValue reports 1 in that case.
     */
    private Float mZoomValue;


    private MonitorCamera mCamera;
    /**
     * Only cruise sets this to true. It is cleared by stop, resetCruise, onCruiseStop and by every
     * PTZActionControl call.
     */
    private boolean mIsCruising;
    private PTZStateCallback mStateCallback;

    /**
     * If the cache has no entry for this UID, the reversal flags keep their previous values rather
     * than being reset.
     */
    @Override
    public void bindCamera(MonitorCamera camera) {
        mCamera = camera;
        performPtzReverse();
    }

    @Override
    public void setStateCallback(PTZStateCallback callback) {
        mStateCallback = callback;
    }

    @Override
    public void selfCheck() {

    }

    /**
     * Notifies the state callback, with the camera channel, only on a true-to-false change. The
     * move methods call this before PTZActionControl, because that call clears the flag and would
     * otherwise suppress the notification.
     */
    protected final void onCruiseStop() {
        if (mIsCruising) {
            mIsCruising = false;
            if (null != mStateCallback) {
                mStateCallback.onCruiseStop(mCamera.getChannel());
            }
        }
    }

    /**
     * With horizontal reversal on, a left move sends PTZ_RIGHT (14) instead of PTZ_LEFT (13);
     * moveRight mirrors this.
     */
    @Override
    public void moveLeft() {
        onCruiseStop();
        if (mPtzReverseHorizontal) {
            PTZActionControl(STOP_TYPE_START, PTZ_RIGHT, this.getSpeed());
        } else {
            PTZActionControl(STOP_TYPE_START, PTZ_LEFT, this.getSpeed());
        }

    }

    @Override
    public void moveRight() {
        onCruiseStop();
        if (mPtzReverseHorizontal) {
            PTZActionControl(STOP_TYPE_START, PTZ_LEFT, this.getSpeed());
        } else {
            PTZActionControl(STOP_TYPE_START, PTZ_RIGHT, this.getSpeed());
        }
    }

    /**
     * Vertical reversal swaps PTZ_UP (11) and PTZ_DOWN (12) in the same way for moveUp and
     * moveDown.
     */
    @Override
    public void moveUp() {
        onCruiseStop();
        if (mPtzReverseVertical) {
            PTZActionControl(STOP_TYPE_START, PTZ_DOWN, this.getSpeed());
        } else {
            PTZActionControl(STOP_TYPE_START, PTZ_UP, this.getSpeed());
        }
    }

    @Override
    public void moveDown() {
        onCruiseStop();
        if (mPtzReverseVertical) {
            PTZActionControl(STOP_TYPE_START, PTZ_UP, this.getSpeed());
        } else {
            PTZActionControl(STOP_TYPE_START, PTZ_DOWN, this.getSpeed());
        }
    }

    @Override
    public void cruise() {
        PTZActionControl(STOP_TYPE_START, PTZ_AUTOPAN, this.getSpeed());
        // Set after the command is sent because PTZActionControl resets the flag; setting it first
        // would leave it false.
        mIsCruising = true;
    }

    @Override
    public void cruiseByPosition() {
        cruise();
    }

    /**
     * Clears the flag directly instead of through onCruiseStop, so the state callback gets no
     * onCruiseStop here.
     */
    @Override
    public void stop() {
        mIsCruising = false;
        PTZActionControl(STOP_TYPE_STOP, 0, this.getSpeed());
    }

    @Override
    public boolean isCruising() {
        return mIsCruising;
    }

    @Override
    public void resetCruise() {
        mIsCruising = false;
    }

    /**
     * Zoom and focus commands ignore the reversal flags and do not call onCruiseStop.
     */
    @Override
    public void zoomIn() {
        PTZActionControl(STOP_TYPE_START, PTZ_ZOOM_IN, this.getSpeed());
    }

    @Override
    public void zoomOut() {
        PTZActionControl(STOP_TYPE_START, PTZ_ZOOM_OUT, this.getSpeed());
    }

    @Override
    public void focusNear() {
        PTZActionControl(STOP_TYPE_START, PTZ_FOCUS_NEAR, this.getSpeed());
    }

    @Override
    public void focusFar() {
        PTZActionControl(STOP_TYPE_START, PTZ_FOCUS_FAR, this.getSpeed());
    }

    @Override
    public boolean isSupportSpeedControl() {
        // True whenever the camera options report a PTZ speed; the same value seeds getSpeed.
        return mCamera.getOptions().getPTZSpeed() != null;
    }

    /**
     * Clears the cruise flag, then issues one asynchronous request. If a property key is absent,
     * the map lookup gives null and that null is passed to sendPTZCommand as is.
     */
    public void PTZActionControl(int type, int control, int speed) {
        mIsCruising = false;
        Map<String, String> thirdProperty = mCamera.getParentDevice().getProperty().getThirdProperty();
        String masterKey = thirdProperty.get("key_master_key");
        String onNetID = thirdProperty.get("key_onenet_id");

        JAResponseListener responseListener = new JAResponseListener() {
            @Override
            public void onResponse(Call call, int statusCode, Object data) {
                // The response body is read as JSON; cmd_status is read only when errno is 0, and
                // no result reaches any caller.
                JSONObject dataJson=JSONObject.parseObject(data.toString());
                int errorrno=dataJson.getInteger("errno");
                if (errorrno==0){
                    JSONObject data2Json=dataJson.getJSONObject("data");
                    data2Json.getInteger("cmd_status").intValue();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        };
        OneNetAPIManager.getInstance().sendPTZCommand(masterKey, onNetID, mCamera.getChannel(),
                type, control, speed, responseListener);
    }

    @Override
    public void setupSpeed(int level) {
        setSpeed(level, null);
    }

    /**
     * Without a callback, mSpeed changes at once, before the session finishes. With a callback, it
     * changes only when the session reports result 0. Returns -1 when the camera has no options,
     * otherwise whatever commit returns. Example: setupSpeed(3) calls setSpeed(3, null), which
     * stores 3 immediately.
     */
    @Override
    public int setSpeed(final int speed, OptionSessionCallback callback) {
        if (null == callback) {
            mSpeed = speed;
        }

        return null == mCamera.getOptions() ? -1 :
                mCamera.getOptions()
                        .newSetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .ptzCtrlSpeed(speed)
                        .enableCombine(true)
                        .addListener((device, result, message, data) -> {
                            if (null != callback) {
                                callback.onSessionListener(device, result, message, data);
                            }
                            if (null != callback && result == 0) {
                                mSpeed = speed;
                            }
                        }).commit();
    }

    @Override
    public int getSpeed() {
        // Example: mSpeed is -1 and the options report 4, so 4 is cached and returned. If the
        // options report null, 6 is returned without caching, so the next call queries the options
        // again.
        if (mSpeed == -1) {
            Integer speed = mCamera.getOptions().getPTZSpeed();
            if (null == speed) {
                return 6;
            }
            mSpeed = speed;
            return mSpeed;
        }
        return mSpeed;
    }

    /**
     * The preset methods through go do nothing; they return null, false or 0 as their types
     * require.
     */
    @Override
    public PTZPreset addPreset(String description) {
        return null;
    }

    @Override
    public void addPreset(int position) {

    }

    @Override
    public void removePreset(int position) {
    }

    @Override
    public void loadPresets(PTZPresetCallback callback) {

    }

    @Override
    public List<PTZPreset> getPresets() {
        return null;
    }

    @Override
    public boolean isPresetLoaded() {
        return false;
    }

    @Override
    public PTZPreset getPreset(int position) {
        return null;
    }

    @Override
    public int setPresetPosition(int position) {
        return 0;
    }

    @Override
    public int genNextNotExistPosition() {
        return 0;
    }

    @Override
    public void go(int position) {

    }

    @Override
    public void reverseVertical(boolean ptzReverse) {
        // Writes to the cache only when the value actually changes; reverseHorizontal does the
        // same.
        if (mPtzReverseVertical != ptzReverse) {
            mPtzReverseVertical = ptzReverse;
            updatePtzReverse();
        }

    }

    @Override
    public void reverseHorizontal(boolean ptzReverse) {
        if (mPtzReverseHorizontal != ptzReverse) {
            mPtzReverseHorizontal = ptzReverse;
            updatePtzReverse();
        }

    }

    @Override
    public boolean isVerticalReverse() {
        return mPtzReverseVertical;
    }

    @Override
    public boolean isHorizontalReverse() {
        return mPtzReverseHorizontal;

    }

    @Override
    public void setZoomValue(float value) {
        // Applies only when digital zoom is supported; otherwise the call is ignored. mZoomValue
        // is updated right after commit without waiting for the session result.
        if (mCamera != null && mCamera.getOptions() != null && mCamera.getOptions().isSupportDigitalZoom()) {
            mCamera.getOptions()
                    .newSetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .skipMatchExistsGettingField()
                    .setMagnificationCurrent(value)
                    .enableCombine(true)
                    .commit();
            mZoomValue = value;
        }
    }

    @Override
    public float getZoomValue() {
        // Refreshes from the camera before answering. Returns 0 when digital zoom is unsupported
        // and 1 when no magnification value is available.
        if (mCamera != null && mCamera.getOptions() != null && mCamera.getOptions().isSupportDigitalZoom()) {
            updateZoomValue();
            return mZoomValue == null ? 1 : mZoomValue;
        }
        return 0;
    }

    @Override
    public void updateZoomValue() {
        if (mCamera != null && mCamera.getOptions() != null && mCamera.getOptions().isSupportDigitalZoom()) {
            Double value = null;
            try {
                // An exception here is caught and printed; a thrown or null value makes mZoomValue
                // 1.
                value = mCamera.getOptions().getMagnificationCurrent(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mZoomValue = value == null ? 1 : value.floatValue();
        }
    }

    /**
     * Returns without change when the cache is empty or the UID is null. Otherwise the first
     * cached entry whose eseeid equals the UID sets both flags.
     */
    private void performPtzReverse() {
        String cache = HabitCache.getPTZCache();
        if (!TextUtils.isEmpty(cache)) {
            String uid = mCamera.getParentDevice().getProperty().getUID();
            if (null != uid) {
                PTZReverseListInfo listInfo = JAGson.getInstance().fromJson(cache, PTZReverseListInfo.class);
                List<PTZReverseListInfo.PTZReverseInfo> list = listInfo.getList();

                for (int i = 0; i < list.size(); i++) {
                    if (uid.equals(list.get(i).getEseeid())) {
                        PTZReverseListInfo.PTZReverseInfo info = list.get(i);
                        mPtzReverseVertical = info.isVertical();
                        mPtzReverseHorizontal = info.isHorizontal();
                        break;
                    }

                }
            }
        }
    }

    /**
     * Covers three cases: an empty cache, a parsed list that is null, and an existing list. The
     * first two build a new single-entry list; the third reuses the matching entry. The whole list
     * is then serialised back, so entries for other devices are kept.
     */
    private void updatePtzReverse() {
        String uid = mCamera.getParentDevice().getProperty().getUID();
        if (null != uid) {
            PTZReverseListInfo listInfo = null;
            String cache = HabitCache.getPTZCache();
            PTZReverseListInfo.PTZReverseInfo info = null;
            if (TextUtils.isEmpty(cache)) {//空的直接新建一个
                listInfo = new PTZReverseListInfo();
                info = new PTZReverseListInfo.PTZReverseInfo();
                info.setEseeid(uid);
                List<PTZReverseListInfo.PTZReverseInfo> list = new ArrayList<>();
                list.add(info);
                listInfo.setList(list);
            } else {
                listInfo = JAGson.getInstance().fromJson(cache, PTZReverseListInfo.class);
                if (listInfo.getList() != null) {
                    for (PTZReverseListInfo.PTZReverseInfo item : listInfo.getList()) {
                        if (uid.equals(item.getEseeid())) {
                            info = item;
                            break;
                        }
                    }
                    if (info == null) {
                        info = new PTZReverseListInfo.PTZReverseInfo();
                        info.setEseeid(uid);
                        listInfo.getList().add(info);
                    }
                } else {
                    info = new PTZReverseListInfo.PTZReverseInfo();
                    info.setEseeid(uid);
                    List<PTZReverseListInfo.PTZReverseInfo> list = new ArrayList<>();
                    list.add(info);
                    listInfo.setList(list);
                }


            }
            // A UID not yet in an existing list gets a new entry appended above before writing.
            if (info != null) {
                info.setHorizontal(mPtzReverseHorizontal);
                info.setVertical(mPtzReverseVertical);
                HabitCache.setPTZCache(JAGson.getInstance().toJson(listInfo));

            }

        }
    }

    /**
     * Focus/zoom visibility, cruise mode and cruise status are not handled: the setters do
     * nothing, isFocusZoomShow returns false and getPTZCruiseMode returns null.
     */
    @Override
    public void ptzFocusZoomShow(boolean show) {
    }

    @Override
    public boolean isFocusZoomShow() {
        return false;
    }

    @Override
    public void setPTZCruiseMode(String mode) {
    }

    @Override
    public String getPTZCruiseMode() {
        return null;
    }

    @Override
    public void updateCruiseStatus(String status) {
    }

}
