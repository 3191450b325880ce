/*
 * Fills the router's route map with the device module's screens. Each call to handle puts one
 * string key per activity class into the caller's map, and lookups then match that exact string.
 * The class holds no state of its own and writes everything into the map it receives, so one
 * instance can fill several maps. Because Map.put replaces values, a table applied after this one
 * to the same map wins for any key both share. No key repeats inside handle, so the order of the
 * puts below does not change the result.
 */
package com.chenenyu.router.apt;

import com.chenenyu.router.template.RouteTable;
import com.dalvafen.device.activity.AddDeviceHelpActivity;
import com.dalvafen.device.activity.AddPrepareActivity;
import com.dalvafen.device.activity.CloudPromotionActivity;
import com.dalvafen.device.activity.ConnectDeviceHostActivity;
import com.dalvafen.device.activity.ConnectWifiActivityV2;
import com.dalvafen.device.activity.ConnectWifiActivityV4;
import com.dalvafen.device.activity.DeviceCodeActivity;
import com.dalvafen.device.activity.DeviceConnectActivity;
import com.dalvafen.device.activity.DeviceMatchActivity;
import com.dalvafen.device.activity.DeviceNotFoundActivity;
import com.dalvafen.device.activity.PreConnectDeviceActivity;
import com.dalvafen.device.activity.PreViewDeviceVideoActivity;
import com.dalvafen.device.activity.QrPairCodeActivity;
import com.dalvafen.device.activity.QrPairFailedActivity;
import com.dalvafen.device.activity.QrPairOperationActivity;
import com.dalvafen.device.activity.ResetBleDeviceActivity;
import com.dalvafen.device.activity.ResetDeviceActivity;
import com.dalvafen.device.activity.ResetQrPairDeviceActivity;
import com.dalvafen.device.activity.SearchDeviceHelpV2Activity;
import com.dalvafen.device.activity.SearchGuidedActivity;
import com.dalvafen.device.activity.SelectWifiActivity;
import com.dalvafen.device.activity.SelectWifiForQrPairActivity;
import com.dalvafen.device.activity.SelectWifiSetActivity;
import com.dalvafen.device.activity.SelectWifiV2Activity;
import com.dalvafen.device.activity.common.Add4GDeviceFailedActivity;
import com.dalvafen.device.activity.common.AddDeviceGuideTipVoiceV2Activity;
import com.dalvafen.device.activity.common.AddDeviceTypeActivity;
import com.dalvafen.device.activity.common.AddDeviceTypeActivityV2;
import com.dalvafen.device.activity.common.AddDeviceTypeFengKangActivity;
import com.dalvafen.device.activity.common.AddQrPairDeviceTypeActivity;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV4Activity;
import com.dalvafen.device.activity.common.DeviceHotSpotsActivity;
import com.dalvafen.device.activity.connect.ConnectQrDeviceHostActivity;
import com.dalvafen.device.activity.connect.ConnectQrPairDeviceActivity;
import com.dalvafen.device.activity.connect.ConnectQrPairDeviceODMActivity;
import com.dalvafen.device.activity.discover.AddBluetoothDeviceV2Activity;
import com.dalvafen.device.activity.discover.AddCommonDeviceV4Activity;
import com.dalvafen.device.activity.discover.AddLanDeviceActivity;
import com.dalvafen.device.activity.discover.AddLanDeviceActivityV2;
import com.dalvafen.device.activity.guide.X35GuideAddBaseStationActivity;
import com.dalvafen.device.activity.guide.X35GuideChargeActivity;
import com.dalvafen.device.activity.guide.X35GuideLampStatusActivity;
import com.dalvafen.device.activity.guide.X35GuidePIRInfraredEffectiveActivity;
import com.dalvafen.device.activity.guide.X35GuidePlacementActivity;
import com.dalvafen.device.activity.guide.X35GuideStoreInstallCheckActivity;
import com.dalvafen.device.activity.scan.CodeScanActivity;
import com.dalvafen.device.activity.scan.CodeScanV2Activity;
import com.dalvafen.device.activity.scan.CodeScanV3Activity;
import com.dalvafen.device.activity.scan.CodeScanV4Activity;
import com.dalvafen.device.activity.scan.CodeScanV5Activity;
import com.dalvafen.device.activity.server.AddDeviceSuccessV2Activity;
import com.dalvafen.device.activity.server.AddDeviceSuccessV3Activity;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.activity.server.AddIDDeviceV3Activity;
import com.dalvafen.device.activity.server.AddIPDeviceActivity;
import com.dalvafen.device.activity.server.AddIPDeviceV3Activity;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity;
import com.dalvafen.device.activity.server.GroupChannelSelectActivity;
import com.dalvafen.device.activity.server.GroupNameInputActivity;
import com.dalvafen.device.activity.smartlink.AboutSmartLinkActivity;
import com.dalvafen.device.activity.smartlink.SmartLinkActivity;
import com.dalvafen.device.activity.smartlink.SmartLinkConnectFailedActivity;
import com.dalvafen.device.activity.smartlink.SmartLinkDeviceActivity;
import com.dalvafen.device.activity.smartlink.WifiInfoSettingActivity;
import com.dalvafen.device.activity.smartscan.SmartScanActivity;
import com.dalvafen.device.activity.wired.SearchWiredDeviceActivity;
import com.dalvafen.device.mvp.activity.X35BaseStationAddChannelActivity;
import com.dalvafen.device.mvp.activity.X35BaseStationMatchActivity;
import com.dalvafen.device.mvp.activity.X35BaseStationPreviewActivity;

import java.util.Map;

/**
 * Silences every warning for this class, so neither the long import list nor the puts below report
 * any.
 */
@SuppressWarnings({"all"})
public class ModuleDeviceRouteTable implements RouteTable {
    // Expects a non-null map that accepts puts. A null map throws NullPointerException at the
    // first put, and a map that refuses changes throws from that put, leaving only the entries
    // already written. Evaluating the class literals here does not run the activities' static
    // initializers.
    @Override
    public void handle(Map<String, Class<?>> routes) {
        // Keys are plain strings. Most spell the target's package and class name, but the map keys
        // on the literal text, so only this exact string matches.
        routes.put("com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity", AddQrPairDeviceSuccessActivity.class);
        routes.put("com.dalvafen.device.activity.SelectWifiSetActivity", SelectWifiSetActivity.class);
        routes.put("com.dalvafen.device.activity.PreConnectDeviceActivity", PreConnectDeviceActivity.class);
        routes.put("com.dalvafen.device.activity.DeviceNotFoundActivity", DeviceNotFoundActivity.class);
        // Each guide step is its own screen under its own key. Adding a step means adding both an
        // import and a put here.
        routes.put("com.dalvafen.device.activity.guide.X35GuideAddBaseStationActivity", X35GuideAddBaseStationActivity.class);
        // Numbered variants such as this one sit beside the unnumbered CodeScanActivity under
        // separate keys. Registering one version never replaces another, so all stay reachable.
        routes.put("com.dalvafen.device.activity.scan.CodeScanV2Activity", CodeScanV2Activity.class);
        routes.put("com.dalvafen.device.activity.discover.AddBluetoothDeviceV2Activity", AddBluetoothDeviceV2Activity.class);
        routes.put("com.dalvafen.device.activity.server.AddDeviceSuccessV2Activity", AddDeviceSuccessV2Activity.class);
        // The key's package segment reads common while the class is imported from the server
        // package. Callers must route with this string, not with the class's own qualified name.
        routes.put("com.dalvafen.device.activity.common.GroupChannelSelectActivity", GroupChannelSelectActivity.class);
        routes.put("com.dalvafen.device.activity.server.GroupNameInputActivity", GroupNameInputActivity.class);
        routes.put("com.dalvafen.device.activity.DeviceCodeActivity", DeviceCodeActivity.class);
        // Values are class literals, so deleting or moving an imported activity stops this file
        // from compiling. A mistyped key still compiles and only shows up when navigation fails to
        // match.
        routes.put("com.dalvafen.device.activity.ConnectDeviceHostActivity", ConnectDeviceHostActivity.class);
        routes.put("com.dalvafen.device.activity.ConnectWifiActivityV2", ConnectWifiActivityV2.class);
        routes.put("com.dalvafen.device.activity.SelectWifiV2Activity", SelectWifiV2Activity.class);
        routes.put("com.dalvafen.device.activity.smartlink.SmartLinkActivity", SmartLinkActivity.class);
        routes.put("com.dalvafen.device.activity.AddPrepareActivity", AddPrepareActivity.class);
        routes.put("com.dalvafen.device.activity.smartlink.SmartLinkConnectFailedActivity", SmartLinkConnectFailedActivity.class);
        routes.put("com.dalvafen.device.activity.smartlink.SmartLinkDeviceActivity", SmartLinkDeviceActivity.class);
        routes.put("com.dalvafen.device.activity.guide.X35GuidePlacementActivity", X35GuidePlacementActivity.class);
        // This key carries the same ODM suffix as its class. It is a separate entry from
        // ConnectQrPairDeviceActivity further down, and neither overwrites the other.
        routes.put("com.dalvafen.device.activity.connect.ConnectQrPairDeviceODMActivity", ConnectQrPairDeviceODMActivity.class);
        routes.put("com.dalvafen.device.activity.common.AddDeviceTypeActivity", AddDeviceTypeActivity.class);
        routes.put("com.dalvafen.device.activity.server.AddIDDeviceActivity", AddIDDeviceActivity.class);
        routes.put("com.dalvafen.device.activity.ResetBleDeviceActivity", ResetBleDeviceActivity.class);
        routes.put("com.dalvafen.device.activity.scan.CodeScanV3Activity", CodeScanV3Activity.class);
        routes.put("com.dalvafen.device.activity.common.AddDeviceTypeActivityV2", AddDeviceTypeActivityV2.class);
        routes.put("com.dalvafen.device.activity.server.AddDeviceSuccessV3Activity", AddDeviceSuccessV3Activity.class);
        routes.put("com.dalvafen.device.activity.ResetQrPairDeviceActivity", ResetQrPairDeviceActivity.class);
        routes.put("com.dalvafen.device.mvp.activity.X35BaseStationAddChannelActivity", X35BaseStationAddChannelActivity.class);
        routes.put("com.dalvafen.device.activity.common.AddDeviceGuideTipVoiceV2Activity", AddDeviceGuideTipVoiceV2Activity.class);
        routes.put("com.dalvafen.device.activity.DeviceMatchActivity", DeviceMatchActivity.class);
        routes.put("com.dalvafen.device.activity.scan.CodeScanActivity", CodeScanActivity.class);
        routes.put("com.dalvafen.device.activity.DeviceConnectActivity", DeviceConnectActivity.class);
        routes.put("com.dalvafen.device.activity.guide.X35GuideLampStatusActivity", X35GuideLampStatusActivity.class);
        // SelectWifiActivity, SelectWifiV2Activity, SelectWifiSetActivity and
        // SelectWifiForQrPairActivity are distinct classes under distinct keys. A shared name
        // prefix means nothing to the map, so none shadows another.
        routes.put("com.dalvafen.device.activity.SelectWifiActivity", SelectWifiActivity.class);
        // The V3 key for IP devices is put before the unversioned one. Since the two keys differ,
        // this order has no effect on the result.
        routes.put("com.dalvafen.device.activity.server.AddIPDeviceV3Activity", AddIPDeviceV3Activity.class);
        routes.put("com.dalvafen.device.mvp.activity.X35BaseStationPreviewActivity", X35BaseStationPreviewActivity.class);
        routes.put("com.dalvafen.device.activity.discover.AddCommonDeviceV4Activity", AddCommonDeviceV4Activity.class);
        routes.put("com.dalvafen.device.mvp.activity.X35BaseStationMatchActivity", X35BaseStationMatchActivity.class);
        routes.put("com.dalvafen.device.activity.ConnectWifiActivityV4", ConnectWifiActivityV4.class);
        routes.put("com.dalvafen.device.activity.common.DeviceHotSpotsActivity", DeviceHotSpotsActivity.class);
        routes.put("com.dalvafen.device.activity.SelectWifiForQrPairActivity", SelectWifiForQrPairActivity.class);
        routes.put("com.dalvafen.device.activity.AddDeviceHelpActivity", AddDeviceHelpActivity.class);
        // This key stops at Effective and lacks the Activity suffix of the class it maps to. A
        // lookup built from the class name will not match it.
        routes.put("com.dalvafen.device.activity.guide.X35GuidePIRInfraredEffective", X35GuidePIRInfraredEffectiveActivity.class);
        routes.put("com.dalvafen.device.activity.guide.X35GuideChargeActivity", X35GuideChargeActivity.class);
        routes.put("com.dalvafen.device.activity.server.AddIDDeviceV3Activity", AddIDDeviceV3Activity.class);
        routes.put("com.dalvafen.device.activity.common.AddQrPairDeviceTypeActivity", AddQrPairDeviceTypeActivity.class);
        routes.put("com.dalvafen.device.activity.SearchDeviceHelpV2Activity", SearchDeviceHelpV2Activity.class);
        // The QR pairing screens for code, operation, failure, connection, success, device type
        // and Wi-Fi selection are registered one by one across this method. Their position in the
        // sequence carries no meaning.
        routes.put("com.dalvafen.device.activity.QrPairOperationActivity", QrPairOperationActivity.class);
        routes.put("com.dalvafen.device.activity.CloudPromotionActivity", CloudPromotionActivity.class);
        routes.put("com.dalvafen.device.activity.scan.CodeScanV4Activity", CodeScanV4Activity.class);
        routes.put("com.dalvafen.device.activity.common.Add4GDeviceFailedActivity", Add4GDeviceFailedActivity.class);
        routes.put("com.dalvafen.device.activity.common.AddDeviceTypeFengKangActivity", AddDeviceTypeFengKangActivity.class);
        routes.put("com.dalvafen.device.activity.scan.CodeScanV5Activity", CodeScanV5Activity.class);
        routes.put("com.dalvafen.device.activity.smartlink.AboutSmartLinkActivity", AboutSmartLinkActivity.class);
        routes.put("com.dalvafen.device.activity.discover.AddLanDeviceActivityV2", AddLanDeviceActivityV2.class);
        routes.put("com.dalvafen.device.activity.QrPairCodeActivity", QrPairCodeActivity.class);
        routes.put("com.dalvafen.device.activity.connect.ConnectQrDeviceHostActivity", ConnectQrDeviceHostActivity.class);
        routes.put("com.dalvafen.device.activity.ResetDeviceActivity", ResetDeviceActivity.class);
        routes.put("com.dalvafen.device.activity.SearchGuidedActivity", SearchGuidedActivity.class);
        routes.put("com.dalvafen.device.activity.discover.AddLanDeviceActivity", AddLanDeviceActivity.class);
        routes.put("com.dalvafen.device.activity.guide.X35GuideStoreInstallCheckActivity", X35GuideStoreInstallCheckActivity.class);
        routes.put("com.dalvafen.device.activity.smartscan.SmartScanActivity", SmartScanActivity.class);
        routes.put("com.dalvafen.device.activity.connect.ConnectQrPairDeviceActivity", ConnectQrPairDeviceActivity.class);
        routes.put("com.dalvafen.device.activity.smartlink.WifiInfoSettingActivity", WifiInfoSettingActivity.class);
        routes.put("com.dalvafen.device.activity.QrPairFailedActivity", QrPairFailedActivity.class);
        routes.put("com.dalvafen.device.activity.server.AddIPDeviceActivity", AddIPDeviceActivity.class);
        routes.put("com.dalvafen.device.activity.PreViewDeviceVideoActivity", PreViewDeviceVideoActivity.class);
        // The key names the discover package, but the class is imported from the wired package, so
        // routing must use the key as written.
        routes.put("com.dalvafen.device.activity.discover.SearchWiredDeviceActivity", SearchWiredDeviceActivity.class);
        // This is the last put. Since every key in this method is distinct, each entry above is
        // still in the map when handle returns.
        routes.put("com.dalvafen.device.activity.common.ConfirmScanDeviceV4Activity", ConfirmScanDeviceV4Activity.class);
    }
}
