/*
 * Collects one ad event into key/value log fields on top of CommonStsLog, under the "AD" source.
 * Callers report the outcome through show, load or error, which set the shared `show` state, and
 * any number of attribute setters write their keys at once through put. Clicks are only flagged,
 * and the flag is written when content is generated. At that point beforeGenContent also adds up
 * to five cached device ids. verifySelf accepts the entry only once an outcome has been reported.
 */
package com.dalvafen.http.log.collector;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.log.CommonStsLog;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.JAGson;

import java.util.ArrayList;
import java.util.List;

public class ADLogger extends CommonStsLog implements ADLogCollector {

    private static final String LOG_MODULE_AD = "AD";

    private static final String AD_ID = "AdId";
    private static final String AD_SELF_ERR = "SelfErr";
    private static final String AD_ERR = "Err";
    private static final String AD_TYPE = "Type";
    private static final String AD_MEDIA_URL = "MediaURL";
    private static final String AD_URL = "URL";
    private static final String AD_SELF_SHOW = "SelfShow";
    private static final String AD_SHOW = "Show";
    private static final String AD_CLICK = "Click";
    private static final String AD_EX_DUR = "ExDur";
    private static final String AD_SRC = "Src";
    private static final String AD_AREA = "Area";
    private static final String AD_POSITION = "Position";
    private static final String AD_AD_TYPE = "AdType";
    private static final String AD_PLAY = "Play";
    private static final String AD_IDS = "IDs";
    private static final String AD_ECPM = "Ecpm";


    /**
     * Becomes 1 after click(). It is only written into the Click field by beforeGenContent, so a
     * click reported late is still logged.
     */
    private int click = 0;
    /**
     * Outcome state: -1 means nothing reported yet, 0 an error, 1 shown and 2 loaded. The most
     * recent of error, show or load wins.
     */
    private int show = -1;

    public ADLogger(int position) {
        // The position is written on construction, and setPosition can later overwrite the same
        // key.
        put(AD_POSITION, position);
    }

    @Override
    protected void beforeGenContent() {
        // Click is written here instead of in click(), so the field is 0 when no click happened.
        put(AD_CLICK, click);
        // The device list cache is looked up by the current user name. An empty or missing value
        // falls through to the "[]" branch.
        String listCache = HabitCache.getDeviceListCache(UserCache.getInstance().getUserName());
        if(!TextUtils.isEmpty(listCache)) {
            List<DeviceInfo> deviceInfos = JAGson.getInstance().fromJson(listCache, new TypeToken<List<DeviceInfo>>(){}.getType());
            int maxCount = 5;
            List<String> ids = new ArrayList<>();
            // Only the first five devices are taken. For example, 8 cached devices give 5 ids and
            // 3 give 3. The ids are then serialized as a JSON array string.
            for (int i = 0, len = Math.min(maxCount, deviceInfos.size()); i < len; i++){
                DeviceInfo dd = deviceInfos.get(i);
                ids.add(dd.getEseeid());
            }
            // This uses the same IDs key that IDS() writes, so an id list from IDS() and this
            // generated list share one field.
            put(AD_IDS, JAGson.getInstance().toJson(ids));
        }else
            put(AD_IDS, "[]");
    }

    @Override
    protected boolean verifySelf() {
        // This is true only after error, show or load has run, because those are the only places
        // that change `show` from -1.
        return show != -1;
    }

    @Override
    public String getSource() {
        return LOG_MODULE_AD;
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    public void adType(int adType) {
        put(AD_AD_TYPE, adType);
    }

    @Override
    public void type(int type) {
        put(AD_TYPE, type);
    }

    @Override
    public void error(boolean isSelf, String errMsg) {
        // The isSelf flag picks the SelfShow/SelfErr keys over Show/Err. The show key gets 0, and
        // the message is added only when it is non-null.
        show = 0;
        put(isSelf ? AD_SELF_SHOW : AD_SHOW, 0);
        if(errMsg != null) {
            put(isSelf ? AD_SELF_ERR : AD_ERR , errMsg);
        }
    }

    @Override
    public void mediaUrl(String url) {
        // A null or empty URL is ignored, leaving any earlier MediaURL in place.
        if(!TextUtils.isEmpty(url))
            put(AD_MEDIA_URL, url);
    }

    @Override
    public void skipUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // type: 1 = cloud store, 2 = iot store, 0 = other
            if(url.contains("cloudstore")){
                type(1);
            }else if(url.contains("iotstore")){
                type(2);
            }else {
                type(0);
            }
            put(AD_URL, url);
        }
    }

    @Override
    public void show(boolean isSelf) {
        // This also records 1 under Show or SelfShow, chosen by isSelf.
        show = 1;
        put(isSelf ? AD_SELF_SHOW : AD_SHOW, 1);
    }

    @Override
    public void load(boolean isSelf) {
        // This also records 2 under Show or SelfShow, chosen by isSelf.
        show = 2;
        put(isSelf ? AD_SELF_SHOW : AD_SHOW, 2);
    }

    @Override
    public void click() {
        // This only sets the flag; beforeGenContent writes it.
        click = 1;
    }

    @Override
    public void adId(String id) {
        put(AD_ID, id);
    }

    @Override
    public void ExDur(int time) {
        put(AD_EX_DUR, time);
    }

    @Override
    public void AdSource(int source) {
        put(AD_SRC, source);
    }

    @Override
    public void Area(int area) {
        put(AD_AREA, area);
    }

    @Override
    public void IDS(String ids) {
        put(AD_IDS, ids);
    }

    @Override
    public void setPosition(int position) {
        put(AD_POSITION, position);
    }

    @Override
    public void Play(int play) {
        put(AD_PLAY, play);
    }
    @Override
    public void Ecpm(double ecpm) {
        put(AD_ECPM, ecpm);
    }


}
