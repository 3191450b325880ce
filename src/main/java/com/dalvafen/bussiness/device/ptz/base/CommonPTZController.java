/*
 * Shared pan-tilt-zoom control for one bound camera channel, covering rotation speed, stored
 * presets, cruise state, digital zoom and per-channel display flags (vertical and horizontal
 * reverse, focus-zoom buttons). Speed and zoom are sent to the device through set sessions built
 * on the camera's options, and the last value is kept in fields for later reads. Presets are
 * fetched once through DataBus and held in a SparseArray keyed by position. A new preset needs a
 * pending position from genNextNotExistPosition or setPresetPosition before addPreset is called.
 * The reverse and focus-zoom flags are read from a JSON list in HabitCache by bindCamera and
 * written back when they change, so bindCamera must run first because most methods dereference
 * mCamera.
 */
package com.dalvafen.bussiness.device.ptz.base;

import android.text.TextUtils;
import android.util.SparseArray;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.ptz.PTZPreset;
import com.dalvafen.bussiness.device.ptz.PTZPresetCallback;
import com.dalvafen.bussiness.device.ptz.PTZStateCallback;
import com.dalvafen.bussiness.pojo.PTZReverseListInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.utils.JAGson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonPTZController implements PTZ {

    // 旋转速度,默认-1,
    private int mSpeed = -1;
    // 预置点数据
    protected SparseArray<PTZPreset> mPresets;
    // 预置点加载状态
    private boolean mIsPresetLoaded;
    // 预置点生成位置
    private int mNewPresetPosition = -1;
    // 镜像,默认未反向
    protected boolean mPtzReverseVertical;
    /**
     * The two reverse flags and the focus-zoom flag are restored per channel from HabitCache in
     * bindCamera and saved again by their setters below.
     */
    protected boolean mPtzReverseHorizontal;
    protected boolean mIsPtzFocusZoomShow;
    /**
     * Set by updateCruiseStatus for any mode other than "none"; it is cleared only in
     * onCruiseStop, which also notifies the state callback.
     */
    protected boolean mIsCruising;//是否正在巡航
    // 巡航模式
    private String mCruiseMode;

    // 当前绑定设备
    protected MonitorCamera mCamera;
    // 设备状态回调
    private PTZStateCallback mStateCallback;
    // 预置点最大数量
    protected static final int MAX_PTZ_PRESET_NUMBER = 255;

    /**
     * The cache is read right after binding because getPTZKey needs mCamera; a channel with no
     * cache entry keeps the current flag values.
     */
    @Override
    public void bindCamera(MonitorCamera camera) {
        mCamera = camera;
        performPtzReverse();
    }

    @Override
    public void setStateCallback(PTZStateCallback stateCallback) {
        mStateCallback = stateCallback;
    }

    /**
     * 停止巡航回调
     */
    protected final void onCruiseStop() {
        // The guard makes the stop callback fire once per cruise, so repeated "none" reports after
        // the first do nothing.
        if (mIsCruising) {
            mIsCruising = false;
            if (mStateCallback != null) {
                mStateCallback.onCruiseStop(mCamera.getChannel());
            }
        }
    }

    @Override
    public boolean isSupportSpeedControl() {
        // Speed control counts as supported when the options report a PTZ speed; unlike setSpeed,
        // this does not check for null options.
        return mCamera.getOptions().getPTZSpeed() != null;
    }

    @Override
    public void setupSpeed(int speed) {
        // Without a callback, setSpeed records the speed at once, before the device confirms it.
        setSpeed(speed, null);
    }

    @Override
    public int setSpeed(int speed, final OptionSessionCallback sessionCallback) {
        // 只在默认调用时立即记录速度
        if (sessionCallback == null) {
            // For example, setSpeed(4, null) stores 4 even when the options are null and -1 is
            // returned.
            mSpeed = speed;
        }

        if (mCamera.getOptions() == null) {
            return -1;
        }

        // Combining is passed as enabled only once the options report they have been fetched.
        boolean combined = mCamera.getOptions().isGot();
        // The result is whatever commit returns; -1 comes only from the missing-options case
        // above.
        return mCamera.getOptions()
                .newSetSession()
                .usePassword()
                .closeAfterFinish()
                .ptzCtrlSpeed(speed)
                .enableCombine(combined)
                .addListener(new OptionSessionCallback() {
                    @Override
                    public void onSessionListener(MonitorDevice device, int what, int arg0, int arg1) {
                        if (sessionCallback != null) {
                            sessionCallback.onSessionListener(device, what, arg0, arg1);
                        }
                        // 带回调的调用在设置成功后才记录速度
                        if (sessionCallback != null && what == 0) {
                            mSpeed = speed;
                        }
                    }
                }).commit();
    }

    @Override
    public int getSpeed() {
        // On the first read after -1, the device's PTZ speed is copied into mSpeed. If the device
        // reports none, 6 is returned without being stored, so later reads ask the device again.
        if (mSpeed == -1) {
            Integer ptzSpeed = mCamera.getOptions().getPTZSpeed();
            if (ptzSpeed == null) {
                return 6;
            }
            mSpeed = ptzSpeed;
        }

        return mSpeed;
    }

    @Override
    public boolean isPresetLoaded() {
        return mIsPresetLoaded;
    }

    @Override
    public PTZPreset getPreset(int position) {
        if (mPresets != null) {
            // SparseArray.get gives null for a position with no preset.
            return mPresets.get(position);
        }
        return null;
    }

    @Override
    public List<PTZPreset> getPresets() {
        // The result is null, not an empty list, when no preset map exists. Otherwise a fresh list
        // is built in ascending position order, because SparseArray keeps its keys sorted.
        List<PTZPreset> presets = null;
        if (mPresets != null) {
            presets = new ArrayList<>();
            for (int i = 0; i < mPresets.size(); i++) {
                presets.add(mPresets.valueAt(i));
            }
        }
        return presets;
    }

    /**
     * Each element must carry presetPosition, presetValue, presetName and presetMagnification. A
     * missing key throws JSONException, and presets parsed before the bad element stay in the map.
     * An element with a duplicate position replaces the earlier one.
     */
    private void parseData2Preset(String data) throws JSONException {
        JSONArray jsonArray = new JSONArray(data);
        // An empty array leaves mPresets null, so loadPresets then reports no presets.
        if (jsonArray.length() == 0) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            BasePTZPreset preset = new BasePTZPreset(this);
            preset.mPosition = object.getInt("presetPosition");
            preset.mValue = object.getInt("presetValue");
            preset.mName = object.getString("presetName");
            preset.mMagnification =object.getDouble("presetMagnification");
            if (mPresets == null) {
                mPresets = new SparseArray<>();
            }
            mPresets.put(preset.mPosition, preset);
        }
    }

    @Override
    public void loadPresets(final PTZPresetCallback callback) {
        // Once loaded, the answer comes from memory without a new request; the callback must not
        // be null.
        if (mIsPresetLoaded) {
            callback.onPresetAvailable(mPresets != null);
            return;
        }
        // The lookup key is the parent device's UID plus "_" plus the channel, while the cache and
        // saved presets use getPTZKey, which is built from the connect key.
        String key = mCamera.getParentDevice().getProperty().getUID() + "_" + mCamera.getChannel();
        DataBus.requestForResult(DataBus.CODE_LOAD_PRESETS, new BusCallback() {
            @Override
            public void onDataAvailable(int rc, String params, IOException error) {
                // A failed reply lets loadPresets request again. Any other reply sets the loaded
                // flag before parsing, so a malformed stored list still counts as loaded; the
                // callback then reports whether any preset map exists.
                if (error != null) {
                    callback.onPresetAvailable(false);
                    return;
                }
                mIsPresetLoaded = true;
                try {
                    parseData2Preset(params);
                } catch (JSONException e) {
                    // 数据格式错误时忽略
                }
                callback.onPresetAvailable(mPresets != null);
            }
        }, key);
    }

    @Override
    public PTZPreset addPreset(String name) {
        // Both preconditions throw IllegalStateException: loadPresets must have completed, and a
        // position must be pending.
        if (!mIsPresetLoaded) {
            throw new IllegalStateException("Preset not load!");
        }
        if (mNewPresetPosition == -1) {
            throw new IllegalStateException("A new preset position has not been generated!");
        }

        BasePTZPreset preset = new BasePTZPreset(this);
        // A new preset uses the same number for its position and its value.
        preset.mPosition = preset.mValue = mNewPresetPosition;
        preset.mName = name;
        // The magnification stays 0.0 when the device has no digital zoom, and that 0.0 is also
        // what gets saved.
        double currentZoom = 0.0;
        // 当且仅当设备支持的时候再进行判断
        if (mCamera.getOptions().isSupportDigitalZoom()) {
            currentZoom = mCamera.getPTZ().getZoomValue();
            preset.mMagnification = currentZoom;
        }
        if (mPresets == null) {
            mPresets = new SparseArray<>();
        }
        // put replaces any preset already at this position, which setPresetPosition allows.
        mPresets.put(mNewPresetPosition, preset);

        // The saved record holds the key, the position twice (as position and value), the name and
        // the zoom.
        DataBus.request(DataBus.CODE_SAVE_PRESET,
                getPTZKey(), mNewPresetPosition, mNewPresetPosition, name, currentZoom);
        // The local map and the saved entry are updated before the position is passed to the
        // addPreset(int) overload.
        addPreset(mNewPresetPosition);
        // Resetting to -1 means the next addPreset needs a newly generated or set position.
        mNewPresetPosition = -1;
        return preset;
    }

    @Override
    public int genNextNotExistPosition() {
        if (!mIsPresetLoaded) {
            throw new IllegalStateException("Preset not load!");
        }
        if (mPresets != null) {
            // Slots 0 to 254 are scanned for the first free key; for example, presets at 0, 1 and
            // 3 give 2. If all 255 slots are taken, mNewPresetPosition keeps its previous value,
            // either -1 or an older pending position.
            for (int i = 0; i < MAX_PTZ_PRESET_NUMBER; i++) {
                if (mPresets.indexOfKey(i) < 0) {
                    mNewPresetPosition = i;
                    break;
                }
            }
        } else {
            // No map means no presets exist yet, so slot 0 is free.
            mNewPresetPosition = 0;
        }
        return mNewPresetPosition;
    }

    @Override
    public int setPresetPosition(int position) {
        // There is no range or duplicate check, so addPreset will overwrite an existing preset at
        // this position.
        mNewPresetPosition = position;
        return mNewPresetPosition;
    }

    @Override
    public void reverseVertical(boolean reverse) {
        // 当前为反向，同配置不一致时，开始反转
        if (mPtzReverseVertical != reverse) {
            mPtzReverseVertical = reverse;
            // updatePtzReverse writes both reverse flags for this channel; the cache is rewritten
            // only when a flag actually changes.
            updatePtzReverse();
        }
    }

    @Override
    public void reverseHorizontal(boolean reverse) {
        if (mPtzReverseHorizontal != reverse) {
            mPtzReverseHorizontal = reverse;
            updatePtzReverse();
        }
    }

    @Override
    public void ptzFocusZoomShow(boolean show) {
        if (mIsPtzFocusZoomShow != show) {
            mIsPtzFocusZoomShow = show;
            // updateFocusZoomShow persists only the focus-zoom flag, leaving the channel's reverse
            // flags as stored.
            updateFocusZoomShow();
        }
    }

    /**
     * The device reports its cruise mode: a cruise other than "none" means the camera is cruising,
     * "none" that it stopped.
     */
    @Override
    public void updateCruiseStatus(String code) {
        // A null mode is ignored and leaves the cruise state unchanged.
        if (code == null) {
            return;
        }
        if ("none".equals(code)) {
            onCruiseStop();
        } else {
            // Entering a cruise sends no callback; only stopping does.
            mIsCruising = true;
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
    public boolean isFocusZoomShow() {
        return mIsPtzFocusZoomShow;
    }

    /** The cruise mode chosen for this camera ("none", or the kind of cruise), or null before one was. */
    @Override
    public String getPTZCruiseMode() {
        return mCruiseMode;
    }

    @Override
    public void setPTZCruiseMode(String value) {
        // There is no validation, and the mode is kept only in memory, not in HabitCache.
        mCruiseMode = value;
    }
    /**
     * Null until the first read or set; it caches the last known magnification.
     */
    private Float mZoomValue;

    @Override
    public void setZoomValue(float value) {
        // Without digital zoom support the call does nothing and the cached value is unchanged.
        if (mCamera != null && mCamera.getOptions() != null && mCamera.getOptions().isSupportDigitalZoom()) {
            mCamera.getOptions().newSetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .setMagnificationCurrent(value)
                    .skipMatchExistsGettingField()
                    .enableCombine(true)
                    .commit();
            // The value is cached right after commit without waiting for the device's reply, so
            // getZoomValue returns it even if the set fails.
            mZoomValue = value;
        }
    }

    @Override
    public float getZoomValue() {
        if (mCamera != null && mCamera.getOptions() != null && mCamera.getOptions().isSupportDigitalZoom()) {
            // The first read fetches the current magnification from the options; an exception or a
            // null result makes the cached value 1.
            if (mZoomValue == null) {
                Double value = null;
                try {
                    value = mCamera.getOptions().getMagnificationCurrent(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mZoomValue = value == null ? 1 : value.floatValue();
            }
            return mZoomValue;
        }
        // 0 is returned when no camera, no options or no digital zoom support is present.
        return 0;
    }

    @Override
    public void updateZoomValue() {
        // Unlike getZoomValue, this always re-reads from the options, replacing a cached value
        // that setZoomValue may have written.
        if (mCamera != null && mCamera.getOptions() != null && mCamera.getOptions().isSupportDigitalZoom()) {
            Double value = null;
            try {
                value = mCamera.getOptions().getMagnificationCurrent(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mZoomValue = value == null ? 1 : value.floatValue();
        }
    }

    /**
     * 存储在缓存中获取云台旋转是否翻转的相关属性，key(设备编号+通道号)
     */
    private void performPtzReverse() {
        // An empty cache leaves all three flags at their current values.
        String cache = HabitCache.getPTZCache();
        if (TextUtils.isEmpty(cache)) {
            return;
        }
        String id = getPTZKey();
        // The first entry whose id equals getPTZKey supplies all three flags; entries for other
        // channels are ignored.
        List<PTZReverseListInfo.PTZReverseInfo> ptzReverseInfos = JAGson.getInstance().fromJson(cache,
                PTZReverseListInfo.class).getList();
        for (int i = 0; i < ptzReverseInfos.size(); i++) {
            if (id.equals(ptzReverseInfos.get(i).getEseeid())) {
                PTZReverseListInfo.PTZReverseInfo ptzReverseInfo = ptzReverseInfos.get(i);
                mPtzReverseVertical = ptzReverseInfo.isVertical();
                mPtzReverseHorizontal = ptzReverseInfo.isHorizontal();
                mIsPtzFocusZoomShow = ptzReverseInfo.isFocusZoom();
                break;
            }
        }
    }

    /**
     * 存储在缓存中云台旋转是否翻转的相关属性，key(设备编号+通道号)
     */
    private void updatePtzReverse() {
        String key = getPTZKey();
        // Read-modify-write of the whole cached list. Each of three cases (no cache, cache without
        // a list, cache with a list) ends with an entry for this key, and entries for other
        // channels are kept.
        PTZReverseListInfo.PTZReverseInfo reverseInfo = null;
        PTZReverseListInfo reversedInfoList;
        String cache = HabitCache.getPTZCache();
        if (TextUtils.isEmpty(cache)) {
            reversedInfoList = new PTZReverseListInfo();
            reverseInfo = new PTZReverseListInfo.PTZReverseInfo();
            reverseInfo.setEseeid(key);
            List<PTZReverseListInfo.PTZReverseInfo> list = new ArrayList<>();
            list.add(reverseInfo);
            reversedInfoList.setList(list);
        } else {
            reversedInfoList = JAGson.getInstance().fromJson(cache,
                    PTZReverseListInfo.class);
            if (reversedInfoList.getList() != null) {
                for (PTZReverseListInfo.PTZReverseInfo ptzReverseInfo : reversedInfoList.getList()) {
                    if (key.equals(ptzReverseInfo.getEseeid())) {
                        reverseInfo = ptzReverseInfo;
                        break;
                    }
                }
                if (reverseInfo == null) {
                    reverseInfo = new PTZReverseListInfo.PTZReverseInfo();
                    reverseInfo.setEseeid(key);
                    reversedInfoList.getList().add(reverseInfo);
                }
            } else {
                reverseInfo = new PTZReverseListInfo.PTZReverseInfo();
                reverseInfo.setEseeid(key);
                List<PTZReverseListInfo.PTZReverseInfo> list = new ArrayList<>();
                list.add(reverseInfo);
                reversedInfoList.setList(list);
            }
        }

        // Only the reverse flags are set here, so an entry created in this call keeps
        // PTZReverseInfo's default focus-zoom value.
        reverseInfo.setHorizontal(mPtzReverseHorizontal);
        reverseInfo.setVertical(mPtzReverseVertical);
        // The whole list is serialized back, replacing the previous cache string.
        HabitCache.setPTZCache(JAGson.getInstance().toJson(reversedInfoList));
    }

    /**
     * 是否显示“调焦放大”缩小按钮
     */
    private void updateFocusZoomShow() {
        // Uses the same merge as updatePtzReverse but writes only the focus-zoom flag, so an
        // existing entry keeps its reverse flags.
        PTZReverseListInfo.PTZReverseInfo reverseInfo = null;
        PTZReverseListInfo reversedInfoList;
        String key = getPTZKey();
        String cache = HabitCache.getPTZCache();
        if (TextUtils.isEmpty(cache)) {
            reversedInfoList = new PTZReverseListInfo();
            reverseInfo = new PTZReverseListInfo.PTZReverseInfo();
            reverseInfo.setEseeid(key);
            List<PTZReverseListInfo.PTZReverseInfo> list = new ArrayList<>();
            list.add(reverseInfo);
            reversedInfoList.setList(list);
        } else {
            reversedInfoList = JAGson.getInstance().fromJson(cache,
                    PTZReverseListInfo.class);
            if (reversedInfoList.getList() != null) {
                for (PTZReverseListInfo.PTZReverseInfo ptzReverseInfo : reversedInfoList.getList()) {
                    if (key.equals(ptzReverseInfo.getEseeid())) {
                        reverseInfo = ptzReverseInfo;
                        break;
                    }
                }
                if (reverseInfo == null) {
                    reverseInfo = new PTZReverseListInfo.PTZReverseInfo();
                    reverseInfo.setEseeid(key);
                    reversedInfoList.getList().add(reverseInfo);
                }
            } else {

                reverseInfo = new PTZReverseListInfo.PTZReverseInfo();
                reverseInfo.setEseeid(key);
                List<PTZReverseListInfo.PTZReverseInfo> list = new ArrayList<>();
                list.add(reverseInfo);
                reversedInfoList.setList(list);
            }
        }

        reverseInfo.setFocusZoom(mIsPtzFocusZoomShow);
        HabitCache.setPTZCache(JAGson.getInstance().toJson(reversedInfoList));
    }

    /**
     * 获取设备key
     *
     * @return 设备key
     */
    private String getPTZKey() {
        //当前 key= 网关id_通道号
        return mCamera.getConnectKey() + "_" + mCamera.getChannel();
    }
}
