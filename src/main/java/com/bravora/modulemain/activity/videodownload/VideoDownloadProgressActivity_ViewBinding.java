/*
 * Connects VideoDownloadProgressActivity's view fields and click handlers to the views of its
 * layout, and undoes that in unbind. The constructor looks up each view by id, so a missing view
 * or a wrong type fails at bind time. Three views get debounced click listeners that call
 * onClickCancel, onClickDelete and onClickBack. Those views are kept in fields so unbind can
 * remove their listeners.
 */
package com.bravora.modulemain.activity.videodownload;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class VideoDownloadProgressActivity_ViewBinding implements Unbinder {
    private VideoDownloadProgressActivity target;

    private View commonTitleRightTvView;
    private View deleteLlView;
    private View commonTitleBackFlView;

    @UiThread
    public VideoDownloadProgressActivity_ViewBinding(VideoDownloadProgressActivity target) {
        // With no source view given, the lookup searches the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoDownloadProgressActivity_ViewBinding(final VideoDownloadProgressActivity target, View source) {
        this.target = target;

        target.mTitleBgFl = Utils.findRequiredViewAsType(source, R.id.common_title_bg_fl, "field 'mTitleBgFl'", FrameLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mTitleTv'", TextView.class);
        target.mCommonTitleBackIv = Utils.findRequiredViewAsType(source, R.id.common_title_back_iv, "field 'mCommonTitleBackIv'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", JARecyclerView.class);
        target.rightFl = Utils.findRequiredViewAsType(source, R.id.common_title_right_fl, "field 'rightFl'", FrameLayout.class);
        // common_title_right_tv is both the cancelTv field and the cancel click target, so it is
        // found once and then cast.
        View view = Utils.findRequiredView(source, R.id.common_title_right_tv, "field 'cancelTv' and method 'onClickCancel'");
        target.cancelTv = Utils.castView(view, R.id.common_title_right_tv, "field 'cancelTv'", TextView.class);
        commonTitleRightTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_ll, "field 'deleteLayout' and method 'onClickDelete'");
        target.deleteLayout = Utils.castView(view, R.id.delete_ll, "field 'deleteLayout'", LinearLayout.class);
        deleteLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDelete();
            }
        });
        target.mDeleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'mDeleteTv'", TextView.class);
        // The back area is only a click target and fills no field.
        view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
        commonTitleBackFlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    /**
     * May be called only once; a second call throws because target is already null. Clears every
     * bound field and click listener so the views no longer point back to the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        VideoDownloadProgressActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBgFl = null;
        target.mTitleTv = null;
        target.mCommonTitleBackIv = null;
        target.recyclerView = null;
        target.rightFl = null;
        target.cancelTv = null;
        target.deleteLayout = null;
        target.mDeleteTv = null;

        commonTitleRightTvView.setOnClickListener(null);
        commonTitleRightTvView = null;
        deleteLlView.setOnClickListener(null);
        deleteLlView = null;
        commonTitleBackFlView.setOnClickListener(null);
        commonTitleBackFlView = null;
    }
}
