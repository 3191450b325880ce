/*
 * Adapter for a RecyclerView that shows a list of recordings. It owns a copy of the items: setData
 * replaces them, and the two remove methods drop items and notify the view. A full bind fills the
 * time span, check box and progress, and sets a tap handler that changes the item's checked flag.
 * timeSpan and statusText are public static, so they need no adapter instance.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.RecordItemInfoV3;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The download queue: each recording's time span, its progress and a check mark. A tap toggles
 * the mark and then tells the listener. The payload "update_progress" redraws only the progress.
 */
public class VideoDownloadProgressAdapter extends RecyclerView.Adapter<VideoDownloadProgressAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Sent as a payload with an item-changed notice, so only the bar and status text are rebound;
     * the time, check box and tap handler stay as they were.
     */
    private static final String PAYLOAD_PROGRESS = "update_progress";

    private final Context mContext;
    /**
     * The adapter's own copy of the shown items; setData, both remove methods and callers of
     * getResourceList all work on this one list.
     */
    private final List<RecordItemInfoV3> mList = new ArrayList<>();
    private OnItemClickListener mListener;

    public VideoDownloadProgressAdapter(Context context) {
        mContext = context;
    }

    /** Shows these items (the list is copied; the items are shared). */
    public void setData(List<RecordItemInfoV3> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; a caller that changes it must call a notify method for
     * the rows to follow.
     */
    public List<RecordItemInfoV3> getResourceList() {
        return mList;
    }

    public void remove(int position) {
        // A position out of range is ignored instead of throwing.
        if (position >= 0 && position < mList.size()) {
            mList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void remove(List<RecordItemInfoV3> items) {
        // Removes every element equal to one in items, wherever it sits, so the whole list is
        // refreshed rather than sending notices for single rows.
        mList.removeAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.main_item_video_download, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position, @NonNull List<Object> payloads) {
        // If any payload is the progress marker, only the progress is rebound; other payloads, or
        // none, go to super, which runs the full two-argument bind.
        if (payloads.contains(PAYLOAD_PROGRESS)) {
            bindProgress(holder, mList.get(position));
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RecordItemInfoV3 item = mList.get(position);
        holder.timeTv.setText(timeSpan(item));
        holder.checkBox.setChecked(item.isChecked());
        bindProgress(holder, item);
        // A new handler is set on each bind; it reads the position when tapped, so after removals
        // it still points at the row's current item.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // NO_POSITION comes while the row is being removed or before layout catches up; the
            // tap is dropped instead of indexing a stale position.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            RecordItemInfoV3 clicked = mList.get(pos);
            // Item and check box change directly without a notify; the listener then sees the flag
            // already toggled.
            clicked.setChecked(!clicked.isChecked());
            holder.checkBox.setChecked(clicked.isChecked());
            if (mListener != null) {
                mListener.onItemClick(v, pos);
            }
        });
    }

    private void bindProgress(Holder holder, RecordItemInfoV3 item) {
        holder.progressBar.setProgress(item.getDownloadProcess());
        holder.statusTv.setText(statusText(mContext, item));
    }

    /** "08:00:00-08:59:59", in the phone's time zone. */
    public static String timeSpan(RecordItemInfoV3 item) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.US);
        // Times are in seconds; multiplying by 1000L keeps the math in long, e.g. 3600 becomes
        // 3600000 ms. A new format on each call means callers share no formatter.
        return format.format(new Date(item.getStartTime() * 1000L)) + "-" + format.format(new Date(item.getEndTime() * 1000L));
    }

    /** Waiting, the percent while downloading, done or failed. */
    public static String statusText(Context context, RecordItemInfoV3 item) {
        switch (item.getDownloadResult()) {
            case RecordItemInfoV3.RESULT_DOWNLOADING:
                // The string resource gets the progress number as its argument, e.g. 45 for a row
                // 45 percent through.
                return context.getString(R.string.main_video_download_progress, item.getDownloadProcess());
            case RecordItemInfoV3.RESULT_DONE:
                return context.getString(R.string.main_video_download_done);
            case RecordItemInfoV3.RESULT_FAILED:
                return context.getString(R.string.main_video_download_failed);
            case RecordItemInfoV3.RESULT_WAITING:
                return context.getString(R.string.main_video_download_waiting);
            // Any other result, such as RESULT_NONE, shows no status text.
            default:
                return "";
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView timeTv;
        final TextView statusTv;
        final ProgressBar progressBar;
        final CheckBox checkBox;

        Holder(View itemView) {
            super(itemView);
            timeTv = itemView.findViewById(R.id.video_download_time_tv);
            statusTv = itemView.findViewById(R.id.video_download_status_tv);
            progressBar = itemView.findViewById(R.id.video_download_pb);
            checkBox = itemView.findViewById(R.id.video_download_cb);
        }
    }
}
