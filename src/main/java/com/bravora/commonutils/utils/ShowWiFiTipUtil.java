package com.bravora.commonutils.utils;

import android.content.Context;

import com.bravora.commonutils.dialog.ShowTipCommonDialog;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Ready-made Wi-Fi setup prompts.
 */
public class ShowWiFiTipUtil {

    /**
     * Shows the prompt that the Wi-Fi password does not have 8 to 128 characters: "Cancel" closes
     * it, "Enter again" calls the listener's onSetting, which the caller sets on the returned
     * dialog.
     */
    public static ShowTipCommonDialog getShowTipComminDialog(Context context) {
        ShowTipCommonDialog dialog = new ShowTipCommonDialog(context);
        // The dialog is shown here, before its texts are set, so it comes back already showing.
        // The caller only adds the listener.
        dialog.show();
        dialog.setContent(context.getString(SrcStringManager.SRC_adddevice_wifi_password_length_tips));
        dialog.setCancelText(context.getString(SrcStringManager.SRC_cancel));
        dialog.setSettingText(context.getString(SrcStringManager.SRC_adddevice_reenter));
        return dialog;
    }
}
