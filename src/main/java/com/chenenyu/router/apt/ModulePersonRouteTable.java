/*
 * Registers the person module's screens with the chenenyu Router by filling a caller-supplied map
 * from route string to Activity class. The Router looks up a route string in this map to find the
 * Activity to start. Most keys are the target class's fully qualified name, but several differ in
 * case or wording from the class they open, so a caller must use the key exactly as written here,
 * not derive it from the class name. The only shared state is the passed-in map.
 */
package com.chenenyu.router.apt;

import com.chenenyu.router.template.RouteTable;
import com.bradelor.moduleperson.activity.about.AboutActivity;
import com.bradelor.moduleperson.activity.alarm.DateSelectedActivity;
import com.bradelor.moduleperson.activity.alarm.MessageAlertActivity;
import com.bradelor.moduleperson.activity.alarm.MessageScreenInfoActivity;
import com.bradelor.moduleperson.activity.cloud.CloudExchangeActivity;
import com.bradelor.moduleperson.activity.cloud.CloudOfflineRebindActivity;
import com.bradelor.moduleperson.activity.cloud.CloudOfflineRebindActivityV2;
import com.bradelor.moduleperson.activity.cloud.CloudRebindActivity;
import com.bradelor.moduleperson.activity.cloud.CloudRebindActivityV2;
import com.bradelor.moduleperson.activity.cloud.CloudServiceNotBuyActivity;
import com.bradelor.moduleperson.activity.cloud.CloudStoreActivity02;
import com.bradelor.moduleperson.activity.help.AddDeviceHelpActivity;
import com.bradelor.moduleperson.activity.help.AddHelpActivity;
import com.bradelor.moduleperson.activity.help.CloudFunctionHelp;
import com.bradelor.moduleperson.activity.help.CommonPreviewActivity;
import com.bradelor.moduleperson.activity.help.CommonProblemActivity;
import com.bradelor.moduleperson.activity.help.DianJiangStoreActivity;
import com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity;
import com.bradelor.moduleperson.activity.help.HelpPageActivity;
import com.bradelor.moduleperson.activity.help.MoreHelpActivity;
import com.bradelor.moduleperson.activity.help.OfflineHelpActivity;
import com.bradelor.moduleperson.activity.help.QuestHelpV2Activity;
import com.bradelor.moduleperson.activity.help.ReasonsHelpV2Activity;
import com.bradelor.moduleperson.activity.help.UsingHelpActivity;
import com.bradelor.moduleperson.activity.help.UsingHelpActivity02;
import com.bradelor.moduleperson.activity.help.X35OfflineHelpActivity;
import com.bradelor.moduleperson.activity.information.BindAccountActivity;
import com.bradelor.moduleperson.activity.information.BindMailActivity;
import com.bradelor.moduleperson.activity.information.BindMobileActivity;
import com.bradelor.moduleperson.activity.information.CancellationActivity;
import com.bradelor.moduleperson.activity.information.CancellationResultActivity;
import com.bradelor.moduleperson.activity.information.CheckCancellationActivity;
import com.bradelor.moduleperson.activity.information.InputNewPasswordActivity;
import com.bradelor.moduleperson.activity.information.InputVerifyCodeActivity;
import com.bradelor.moduleperson.activity.information.IotGetSupportActivity;
import com.bradelor.moduleperson.activity.information.LoginRecordActivity;
import com.bradelor.moduleperson.activity.information.ModifyPasswordActivity;
import com.bradelor.moduleperson.activity.information.PersonalInformationActivity;
import com.bradelor.moduleperson.activity.order.MyOrderActivity;
import com.bradelor.moduleperson.activity.privacy.PrivacySettingActivity;
import com.bradelor.moduleperson.activity.resource.NativeGalleryActivity;
import com.bradelor.moduleperson.activity.resource.NativePlayActivity;
import com.bradelor.moduleperson.activity.resource.NativeResourcesActivity02;
import com.bradelor.moduleperson.activity.setting.MobileDataStatisticsActivity;
import com.bradelor.moduleperson.activity.setting.SettingActivity;
import com.bradelor.moduleperson.activity.share.DeviceShareManageActivity;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.bradelor.moduleperson.activity.systemmessage.SystemMessageActivity;
import com.bradelor.moduleperson.activity.systemmessage.SystemMessageDetailActivity;
import com.bradelor.moduleperson.activity.systemmessage.SystemMessageTypeActivity;
import com.bradelor.moduleperson.activity.terms.TermsServiceActivity;

import java.util.Map;

/**
 * Implements the Router's RouteTable contract, so the router can merge these entries with those of
 * other modules.
 */
public class ModulePersonRouteTable implements RouteTable {
  /**
   * Adds fifty-one entries and returns nothing; the map is owned by the caller. Map.put replaces
   * the class for any key already present, so a repeated key in this or another table would
   * silently win or lose depending on call order.
   */
  @Override
  public void handle(Map<String, Class<?>> routes) {
    // Keys are matched as exact, case-sensitive strings, so renaming or moving an Activity class
    // does not change its route; the key must be edited separately.
    routes.put("com.bradelor.moduleperson.activity.cloud.CloudServiceNotBuyActivity", CloudServiceNotBuyActivity.class);
    // UsingHelpActivity02 has its own key, distinct from the UsingHelpActivity entry below, so
    // both screens stay reachable.
    routes.put("com.bradelor.moduleperson.activity.help.UsingHelpActivity02", UsingHelpActivity02.class);
    routes.put("com.bradelor.moduleperson.activity.alarm.MessageScreenInfoActivity", MessageScreenInfoActivity.class);
    routes.put("com.bradelor.moduleperson.activity.order.MyOrderActivity", MyOrderActivity.class);
    // The about screen reads its title from the page_title extra, so callers routing here should
    // supply it.
    routes.put("com.bradelor.moduleperson.activity.about.AboutActivity", AboutActivity.class);
    routes.put("com.bradelor.moduleperson.activity.terms.TermsServiceActivity", TermsServiceActivity.class);
    routes.put("com.bradelor.moduleperson.activity.help.AddDeviceHelpActivity", AddDeviceHelpActivity.class);
    routes.put("com.bradelor.moduleperson.activity.information.CancellationResultActivity", CancellationResultActivity.class);
    routes.put("com.bradelor.moduleperson.activity.help.MoreHelpActivity", MoreHelpActivity.class);
    routes.put("com.bradelor.moduleperson.activity.help.ReasonsHelpV2Activity", ReasonsHelpV2Activity.class);
    routes.put("com.bradelor.moduleperson.activity.share.DeviceShareManageActivity", DeviceShareManageActivity.class);
    routes.put("com.bradelor.moduleperson.activity.help.CommonProblemActivity", CommonProblemActivity.class);
    routes.put("com.bradelor.moduleperson.activity.help.AddHelpActivity", AddHelpActivity.class);
    // The key keeps the 02 suffix, matching the class name exactly.
    routes.put("com.bradelor.moduleperson.activity.cloud.CloudStoreActivity02", CloudStoreActivity02.class);
    routes.put("com.bradelor.moduleperson.activity.systemmessage.SystemMessageDetailActivity", SystemMessageDetailActivity.class);
    routes.put("com.bradelor.moduleperson.activity.setting.MobileDataStatisticsActivity", MobileDataStatisticsActivity.class);
    routes.put("com.bradelor.moduleperson.activity.systemmessage.SystemMessageTypeActivity", SystemMessageTypeActivity.class);
    routes.put("com.bradelor.moduleperson.activity.help.QuestHelpV2Activity", QuestHelpV2Activity.class);
    routes.put("com.bradelor.moduleperson.activity.systemmessage.SystemMessageActivity", SystemMessageActivity.class);
    routes.put("com.bradelor.moduleperson.activity.information.CheckCancellationActivity", CheckCancellationActivity.class);
    routes.put("com.bradelor.moduleperson.activity.help.HelpPageActivity", HelpPageActivity.class);
    // The key uses a lowercase "nativeResourcesActivity" and no suffix, yet it opens
    // NativeResourcesActivity02; callers must use this spelling.
    routes.put("com.bradelor.moduleperson.activity.resource.nativeResourcesActivity", NativeResourcesActivity02.class);
    // The V2 and non-V2 rebind screens are registered under separate keys, so choosing between
    // them is up to the caller.
    routes.put("com.bradelor.moduleperson.activity.cloud.CloudOfflineRebindActivityV2", CloudOfflineRebindActivityV2.class);
    routes.put("com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity", HelpAndFeedBackActivity.class);
    routes.put("com.bradelor.moduleperson.activity.cloud.CloudExchangeActivity", CloudExchangeActivity.class);
    // This key names a class that is not what it opens: routing to it starts
    // DianJiangStoreActivity.
    routes.put("com.bradelor.moduleperson.activity.help.TestWebViewCookiekActivity", DianJiangStoreActivity.class);
    // The short key "bindAccount" opens BindAccountActivity, unlike the full-class-name keys
    // around it.
    routes.put("com.bradelor.moduleperson.activity.information.bindAccount", BindAccountActivity.class);
    routes.put("com.bradelor.moduleperson.activity.privacy.PrivacySettingActivity", PrivacySettingActivity.class);
    routes.put("com.bradelor.moduleperson.activity.cloud.CloudRebindActivity", CloudRebindActivity.class);
    routes.put("com.bradelor.moduleperson.activity.information.CancellationActivity", CancellationActivity.class);
    routes.put("com.bradelor.moduleperson.activity.information.BindMailActivity", BindMailActivity.class);
    routes.put("com.bradelor.moduleperson.activity.help.CloudFunctionHelp", CloudFunctionHelp.class);
    routes.put("com.bradelor.moduleperson.activity.help.UsingHelpActivity", UsingHelpActivity.class);
    // The online rebind screens also have V2 and non-V2 entries under separate keys.
    routes.put("com.bradelor.moduleperson.activity.cloud.CloudRebindActivityV2", CloudRebindActivityV2.class);
    routes.put("com.bradelor.moduleperson.activity.cloud.CloudOfflineRebindActivity", CloudOfflineRebindActivity.class);
    routes.put("com.bradelor.moduleperson.activity.help.OfflineHelpActivity", OfflineHelpActivity.class);
    routes.put("com.bradelor.moduleperson.activity.resource.NativeGalleryActivity", NativeGalleryActivity.class);
    routes.put("com.bradelor.moduleperson.activity.setting.SettingActivity", SettingActivity.class);
    routes.put("com.bradelor.moduleperson.activity.resource.NativePlayActivity", NativePlayActivity.class);
    routes.put("com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity", SupportCenterActivity.class);
    routes.put("com.bradelor.moduleperson.activity.information.InputVerifyCodeActivity", InputVerifyCodeActivity.class);
    routes.put("com.bradelor.moduleperson.activity.help.CommonPreviewActivity", CommonPreviewActivity.class);
    routes.put("com.bradelor.moduleperson.activity.information.BindMobileActivity", BindMobileActivity.class);
    // The key starts with a lowercase "modifyPasswordActivity", so a lookup with the capitalised
    // class name would not match.
    routes.put("com.bradelor.moduleperson.activity.information.modifyPasswordActivity", ModifyPasswordActivity.class);
    // The lowercase "inputNewPasswordActivity" key likewise differs in case from
    // InputNewPasswordActivity.
    routes.put("com.bradelor.moduleperson.activity.information.inputNewPasswordActivity", InputNewPasswordActivity.class);
    routes.put("com.bradelor.moduleperson.activity.help.X35OfflineHelpActivity", X35OfflineHelpActivity.class);
    routes.put("com.bradelor.moduleperson.activity.information.LoginRecordActivity", LoginRecordActivity.class);
    routes.put("com.bradelor.moduleperson.activity.alarm.MessageAlertActivity", MessageAlertActivity.class);
    routes.put("com.bradelor.moduleperson.activity.information.IotGetSupportActivity", IotGetSupportActivity.class);
    // "personInformationActivity" differs from the class name PersonalInformationActivity in both
    // case and wording; the key as written is what callers must pass.
    routes.put("com.bradelor.moduleperson.activity.information.personInformationActivity", PersonalInformationActivity.class);
    // The order of the put calls has no effect, because every key in this table is distinct.
    routes.put("com.bradelor.moduleperson.activity.alarm.DateSelectedActivity", DateSelectedActivity.class);
  }
}
