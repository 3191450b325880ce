package com.bravora.modulemain.adapter;

import android.content.Context;

import com.bravora.modulemain.R;

/**
 * The X35 look of the Wi-Fi network list: card rows on the settings background.
 */
public class X35ConfigWifiListAdapter extends ConfigWifiListAdapter {

    public X35ConfigWifiListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.x35_main_item_config_wifi;
    }
}
