/*
 * Checks the cloud helper of device wrappers: support and bought or bound state read from a
 * device's camera list, services loaded from the server and split by channel, binding, the buy
 * checks, a free promotion claim and the cheapest price. Tests add records to the class-level
 * server with server.add, and serverService reads them back to confirm a change reached it. Calls
 * answer through a JAResultListener, and answer() blocks on the first callback and returns its
 * code and data.
 */
package com.dalvafen.modulelist.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bravora.commonutils.utils.JAGson;
import com.dalvafen.http.CloudServerRule;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.cloud.CloudFreeGoodsInfoList;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.absInterface.CloudAPI;
import com.dalvafen.modulelist.helper.wrapper.CloudHelper;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class CloudHelperTest {

    @ClassRule
    public static CloudServerRule server = new CloudServerRule();

    /** What a call handed its listener first: {code, answer}. */
    private static Object[] answer(Consumer<JAResultListener<Integer, Object>> call) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Object[] result = new Object[2];
        call.accept((code, data, e) -> {
            // Only the first callback is kept; later ones are ignored, so they cannot overwrite
            // what the test reads.
            if (done.getCount() > 0) {
                result[0] = code;
                result[1] = data;
                done.countDown();
            }
        });
        // After five seconds with no callback the test fails with "no answer" instead of getting
        // an empty pair.
        assertTrue("no answer", done.await(5, TimeUnit.SECONDS));
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> JAResultListener<Integer, T> as(JAResultListener<Integer, Object> l) {
        // Casts through the raw type so one Object-typed listener can go where a call wants a
        // listener of a specific result type; the cast is unchecked.
        return (JAResultListener) l;
    }

    private static JsonObject json(String text) {
        // Lets tests write JSON with single quotes; every apostrophe becomes a double quote,
        // including any inside a value.
        return JsonParser.parseString(text.replace('\'', '"')).getAsJsonObject();
    }

    private static JsonObject service(int id, String eseeid, int channel, long start) {
        // A null eseeid becomes JSON null in both places, the record that the later test expects
        // as idle; bind state always starts at 0.
        return json("{'id':" + id + ",'esee_id':" + (eseeid == null ? "null" : "'" + eseeid + "'")
                + ",'type_kind':1,'cloud_video':0,'cloud_starttime':" + start + ",'bind_status':{'state':0,'eseeid':"
                + (eseeid == null ? "null" : "'" + eseeid + "'") + ",'channel':" + channel + "}}");
    }

    private static JsonObject serverService(String eseeid) throws InterruptedException {
        // Returns the first service whose bind eseeid equals the given one, skipping those with a
        // null eseeid, or null if none matches.
        for (JsonElement s : server.await("cloud_services", 1)) {
            JsonObject bind = s.getAsJsonObject().getAsJsonObject("bind_status");
            if (!bind.get("eseeid").isJsonNull() && bind.get("eseeid").getAsString().equals(eseeid)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void boughtBoundAndEndTimeComeFromTheCameraList() throws Exception {
        // Three days ahead less one minute, just under three whole days; getEndTime(0) is expected
        // to give 3.
        long inThreeDays = System.currentTimeMillis() / 1000 + 3 * 24 * 3600 - 60;
        // Channel 0 has status 1 and an end time; channel 1 has status 0, which still counts as
        // bought but not bound.
        DeviceInfo info = JAGson.getInstance().fromJson(("{'eseeid':'JA9000001','channel_count':2,'capabilities':[11],"
                + "'cameralist':[{'channel':0,'cloud_id':7,'cloud_status':1,'endtime':" + inThreeDays + "},"
                + "{'channel':1,'cloud_id':8,'cloud_status':0}]}").replace('\'', '"'), DeviceInfo.class);
        CloudAPI cloud = new DeviceWrapper(info).getCloud();
        assertTrue(cloud.isSupport());
        assertTrue(cloud.isSupportCard());
        assertFalse(cloud.isSupportSuit());
        assertTrue(cloud.hasBought(1));
        assertTrue(cloud.hasBound(0));
        assertFalse(cloud.hasBound(1));
        assertEquals(3, cloud.getEndTime(0));
        assertEquals("[0]", cloud.getBoughtChannel(true).toString());
        // Device ON3000001 from the server's list is expected to have no cloud support.
        assertFalse(AlarmHelperTest.device("ON3000001").getCloud().isSupport());
    }

    @Test
    public void servicesLoadSortedPerChannelWithTheIdleOnesApart() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Two services on channel 1 of the recorder, added out of start-time order, and one with
        // no eseeid.
        server.add("cloud_services", service(50, "JA2000001", 1, now - 100));
        server.add("cloud_services", service(51, "JA2000001", 1, now - 900));
        server.add("cloud_services", service(52, null, 0, now - 50));
        // Clears the cached services and goods first, so loadServices asks the server again and
        // sees the three new records.
        CloudHelper.clearServicesAndGoods();
        CloudAPI cloud = AlarmHelperTest.device("JA2000001").getCloud();
        assertEquals(1, answer(l -> cloud.loadServices(as(l)))[0]);
        List<CloudServiceInfo> channel1 = cloud.getChannelServices(1);
        assertEquals(2, channel1.size());
        // Sorted by start time ascending: the now - 900 service comes before the now - 100 one.
        assertTrue(channel1.get(0).getCloud_starttime() < channel1.get(1).getCloud_starttime());
        // A channel with no services gives an empty list rather than null.
        assertEquals(0, cloud.getChannelServices(2).size());
        assertEquals(1, cloud.getIdleServices().size());
    }

    @Test
    public void bindReachesTheServerAndSetsTheChannelsStatus() throws Exception {
        DeviceWrapper camera = AlarmHelperTest.device("JA4000001");
        CloudAPI cloud = camera.getCloud();
        // With no service stored for JA4000001, binding channel 0 is refused with -2 and the
        // channel status stays 0.
        assertEquals(-2, answer(l -> cloud.operate(true, 0, false, null, as(l), null))[0]);
        assertEquals(0, camera.getCameraInfo(0).getCloud_status());

        server.add("cloud_services", service(60, "JA4000001", 0, System.currentTimeMillis() / 1000));
        // Once a service exists the same call succeeds, and the server's bind state becomes 1.
        assertEquals(1, answer(l -> cloud.operate(true, 0, false, null, as(l), null))[0]);
        assertTrue(cloud.hasBound(0));
        assertEquals(1, serverService("JA4000001").getAsJsonObject("bind_status").get("state").getAsInt());
    }

    @Test
    public void aChannelWithStatusZeroMeansNoBuying() throws Exception {
        CloudAPI recorder = AlarmHelperTest.device("JA2000001").getCloud();
        CloudAPI camera = AlarmHelperTest.device("JA1000001").getCloud();
        // The recorder's channel status of zero makes its data false; the camera answers true.
        assertEquals(false, answer(recorder::checkWhetherCanBuyOrNot)[1]);
        assertEquals(true, answer(camera::checkWhetherCanBuyOrNot)[1]);
    }

    @Test
    public void freeGoodsOnlyOnceATestAddsThemAndTheClaimBindsAService() throws Exception {
        CloudAPI cloud = AlarmHelperTest.device("JA1000001").getCloud();
        // With nothing to claim the fetch answers nothing; once its list is cached, a call gets it.
        Object[] cached = new Object[1];
        // Calls again every 50 ms, up to 100 times, until a CloudFreeGoodsInfoList has been handed
        // back; the listener just keeps the latest data.
        for (int i = 0; i < 100 && !(cached[0] instanceof CloudFreeGoodsInfoList); i++) {
            cloud.checkWhetherCanBuyPromotionOrNot((code, data, e) -> cached[0] = data);
            Thread.sleep(50);
        }
        CloudFreeGoodsInfoList none = (CloudFreeGoodsInfoList) cached[0];
        // The first device entry is not allowed to claim, and there are no goods yet.
        assertEquals(0, none.getData().getDevice_list().get(0).getAllow_receive());
        assertTrue(none.getData().getGoods_list().isEmpty());

        // Goods 201, a seven-day service for one channel; adding it gives the claim something to
        // take.
        server.add("free_goods", json("{'goods_id':201,'goods_name':'7 days free','goods_count':5,'type_kind':1,"
                + "'channel_count':1,'allow_buy':0,'promo_type':1,'receive_method':2,'receive_limit':1,'service_length':7}"));
        DeviceWrapper battery = AlarmHelperTest.device("JA1000001");
        CloudAPI fresh = new CloudHelper(battery);
        Object[] claimed = answer(fresh::checkWhetherCanBuyPromotionOrNot);
        assertEquals(1, claimed[0]);
        assertEquals(201, ((GoodsInfo) claimed[1]).getGoods_id());
        // The claim binds a service on the server and sets channel 0's local status to 1.
        assertEquals(1, serverService("JA1000001").getAsJsonObject("bind_status").get("state").getAsInt());
        assertEquals(1, battery.getCameraInfo(0).getCloud_status());
    }

    @Test
    public void cheapestPriceSkipsGoodsOutOfStockOrForIos() throws Exception {
        CloudAPI cloud = AlarmHelperTest.device("JA1000001").getCloud();
        // Goods 101 must be returned as the cheapest once goods out of stock or excluded are
        // skipped.
        Object[] price = answer(l -> cloud.getCloudServicePrice(as(l)));
        GoodsInfo cheapest = (GoodsInfo) price[1];
        assertNotNull(cheapest);
        assertEquals(101, cheapest.getGoods_id());
    }
}
