package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.DeviceLocalWifiInfo;
import com.dalvafen.device.pojo.APHotShotInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi networks a device can join, one row each: the SSID, a lock when it needs a password,
 * the signal, and a check on the network chosen. A tap on a row goes to the item click listener.
 */
public class ConfigWifiListAdapter extends RecyclerView.Adapter<ConfigWifiListAdapter.WifiHolder> {

    /** What a tap on a network is handed to. */
    public interface ItemClickListener {

        /**
         * @param position       the row
         * @param info           its network
         * @param isClickedInput true when the pick was typed in rather than tapped; a row tap gives false
         */
        void clickedItem(int position, APHotShotInfo info, boolean isClickedInput);
    }

    protected final Context mContext;
    /**
     * A copy of the list last given to setAPList, so the caller may change its own.
     */
    private final List<APHotShotInfo> mAPList = new ArrayList<>();
    private String mCurrentSSID;
    private ItemClickListener mItemClickListener;

    public ConfigWifiListAdapter(Context context) {
        mContext = context;
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    /** Shows these networks instead of the earlier ones; call notifyDataSetChanged() afterwards. */
    public void setAPList(List<? extends APHotShotInfo> list) {
        mAPList.clear();
        // A null list shows no rows.
        if (list != null) {
            mAPList.addAll(list);
        }
    }

    /** Marks the network with this SSID as the chosen one; call notifyDataSetChanged() afterwards. */
    public void setCurrentSSID(String ssid) {
        mCurrentSSID = ssid;
    }

    public String getCurrentSSID() {
        return mCurrentSSID;
    }

    public APHotShotInfo getItem(int position) {
        return mAPList.get(position);
    }

    @Override
    public int getItemCount() {
        return mAPList.size();
    }

    /** @return the row layout; it holds the ids this adapter binds */
    @LayoutRes
    protected int getItemLayoutId() {
        return R.layout.main_item_config_wifi;
    }

    @NonNull
    @Override
    public WifiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false);
        return new WifiHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WifiHolder holder, int position) {
        APHotShotInfo info = mAPList.get(position);
        holder.ssidTv.setText(info.getSsid());
        holder.lockIv.setVisibility(info.isLocked() ? View.VISIBLE : View.GONE);

        String signal = signalText(info);
        holder.rssiTv.setText(signal);
        holder.rssiTv.setVisibility(signal == null ? View.GONE : View.VISIBLE);

        // Matched by SSID only: every row with that SSID is checked, and a null SSID checks none.
        boolean chosen = mCurrentSSID != null && mCurrentSSID.equals(info.getSsid());
        // INVISIBLE rather than GONE keeps the check's room in the row.
        holder.checkIv.setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(chosen);

        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not bind time, since rows may have moved;
            // NO_POSITION means the row is going away.
            int pos = holder.getBindingAdapterPosition();
            if (mItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                mItemClickListener.clickedItem(pos, mAPList.get(pos), false);
            }
        });
    }

    /** @return the signal as shown ("-50 dBm" or "80%"), or null when it is not known or not to be shown */
    protected String signalText(APHotShotInfo info) {
        if (info instanceof DeviceLocalWifiInfo && !((DeviceLocalWifiInfo) info).isShowRssi()) {
            return null;
        }
        int rssi = info.getRssi();
        // 0 is taken as no reading.
        if (rssi == 0) {
            return null;
        }
        // Below zero it is dBm, so -50 shows as "-50 dBm"; above zero it is a percentage, so 80
        // shows as "80%".
        return rssi < 0 ? rssi + " dBm" : rssi + "%";
    }

    /** One network's row. */
    public static class WifiHolder extends RecyclerView.ViewHolder {
        final TextView ssidTv;
        final ImageView lockIv;
        final TextView rssiTv;
        final ImageView checkIv;

        WifiHolder(View itemView) {
            super(itemView);
            ssidTv = itemView.findViewById(R.id.item_wifi_ssid_tv);
            lockIv = itemView.findViewById(R.id.item_wifi_lock_iv);
            rssiTv = itemView.findViewById(R.id.item_wifi_rssi_tv);
            checkIv = itemView.findViewById(R.id.item_wifi_check_iv);
        }
    }
}
