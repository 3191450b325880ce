/*
 * Shows the shared download queue, BaseVideoDownloadActivity.selectedList, with progress for each
 * row, and lets the user check rows and delete them. Row 0 is treated as the item being
 * downloaded: a DownloadResultEvent either updates its progress or, once it finishes, removes it,
 * and the screen closes after the last row. Checked rows are kept in deleteList. Deleting them
 * removes the rows and posts a DownloadProcessRemoveEvent, which the downloading activity uses to
 * drop them from its queue. Events are received only between the bus registration in onCreate and
 * its removal in onDestroy.
 */
package com.bravora.modulemain.activity.videodownload;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.VideoDownloadProgressAdapter;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulemain.base.BaseVideoDownloadActivity;
import com.bravora.modulemain.event.DownloadProcessRemoveEvent;
import com.bravora.modulemain.event.DownloadResultEvent;
import com.bravora.modulemain.pojo.RecordItemInfoV3;
import com.bravora.modulemain.utils.JAEventBus;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class VideoDownloadProgressActivity extends BaseActivity implements VideoDownloadProgressAdapter.OnItemClickListener {

    //标题
    @BindView(R2.id.common_title_bg_fl)
    FrameLayout mTitleBgFl;
    @BindView(R2.id.common_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.common_title_back_iv)
    ImageView mCommonTitleBackIv;
    @BindView(R2.id.recycler_view)
    JARecyclerView recyclerView;

    private VideoDownloadProgressAdapter adapter;

    @BindView(R2.id.common_title_right_fl)
    FrameLayout rightFl;
    @BindView(R2.id.common_title_right_tv)
    TextView cancelTv;
    @BindView(R2.id.delete_ll)
    LinearLayout deleteLayout;
    @BindView(R2.id.delete_tv)
    TextView mDeleteTv;

    public List<RecordItemInfoV3> deleteList;//待删除列表

    /**
     * A positive progress only redraws row 0 with the update_progress payload. Zero or less means
     * the head item is done, so it leaves deleteList and the list, and the screen finishes if it
     * was the last row. When isNetworkActiveClosed is set, the screen closes at once.
     */
    @Subscribe
    public void onDownloadResult(DownloadResultEvent event){
        if(event.isNetworkActiveClosed){
            finish();
            return;
        }
        if(event.progress > 0) {
            adapter.notifyItemChanged(0,"update_progress");
        }else{
            if(adapter.getResourceList().size() > 0){
                RecordItemInfoV3 recordItemInfoV3 = adapter.getResourceList().get(0);
                if(recordItemInfoV3.isChecked()){
                    deleteList.remove(recordItemInfoV3);
                }
                if(adapter.getResourceList().size() > 1) {
                    adapter.remove(0);//移除第一个
                    updateTitleNum();
                }else{
                    finish();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_video_download_progress);

        ButterKnife.bind(this);
        JAEventBus.getInstance().register(this);

        // initBase does nothing. initView must run before initData, because initData fills the
        // adapter that initView creates.
        initBase();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JAEventBus.getInstance().unregister(this);
    }

    private void initBase() {
    }

    /**
     * 状态栏 白底黑字
     */
    private void initStatusBar() {
        if (!StatusBarUtils.isStatusBarEnable(this)) {
            return;
        }
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);//状态栏占位
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        //设置状态栏黑色字体
        StatusBarUtils.setStatusBarDarkTheme(this, true);
    }

    /**
     * The title shows the queue size through a format string; the cancel text and delete bar stay
     * hidden until a row is checked.
     */
    private void initView() {
        //设置标题判断
        String successStr = getString(SrcStringManager.SRC_preview_download_progress_number);
        setBaseTitle(String.format(successStr,BaseVideoDownloadActivity.selectedList.size() + ""));

        initStatusBar();
        //标题初始化
        mTitleBgFl.setBackgroundColor(0xffffffff);
        mTitleTv.setTextColor(0xff010101);
        mCommonTitleBackIv.setImageResource(R.mipmap.arrow_left);
        rightFl.setVisibility(View.VISIBLE);
        cancelTv.setText(SrcStringManager.SRC_cancel);
        cancelTv.setTextColor(getResources().getColor(R.color.src_text_c19));
        cancelTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(this,16));

        cancelTv.setVisibility(View.GONE);
        mDeleteTv.setText(getSourceString(SrcStringManager.SRC_delete));
        deleteLayout.setBackgroundColor(getResources().getColor(R.color.common_utils_white));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoDownloadProgressAdapter(this);
        recyclerView.setAdapter(adapter);

        // Adds the same bottom spacing under every row.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.common_utils_default_padding_8);
            }
        });
        adapter.setOnItemClickListener(this);
    }

    /**
     * Clears every checked flag so no row starts selected, then shows the shared list; deleteList
     * starts empty.
     */
    private void initData() {
        for (RecordItemInfoV3 recordItemInfoV3 : BaseVideoDownloadActivity.selectedList) {
            recordItemInfoV3.setChecked(false);
        }

        adapter.setData(BaseVideoDownloadActivity.selectedList);

        deleteList = new ArrayList<>();
    }

    /**
     * Unchecks every selected row, clears the selection and hides the cancel and delete controls;
     * does nothing when no row is selected.
     */
    @OnClick({R2.id.common_title_right_tv})
    void onClickCancel(){
        if(deleteList.size() > 0){
            for(RecordItemInfoV3 play : deleteList){
                play.setChecked(false);
            }
            adapter.notifyDataSetChanged();
            deleteList.clear();
            updateNumSelected();
        }
    }

    /**
     * The cancel text and delete bar show only while at least one row is checked.
     */
    private void updateNumSelected(){
            cancelTv.setVisibility(deleteList.size() == 0 ? View.GONE : View.VISIBLE);
            deleteLayout.setVisibility(deleteList.size() == 0 ? View.GONE : View.VISIBLE);
    }

    private void updateTitleNum(){
        String successStr = getString(SrcStringManager.SRC_preview_download_progress_number);
        setBaseTitle(String.format(successStr,adapter.getItemCount() + ""));
    }

    /**
     * Removes the checked rows and tells the download screen, through the bus, which records to
     * drop; then it refreshes the title and controls. Once no rows remain the screen closes, even
     * if nothing was selected.
     */
    @OnClick({R2.id.delete_ll})
    void onClickDelete(){
        if(deleteList.size() > 0) {
            adapter.remove(deleteList);

            DownloadProcessRemoveEvent event = new DownloadProcessRemoveEvent();
            event.removeList = new ArrayList<>();
            event.removeList = deleteList;
            JAEventBus.getInstance().post(event);

            deleteList.clear();
            JAToast.show(this,SrcStringManager.SRC_delete_success);
        }

        updateTitleNum();
        updateNumSelected();
        if(adapter.getResourceList().size() <= 0){
            finish();
        }
    }

    @OnClick({R2.id.common_title_back_fl})
    void onClickBack(){
        finish();
    }

    /**
     * The item's checked flag is read here, not changed: checked items join deleteList and
     * unchecked ones leave it.
     */
    @Override
    public void onItemClick(View view, int position) {
        RecordItemInfoV3 recordItemInfoV3 = adapter.getResourceList().get(position);
        if(recordItemInfoV3.isChecked()) {
            deleteList.add(recordItemInfoV3);
        }else{
            deleteList.remove(recordItemInfoV3);
        }
        updateNumSelected();
    }
}
