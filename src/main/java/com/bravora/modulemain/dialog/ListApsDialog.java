package com.bravora.modulemain.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.dialog.DialogViews;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.device.pojo.APHotShotInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Wi-Fi networks a camera sees, strongest first, to pick the one it should join. Tapping a
 * network tells the listener (which usually closes this and asks for the password); "Cancel",
 * back or an outside tap close it and tell the listener once.
 */
public class ListApsDialog extends CommonDialog {

    /** What the rows and the cancel do. */
    public interface ClickListener {
        /** @param position the row in the shown (strongest first) order */
        void itemClick(int position, APHotShotInfo apInfo);

        /**
         * Called once for each cancel, whether it comes from "Cancel", back or an outside tap.
         */
        void cancelClick();
    }

    /** Rows shown before the list scrolls. */
    private static final int MAX_VISIBLE_ROWS = 5;

    /**
     * This is a filtered, sorted copy of what the caller passed, and the caller's list is never
     * reordered. Row positions index into this copy.
     */
    private final List<APHotShotInfo> mApList = new ArrayList<>();
    private final ApAdapter mAdapter = new ApAdapter();
    private final ListView mListView;
    private final TextView mEmptyTv;
    private ClickListener mClickListener;

    public ListApsDialog(Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.main_dialog_list_aps, null, false);
        TextView titleTv = root.findViewById(R.id.list_aps_title);
        titleTv.setText(SrcStringManager.SRC_adddevice_choose_wifi);
        TextView tipsTv = root.findViewById(R.id.list_aps_tips);
        tipsTv.setText(SrcStringManager.SRC_deviceSetting_WiFi_list);
        mEmptyTv = root.findViewById(R.id.list_aps_empty);
        mListView = root.findViewById(R.id.list_aps_list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Taps past the end of the list are dropped.
            if (mClickListener != null && position < mApList.size()) {
                mClickListener.itemClick(position, mApList.get(position));
            }
        });
        TextView cancelTv = root.findViewById(R.id.list_aps_cancel);
        cancelTv.setText(SrcStringManager.SRC_cancel);
        // cancel() runs the cancel listener below, so the click listener hears it once.
        cancelTv.setOnClickListener(v -> cancel());
        setOnCancelListener(dialog -> {
            if (mClickListener != null) {
                mClickListener.cancelClick();
            }
        });

        DialogViews.install(this, root, 0.85f);
        // Run here as well so that, before any list is set, the empty text shows and the list has
        // height 0.
        updateList();
    }

    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    /** Shows these networks, strongest signal first; networks without a name are left out. */
    public void setApList(List<APHotShotInfo> apList) {
        // Each call replaces the whole list. A null list or all-unnamed networks leave it empty.
        mApList.clear();
        if (apList != null) {
            for (APHotShotInfo info : apList) {
                if (info != null && !TextUtils.isEmpty(info.getSsid())) {
                    mApList.add(info);
                }
            }
        }
        // Higher is stronger both for dBm (negative) and for percentages.
        Collections.sort(mApList, (a, b) -> Integer.compare(b.getRssi(), a.getRssi()));
        updateList();
    }

    private void updateList() {
        mAdapter.notifyDataSetChanged();
        boolean empty = mApList.isEmpty();
        mEmptyTv.setVisibility(empty ? View.VISIBLE : View.GONE);
        mListView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The height fits at most five rows plus one pixel per gap between rows. With rows 48 px
        // high, 3 networks give 3*48+2 = 146 px, and 8 networks give 5*48+4 = 244 px, with the
        // rest scrolling.
        int rowHeight = getContext().getResources().getDimensionPixelSize(R.dimen.live_controls_row_height);
        int rows = Math.min(mApList.size(), MAX_VISIBLE_ROWS);
        // The layout must put the ListView inside a LinearLayout, or this cast fails.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mListView.getLayoutParams();
        lp.height = rows * rowHeight + Math.max(0, rows - 1);
        mListView.setLayoutParams(lp);
    }

    /** A negative rssi is dBm (-100 or lower is 0 %, -50 or higher is 100 %); otherwise it is a percentage. */
    private static int signalPercent(int rssi) {
        // Examples: -70 gives 60, -120 gives -40 and is clamped to 0, -40 gives 120 and is clamped
        // to 100, and 75 stays 75. An rssi of 0 counts as 0 %.
        int percent = rssi < 0 ? 2 * (rssi + 100) : rssi;
        return Math.max(0, Math.min(100, percent));
    }

    private class ApAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mApList.size();
        }

        @Override
        public APHotShotInfo getItem(int position) {
            return mApList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are fully rewritten below, so no text or lock state carries over from
            // another network.
            View row = convertView;
            if (row == null) {
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_list_aps, parent, false);
            }
            APHotShotInfo info = getItem(position);
            TextView ssidTv = row.findViewById(R.id.list_aps_item_ssid);
            TextView signalTv = row.findViewById(R.id.list_aps_item_signal);
            ImageView lockIv = row.findViewById(R.id.list_aps_item_lock);
            ssidTv.setText(info.getSsid());
            boolean locked = info.isLocked();
            // INVISIBLE rather than GONE keeps the lock's space, so the texts line up on open and
            // locked rows.
            lockIv.setVisibility(locked ? View.VISIBLE : View.INVISIBLE);
            String security = row.getContext().getString(locked
                    ? R.string.live_controls_ap_locked : R.string.live_controls_ap_open);
            signalTv.setText(security + " · " + row.getContext().getString(R.string.live_controls_signal, signalPercent(info.getRssi())));
            return row;
        }
    }
}
