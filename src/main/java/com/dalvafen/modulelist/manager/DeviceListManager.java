/*
 * Keeps the account's devices in one shared instance. refresh asks the server's device-list
 * endpoint. On HTTP 200, update parses the list, reuses the wrapper already held for each known
 * UID and builds wrappers for new ones. It then replaces the list contents and stores the list
 * JSON in the habit cache under the user name. Callers read snapshots through getList or look one
 * device up with findDevice.
 */
package com.dalvafen.modulelist.manager;

import android.util.Log;

import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.JAGson;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.listener.ListChangedCallback;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;

/**
 * The account's devices, refreshed from the server's device list; a device keeps its wrapper
 * across refreshes.
 */
public class DeviceListManager {

    private static final String TAG = "DeviceListManager";
    private static final DeviceListManager sDefault = new DeviceListManager();

    /**
     * Copy-on-write so getList and findDevice can iterate without a lock while update replaces the
     * contents.
     */
    private final List<DeviceWrapper> mList = new CopyOnWriteArrayList<>();

    public static DeviceListManager getDefault() {
        return sDefault;
    }

    /**
     * Returns a snapshot; changes made to it do not reach the manager.
     */
    public List<DeviceWrapper> getList() {
        return new ArrayList<>(mList);
    }

    public DeviceWrapper findDevice(String uid) {
        for (DeviceWrapper wrapper : mList) {
            // A null uid matches nothing, so the method returns null.
            if (wrapper.getUID().equals(uid)) {
                return wrapper;
            }
        }
        return null;
    }

    /** Fetches the list ({"list": [device, ...]}) and caches it; the callback, if any, hears the end. */
    public void refresh(final int tag, final ListChangedCallback callback) {
        JARequestBuild build = new JARequestBuild();
        build.setUrl(VRCamOpenApi.getHostName() + "/device/list");
        JAHttpManager.getInstance().doCall(JAHttpManager.ClientTag.DEFAULT, build.build(), new JAResponseListener<String>() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "refresh failed: " + e);
                if (callback != null) {
                    callback.onRefreshCompleted(tag, false);
                }
            }

            @Override
            public void onResponse(Call call, int code, String result) {
                // True only when the status is 200 and the body parsed; any other answer still
                // calls back, with false, and leaves the list unchanged.
                boolean fromServer = code == 200 && update(result);
                if (callback != null) {
                    callback.onRefreshCompleted(tag, fromServer);
                }
            }
        });
    }

    /**
     * synchronized so two answers arriving together do not interleave their clear and addAll
     * steps.
     */
    private synchronized boolean update(String result) {
        List<DeviceInfo> infos;
        String json;
        try {
            // A body without "list" makes get return null, and the toString call then throws a
            // NullPointerException, which is caught below as a parse failure.
            json = JAGson.getInstance().fromJson(result, JsonObject.class).get("list").toString();
            infos = JAGson.getInstance().fromJson(json, new TypeToken<List<DeviceInfo>>() {
            }.getType());
        } catch (JsonParseException | NullPointerException e) {
            // On failure nothing is changed and the cache is not written.
            return false;
        }
        List<DeviceWrapper> list = new ArrayList<>();
        for (DeviceInfo info : infos) {
            // Looks in the old list, still intact at this point, so an existing wrapper keeps its
            // connected device and helpers across the refresh.
            DeviceWrapper known = findDevice(info.getEseeid());
            if (known != null) {
                // The wrapper keeps its device; the name is the one the server now holds.
                known.getInfo().setNickname(info.getNickname());
            }
            list.add(known != null ? known : new DeviceWrapper(info));
        }
        // Devices missing from the new answer are dropped here, and the new order follows the
        // server's.
        mList.clear();
        mList.addAll(list);
        // Caches only the "list" array rather than the whole body, keyed by the current user name.
        HabitCache.setDeviceListCache(UserCache.getInstance().getUserName(), json);
        return true;
    }
}
