/*
 * Shows one video column. A header holds the selected video's cover, title and play or lock state,
 * above a vertical list of the videos of the type passed in the intent. initData issues two
 * requests, one for the list and one for the column's first video. onNetWorkData fills the list on
 * 4129 and the header on 4152. Tapping an unlocked row makes it the selected item and redraws the
 * header; a locked row leads to the VIP dialog or to login.
 */
package com.zy.glb.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.adapter.VideoMoreAdapter;
import com.zy.glb.bean.Event;
import com.zy.glb.bean.PayCostBean;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.bean.VideoBean;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.dialog.BuyVIPDialog;
import com.zy.glb.dialog.LocalVideoDialog;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.ImageLoader;
import com.zy.glb.utils.LoadingUtil;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.widget.VoiceView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoSytleTwoActivity extends ActivityBaseAction implements BaseQuickAdapter.OnItemChildClickListener,
        NetWorkView {

    @BindView(R.id.top_right_one)
    VoiceView topRightImage;
    @BindView(R.id.top_right_two)
    VoiceView topRightImageTwo;
    @BindView(R.id.top_back)
    VoiceView topBack;
    @BindView(R.id.video_name)
    TextView videoName;
    @BindView(R.id.video_paly)
    VoiceView videoPaly;
    @BindView(R.id.video_cover)
    ImageView videoCover;
    @BindView(R.id.video_frame)
    ImageView videoFrame;
    @BindView(R.id.video_mask)
    ImageView videoMask;
    @BindView(R.id.recycler_grid)
    RecyclerView recyclerGrid;
    @BindView(R.id.gravity_center)
    ConstraintLayout constraintView;
    /**
     * Type sent with both requests, read from the intent in initView.
     */
    private String videoType;
    private VideoMoreAdapter adapter;
    private BuyVIPDialog buyVIPDialog;
    private List<VideoDataBean> videoDataList;
    /**
     * The item shown in the header. It is set by the 4152 reply or by an unlocked row tap, and the
     * play button plays it.
     */
    private VideoDataBean videoData;
    /**
     * Set from the saved user details only when a token is stored; otherwise it stays false.
     */
    private boolean userIsVip = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_style_two;
    }

    @Override
    public void initView() {
        topBack.setBackgroundResource(R.mipmap.back_theme);
        topRightImage.setBackgroundResource(R.mipmap.shezhi_icon);
        topRightImageTwo.setBackgroundResource(R.mipmap.cache_icon);
        // Read before initData runs, because both requests depend on it.
        videoType = getIntentObject(String.class);
        //列表适配器
        recyclerGrid.setLayoutManager(new LinearLayoutManager(this));
        recyclerGrid.setAdapter(adapter = new VideoMoreAdapter(null));
        //列表子布局button 点击
        adapter.setOnItemChildClickListener(this);
        buyVIPDialog = new BuyVIPDialog(this);
        if (!TextUtils.isEmpty(SpUtil.getString(this, "token存储"))) {
            getPresenter().getPayCost();
            // The saved user object is read only when a token is stored.
            UserDetailBean userDetailBean = (UserDetailBean) SpUtil
                    .getObject(this, "用户/宝贝信息");
            userIsVip = "1".equals(userDetailBean.getIsVip());
        }
        // Hidden only by the 4129 list reply.
        LoadingUtil.showLoading(this);
    }


    @Override
    public void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("type", videoType);
        // Only page 1 with size 60 is ever requested; this screen has no paging.
        params.put("page", "1");
        params.put("size", "60");
        getPresenter().getColumnPast(params);
        // The two replies arrive independently, so the header and the list may fill in either
        // order.
        getPresenter().getColumnFirstPast(videoType);
    }

    @Override
    protected void receiveEvent(Event event) {
        switch (event.getCode()) {
            // Codes 7 and 8 re-run both requests; code 8 also reloads pricing for the dialog.
            case 7:
                initData();
                break;
            case 8:
                initData();
                getPresenter().getPayCost();
                break;
        }
    }

    @Override
    public void onNetWorkData(int type, Object data) {
        switch (type) {
            case 4129:
                VideoBean videoBean = (VideoBean) data;
                videoDataList = videoBean.getData();
                // The centre layout is shown once the list has items. An empty reply leaves its
                // visibility unchanged.
                if (videoDataList.size() != 0) {
                    constraintView.setVisibility(View.VISIBLE);
                }
                adapter.setNewData(videoDataList);
                LoadingUtil.hideLoading();
                break;
            case 4152:
                videoData = (VideoDataBean) data;
                if (videoData != null) {
                    // The title is the type name from AppUtils followed directly by the video
                    // title, with no separator between them.
                    videoName.setText(String.format("%s%s", AppUtils.setVideoTypeName(videoData.getType()), videoData.getTitle()));
                    ImageLoader.loadImage(this, videoData.getImageUrl(), videoCover);
                    String watchState = videoData.getIsWatch();
                    // A watch state of "2" means locked: the mask is shown, and the button
                    // switches to the lock image and the lock sound.
                    videoMask.setVisibility("2".equals(watchState) ? View.VISIBLE : View.GONE);
                    //未解锁时显示锁图标
                    videoPaly.setBackgroundResource("2".equals(watchState) ?
                            R.mipmap.qxlock_icon_01 : R.mipmap.video_play_01);
                    videoPaly.setOpenRawResourceFd("2".equals(watchState) ?
                            R.raw.suo_13 : R.raw.spbf_10);
                }
                break;
            case 4104:
                PayCostBean payCostBean = (PayCostBean) data;
                buyVIPDialog.setApiVipData(payCostBean);
                break;
        }

    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        List<VideoDataBean> dataBeans = adapter.getData();
        // A locked row is never selected; the header keeps its current item.
        if ("2".equals(dataBeans.get(position).getIsWatch())) {
            if (!TextUtils.isEmpty(SpUtil.getString(VideoSytleTwoActivity.this, "token存储"))) {
                buyVIPDialog.show();
            } else {
                startActivity(LoginActivity.class);
            }
        } else {
            videoData = dataBeans.get(position);
            // Only one row is selected at a time. All flags are cleared before the tapped row is
            // set, and then the whole list is redrawn.
            for (int i = 0; i < dataBeans.size(); i++) {
                dataBeans.get(i).setSelect(false);
            }
            dataBeans.get(position).setSelect(true);
            adapter.notifyDataSetChanged();
            // Same header update as the 4152 reply. This branch runs only when the watch state is
            // not "2", so the mask ends hidden and the play image is used.
            videoName.setText(String.format("%s%s", AppUtils.setVideoTypeName(dataBeans.get(position).getType()),
                    dataBeans.get(position).getTitle()));
            ImageLoader.loadImage(this, videoData.getImageUrl(), videoCover);
            String watchState = videoData.getIsWatch();
            videoMask.setVisibility("2".equals(watchState) ? View.VISIBLE : View.GONE);
            //未解锁时显示锁图标
            videoPaly.setBackgroundResource("2".equals(watchState) ?
                    R.mipmap.qxlock_icon_01 : R.mipmap.video_play_01);
            videoPaly.setOpenRawResourceFd("2".equals(watchState) ?
                    R.raw.suo_13 : R.raw.spbf_10);
        }
    }

    @OnClick({R.id.top_back, R.id.top_right_one, R.id.top_right_two, R.id.video_paly})
    public void click(View view) {
        // Back finishes the screen. Settings needs a stored token and otherwise goes to login. The
        // cache icon opens the local video dialog.
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right_one:
                if (!TextUtils.isEmpty(SpUtil.getString(this, "token存储"))) {
                    startActivity(UnlockingActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.top_right_two:
                new LocalVideoDialog(this).show();
                break;
            case R.id.video_paly:
                // Plays or prompts based on the item currently shown in the header, not on a list
                // position. With no header item yet the tap does nothing.
                if (videoData == null) {
                    break;
                }
                if ("2".equals(videoData.getIsWatch())) {
                    if (!TextUtils.isEmpty(SpUtil.getString(this, "token存储"))) {
                        buyVIPDialog.show();
                    } else {
                        startActivity(LoginActivity.class);
                    }
                } else {
                    startActivity(VideoPlayActivity.class, videoData);
                }
                break;
        }
    }

    @Override
    protected int onMediaPlayer() {
        return 1;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected int getActionBarType() {
        return 0;
    }
}
