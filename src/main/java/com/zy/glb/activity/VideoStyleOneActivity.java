/*
 * Shows a two-column, paged grid of past videos and tracks each item's cache state. initData
 * requests a page of 20, and the presenter answers through onNetWorkData, whose type codes route
 * list pages, video details and VIP pricing. Download state comes from two lists: the app's video
 * path list and the "视频下载" list in SpUtil. refreshDownloadStates maps both onto each item's
 * downState and then reloads the adapter. Tapping a download icon stores the item's mediaId and
 * requests its detail; the reply queues the URL and starts CountDownService. EventBus codes mark
 * finished downloads or trigger a full reload.
 */
package com.zy.glb.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.adapter.VideoListAdapter;
import com.zy.glb.bean.Event;
import com.zy.glb.bean.MediaVideoDetail;
import com.zy.glb.bean.PayCostBean;
import com.zy.glb.bean.VideoBean;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.dialog.BuyVIPDialog;
import com.zy.glb.dialog.LocalVideoDialog;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.service.CountDownService;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.GridItemDecoration;
import com.zy.glb.utils.LoadingUtil;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.utils.ToastUtils;
import com.zy.glb.widget.VoiceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频列表
 */
public class VideoStyleOneActivity extends ActivityBaseAction implements BaseQuickAdapter.OnItemChildClickListener,
        NetWorkView, OnRefreshLoadMoreListener {
    @BindView(R.id.top_right_one)
    VoiceView topRightImage;
    @BindView(R.id.top_right_two)
    VoiceView topRightImageTwo;
    @BindView(R.id.top_back)
    VoiceView topBack;
    @BindView(R.id.recycler_grid)
    RecyclerView recyclerGrid;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    //页面数据
    private VideoListAdapter adapter;
    /**
     * Built once in initView. VIP pricing from the 4104 reply is pushed into it, so it is ready
     * when a locked video is tapped.
     */
    private BuyVIPDialog buyVIPDialog;
    //过往列表数据
    private List<VideoDataBean> pastVideoDataArray = new ArrayList<>();
    //初始化第几页
    private int dataPage = 1;
    /**
     * Media id of the last download request, read when the 4130 detail reply arrives.
     */
    private String mediaId;
    /**
     * The total span is 30 * 60 = 1800 ms with 1000 ms ticks, so once started, onFinish runs about
     * 1.8 s later and re-derives the download states. It is handed to the adapter in initView, and
     * onDestroy cancels it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(30 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            refreshDownloadStates();
        }

    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_style_one;
    }

    @Override
    public void initView() {
        topBack.setBackgroundResource(R.mipmap.back_theme);
        topRightImage.setBackgroundResource(R.mipmap.shezhi_icon);
        topRightImageTwo.setBackgroundResource(R.mipmap.cache_icon);
        //列表适配器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,
                2);
        // Two columns with dp_1 pixels of spacing, matching the span count of the layout manager.
        GridItemDecoration gridItemDecoration = new GridItemDecoration(2, getResources().getDimensionPixelOffset(R.dimen.dp_1), false);
        recyclerGrid.addItemDecoration(gridItemDecoration);
        recyclerGrid.setLayoutManager(gridLayoutManager);
        // The adapter starts empty; rows arrive through setNewData after the first 4118 reply.
        recyclerGrid.setAdapter(adapter = new VideoListAdapter(null,countDownTimer));
        //列表子布局button 点击
        adapter.setOnItemChildClickListener(this);
        buyVIPDialog = new BuyVIPDialog(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Pricing is fetched only when a token is stored, so a logged-out user's dialog gets no
        // price data until event 8.
        if (!TextUtils.isEmpty(SpUtil.getString(this, "token存储"))) {
            getPresenter().getPayCost();
        }
        // The spinner stays up until a 4118 reply hides it.
        LoadingUtil.showLoading(this);
    }

    @Override
    public void initData() {
        Map<String, String> listParameter = new HashMap<>();
        // dataPage is 1 on the first load and grows by one per load-more. For example, the second
        // scroll to the bottom requests page 3 with size 20.
        listParameter.put("page", String.valueOf(dataPage));
        listParameter.put("size", "20");
        getPresenter().getCoauthorPastPage(listParameter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A fresh list and page 1 mean the next 4118 reply replaces the rows instead of appending
        // to the old ones.
        pastVideoDataArray = new ArrayList<>();
        dataPage = 1;
        initData();
        // The header or footer is closed right after the request is sent, without waiting for the
        // reply.
        refreshLayout.closeHeaderOrFooter();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Each 4118 reply is appended to pastVideoDataArray, so pages accumulate in the order the
        // replies arrive.
        dataPage++;
        initData();
        refreshLayout.closeHeaderOrFooter();
    }

    /**
     * 请求网络成功回调
     */
    @Override
    public void onNetWorkData(int type, Object data) {
        switch (type) {
            case 4118:
                VideoBean videoBean = (VideoBean) data;
                if (videoBean != null) {
                    // New items keep the downState sent by the server until refreshDownloadStates
                    // below overrides it from the local lists.
                    pastVideoDataArray.addAll(videoBean.getData());
                }
                // Runs even on a null reply, so the adapter is refreshed and the spinner is
                // dismissed.
                refreshDownloadStates();
                LoadingUtil.hideLoading();
                break;
            case 4130:
                MediaVideoDetail mediaVideoDetail = (MediaVideoDetail) data;
                if (mediaVideoDetail != null) {
                    List<String> list = SpUtil.getList(this, "视频下载");
                    if (list == null) list = new ArrayList<>();
                    // The entry is stored as mediaId + "glb_egg" + playUrl. mediaId is the field
                    // set by the last download request, not a value taken from the response.
                    list.add(mediaId + "glb_egg" + mediaVideoDetail.getPlayUrl());
                    SpUtil.putList(this, "视频下载", list);
                    // The service is started for every queued download. refreshDownloadStates then
                    // shows the item as waiting ("1"), because the new entry contains its mediaId.
                    Intent intent = new Intent(this, CountDownService.class);
                    startService(intent);
                    refreshDownloadStates();
                }
                break;
            case 4104:
                PayCostBean payCostBean = (PayCostBean) data;
                buyVIPDialog.setApiVipData(payCostBean);
                break;
        }

    }

    @Override
    protected void receiveEvent(Event event) {
        // Code 5 carries the finished media id as its data, read through toString.
        switch (event.getCode()) {
            case 5:
                ToastUtils.showThemes(this, "视频缓存成功~");
                String mediaId = event.getData().toString();
                for (int i = 0; i < pastVideoDataArray.size(); i++) {
                    VideoDataBean dataBean = pastVideoDataArray.get(i);
                    if (mediaId.equals(dataBean.getMediaId())) {
                        // "2" is the finished state here. It is set directly, without re-reading
                        // the saved lists.
                        dataBean.setDownState("2");
                    }
                }
                adapter.setNewData(pastVideoDataArray);
                break;
            case 7:
                onRefresh(refreshLayout);
                break;
            case 8:
                onRefresh(refreshLayout);
                // Event 8 also refreshes pricing, unlike event 7.
                getPresenter().getPayCost();
                break;
        }
    }

    /**
     * Re-derives each item's downState from local data and reloads the adapter. The checks run in
     * order, so the queued list wins: an id that matches both the path list and the download list
     * ends as "1", not "3". Items that match neither keep their current state, such as "2" from
     * event 5 or the server's value.
     */
    private void refreshDownloadStates() {
        List<String> playList = App.getInstance().getVideoPathList();
        List<String> downList = SpUtil.getList(this, "视频下载");
        if (downList == null) downList = new ArrayList<>();
        for (int i = 0; i < pastVideoDataArray.size(); i++) {
            VideoDataBean dataBean = pastVideoDataArray.get(i);
            //视频是否播放或者下载
            if (AppUtils.setVagueQuery(dataBean.getMediaId(), playList)) {
                //已下载
                dataBean.setDownState("3");
            }

            if (AppUtils.setVagueQuery(dataBean.getMediaId(), downList)) {
                //等待中
                dataBean.setDownState("1");
            }
        }
        // Reloads the whole list so that every changed row is redrawn.
        adapter.setNewData(pastVideoDataArray);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The mediaId field is set only when the detail is requested, so a later 4130 response uses
        // the item whose download was requested last.
        VideoDataBean videoDataBean = (VideoDataBean) adapter.getData().get(position);
        String mediaId = videoDataBean.getMediaId();
        switch (view.getId()) {
            case R.id.download_gif:
                List<String> playList = App.getInstance().getVideoPathList();
                // An item that already matches the path list or the queued list is not requested
                // again.
                boolean inPlayList = AppUtils.setVagueQuery(mediaId, playList);
                List<String> downList = SpUtil.getList(this, "视频下载");
                if (downList == null) downList = new ArrayList<>();
                boolean inDownList = AppUtils.setVagueQuery(mediaId, downList);
                if (inPlayList || inDownList) {
                    ToastUtils.showToast(this, "已在下载列表中");
                } else {
                    this.mediaId = mediaId;
                    Map<String, String> parameter = new HashMap<>();
                    parameter.put("mediaId", videoDataBean.getMediaId());
                    getPresenter().getMediaVideoDetail(parameter);
                }
                break;
            case R.id.video_paly:
                // An isWatch of "2" marks a locked video. Users with a stored token see the VIP
                // dialog, and everyone else goes to login.
                if ("2".equals(videoDataBean.getIsWatch())) {
                    if (!TextUtils.isEmpty(SpUtil.getString(VideoStyleOneActivity.this, "token存储"))) {
                        buyVIPDialog.show();
                    } else {
                        startActivity(LoginActivity.class);
                    }
                } else {
                    startActivity(VideoPlayActivity.class, videoDataBean);
                }
                break;
        }

    }

    @OnClick({R.id.top_back, R.id.top_right_one, R.id.top_right_two})
    public void click(View view) {
        // Back finishes the screen. Settings opens UnlockingActivity only when a token is stored
        // and otherwise opens login. The cache icon opens the local video dialog.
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
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from touching the list after destroy; the null check
        // guards against repeated calls.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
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
