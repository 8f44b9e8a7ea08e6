/*
 * Shows the videos of one type, passed in by intent, either as a grid or as a swipeable pager, and
 * tracks which of them are cached or being cached. initData asks the presenter for the list.
 * onNetWorkData picks the grid when five or more videos arrive and the pager otherwise; it also
 * handles the VIP price reply and the play-URL reply for a download. Download state comes from two
 * lists, the app's video path list and a stored list under "视频下载", and refreshDownloadStates
 * matches both against each video and writes the result into its down state. A tap on a row's
 * download button records the media id; the play-URL reply then appends a stored entry and starts
 * CountDownService, and event-bus events 5 and 7 update the list afterwards.
 */
package com.zy.glb.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.adapter.VideoListAdapter;
import com.zy.glb.adapter.ViewPagerAdapter;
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
import com.zy.glb.utils.LoadingUtil;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.utils.ToastUtils;
import com.zy.glb.widget.VoiceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频列表的详情
 */
@Deprecated
public class VideoListPagerActivity extends ActivityBaseAction implements BaseQuickAdapter.OnItemChildClickListener, NetWorkView,
        ViewPager.OnPageChangeListener {
    @BindView(R.id.top_right_one)
    VoiceView topRightImage;
    @BindView(R.id.top_right_two)
    VoiceView topRightImageTwo;
    @BindView(R.id.top_back)
    VoiceView topBack;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.recycler_grid)
    RecyclerView recyclerGrid;
    private String videoType;
    /**
     * 视频列表的适配器
     */
    private VideoListAdapter adapter;
    /**
     * 视频的集合
     */
    private List<VideoDataBean> pastVideoData = new ArrayList<>();
    /**
     * 购买VIP 的页面
     */
    private BuyVIPDialog buyVIPDialog;
    /**
     * 视频下载 的ID
     */
    private String mediaId;

    /**
     * On each scroll this reads the height and top of the first visible grid cell. The cast
     * assumes the GridLayoutManager that the 4129 branch sets.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            View viewByPosition = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
            int height = viewByPosition.getHeight();
            int top = viewByPosition.getTop();
        }
    };

    @Override
    public void initView() {
        topBack.setBackgroundResource(R.mipmap.back_black_icon);
        topRightImage.setBackgroundResource(R.mipmap.shezhi_hui);
        topRightImageTwo.setBackgroundResource(R.mipmap.cache_yes_hui);

        // The video type arrives as a String extra and is sent as the "type" query value in
        // initData. The loading indicator shown here is hidden when the list reply is handled.
        videoType = getIntentObject(String.class);
        LoadingUtil.showLoading(this);
    }

    @Override
    public void initData() {
        // Requests only the first page, with a page size of 20.
        Map<String, String> map = new HashMap<>();
        map.put("type", videoType);
        map.put("page", "1");
        map.put("size", "20");
        getPresenter().getColumnPast(map);
    }

    /**
     * 定时查看是否有在缓存中的视频
     */
    private CountDownTimer countDownTimer = new CountDownTimer(1800, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            refreshDownloadStates();
        }
    };

    @Override
    protected boolean isRegisterEventBus() {
        // Opts in to event delivery, which reaches receiveEvent.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        switch (event.getCode()) {
            // Code 7 only redraws the grid, and the size check guards the adapter, which is
            // created only in the grid branch.
            case 7:
                if (pastVideoData.size() >= 5) {
                    adapter.setNotifyDataSetChanged();
                }
                break;
            case 5:
                ToastUtils.showThemes(this, "视频缓存成功~");
                // Code 5 carries the finished media id. Every matching video is marked "2" before
                // the list is pushed back to the adapter.
                String mediaId = event.getData().toString();
                for (int i = 0; i < pastVideoData.size(); i++) {
                    VideoDataBean videoDataBean = pastVideoData.get(i);
                    if (mediaId.equals(videoDataBean.getMediaId())) {
                        /**下载完成*/
                        videoDataBean.setDownState("2");
                    }
                }
                // As in case 7, only the grid branch has an adapter.
                if (pastVideoData.size() >= 5) {
                    adapter.setNewData(pastVideoData);
                }
                break;
        }
    }

    @Override
    public void onNetWorkData(int actionId, Object data) {
        switch (actionId) {
            case 4104:
                /**获取弹出购买VIP的信息*/
                PayCostBean payCostBean = (PayCostBean) data;
                buyVIPDialog.setApiVipData(payCostBean);
                break;
            case 4129:
                /** 获取详情*/
                VideoBean videoBean = (VideoBean) data;
                // The reply replaces the whole list, so states set on earlier entries are lost
                // until refreshDownloadStates runs again.
                pastVideoData = videoBean.getData();
                if (pastVideoData.size() >= 5) {
                    recyclerGrid.setVisibility(View.VISIBLE);
                    // The column count depends on the list size: 5 to 9 videos get 2 columns and
                    // 10 or more get 5. For example, 7 videos give 2 columns and 12 give 5.
                    int spanCount = pastVideoData.size() < 10 ? 2 : 5;
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
                    recyclerGrid.setLayoutManager(gridLayoutManager);
                    recyclerGrid.addOnScrollListener(onScrollListener);
                    adapter = new VideoListAdapter(videoBean.getData(), countDownTimer);
                    recyclerGrid.setAdapter(adapter);
                    // States are refreshed before the child-click listener is attached, so the
                    // first drawn grid already shows the cached and queued marks.
                    refreshDownloadStates();
                    adapter.setOnItemChildClickListener(this);
                } else {
                    // With fewer than five videos the pager is shown instead, and no grid adapter
                    // is created.
                    viewPager.setVisibility(View.VISIBLE);
                    if (pastVideoData.size() != 0) {
                        List<Fragment> list = new ArrayList<>();
                        for (int i = 0; i < pastVideoData.size(); i++) {
                        }
                        // The listener does not fire for the page shown at start, so
                        // onPageSelected(0) is called by hand to set the header icons for the
                        // first video.
                        viewPager.addOnPageChangeListener(this);
                        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
                        viewPager.setAdapter(viewPagerAdapter);
                        //根据数据,获取头部的颜色
                        onPageSelected(0);
                    }
                }
                // Loading is hidden in both the grid branch and the pager branch.
                LoadingUtil.hideLoading();
                break;
            case 4130:
                /**获取下载的视频*/
                MediaVideoDetail mediaVideoDetail = (MediaVideoDetail) data;
                if (mediaVideoDetail != null) {
                    // The entry joins the media id of the row whose download was requested last, set
                    // in onItemChildClick, with the play URL.
                    String value = mediaId + "glb_egg" + mediaVideoDetail.getPlayUrl();
                    // Earlier entries are kept and the new one is appended. The list is saved
                    // before CountDownService starts and before states are refreshed, so the
                    // refresh reads the new entry.
                    List<String> valueList = SpUtil.getList(this, "视频下载");
                    if (valueList == null) {
                        valueList = new ArrayList<>();
                    }
                    valueList.add(value);
                    SpUtil.putList(this, "视频下载", valueList);
                    Intent intent = new Intent(this, CountDownService.class);
                    startService(intent);
                    refreshDownloadStates();
                }
                break;
        }
    }

    /**
     * 获取视频的下载状态
     */
    private void refreshDownloadStates() {
        /**获取已经下载好但 没有再列表UI的视频ID*/
        List<String> videoIdList = App.getInstance().getVideoPathList();
        /**获取没有缓存完成,但是列表UI需要显示正在下载的视频ID*/
        List<String> mediaIdByDownVideo = SpUtil.getList(this, "视频下载");
        // A missing stored list counts as empty, so no video is marked queued.
        if (mediaIdByDownVideo == null) {
            mediaIdByDownVideo = new ArrayList<>();
        }
        for (int i = 0; i < pastVideoData.size(); i++) {
            VideoDataBean videoDataBean = pastVideoData.get(i);
            // A video matched in the app's path list gets "3". The queued check runs afterwards,
            // so a video found in both lists ends as "1".
            boolean downloaded = AppUtils.setVagueQuery(videoDataBean.getMediaId(), videoIdList);
            if (downloaded) {
                videoDataBean.setDownState("3");
            }
            boolean queued = AppUtils.setVagueQuery(videoDataBean.getMediaId(), mediaIdByDownVideo);
            if (queued) {
                videoDataBean.setDownState("1");
            }
        }
        // The full list goes back to the adapter only after every item has been updated.
        adapter.setNewData(pastVideoData);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked row is read from the adapter passed in, which is the grid adapter.
        VideoDataBean videoDataBean = (VideoDataBean) adapter.getData().get(position);
        // Saved in the field only when the detail is requested; the 4130 response later uses it to
        // build the stored download entry.
        String mediaId = videoDataBean.getMediaId();
        switch (view.getId()) {
            case R.id.video_paly:
                //视频播放
                if ("2".equals(videoDataBean.getIsWatch())) {
                    if (TextUtils.isEmpty(SpUtil.getString(this, "token存储"))) {
                        startActivity(LoginActivity.class);
                        return;
                    }
                    getPresenter().getPayCost();
                    buyVIPDialog = new BuyVIPDialog(this);
                    buyVIPDialog.show();
                } else {
                    startActivity(VideoPlayActivity.class, mediaId, videoDataBean.getImageUrl());
                }
                break;
            case R.id.download_gif:
                //视频下载
                List<String> videoPathList = App.getInstance().getVideoPathList();
                boolean downloaded = AppUtils.setVagueQuery(mediaId, videoPathList);
                List<String> downloadQueue = SpUtil.getList(this, "视频下载");
                if (downloadQueue == null) {
                    downloadQueue = new ArrayList<>();
                }
                boolean queued = AppUtils.setVagueQuery(mediaId, downloadQueue);
                // A video that is already cached or queued is not requested again, which keeps
                // duplicate entries out of the stored list.
                if (downloaded || queued) {
                    ToastUtils.showToast(this, "已在下载列表中");
                    return;
                }
                this.mediaId = mediaId;
                Map<String, String> map = new HashMap<>();
                map.put("mediaId", videoDataBean.getMediaId());
                getPresenter().getMediaVideoDetail(map);
                break;
        }
    }

    @Override
    protected int getActionBarType() {
        return 0;
    }

    @Override
    protected int onMediaPlayer() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_list_pager;
    }

    @OnClick({R.id.top_right_one, R.id.top_right_two, R.id.top_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right_one:
                // Settings require a stored token; without one the login screen opens instead.
                if (TextUtils.isEmpty(SpUtil.getString(this, "token存储"))) {
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(UnlockingActivity.class);
                break;
            case R.id.top_right_two:
                //缓存
                LocalVideoDialog localVideoDialog = new LocalVideoDialog(this);
                localVideoDialog.show();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Header icons follow each video's colourType: "1" selects the dark set, which initView
        // also uses as the default, and any other value selects the light set. The position must
        // be a valid index in pastVideoData.
        String colourType = pastVideoData.get(position).getColourType();
        topBack.setBackgroundResource("1".equals(colourType) ? R.mipmap.back_black_icon : R.mipmap.back_icon);
        topRightImage.setBackgroundResource("1".equals(colourType) ? R.mipmap.shezhi_hui : R.mipmap.shezhi_while);
        topRightImageTwo.setBackgroundResource("1".equals(colourType) ? R.mipmap.cache_yes_hui : R.mipmap.cache_yes_bai);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from refreshing states after the activity is gone,
        // and the null check skips a timer that has already been cleared.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
