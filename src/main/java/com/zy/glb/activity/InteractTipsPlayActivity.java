/*
 * Plays one full-screen video and stops it at a marked second until the user presses a button.
 * initData requests the detail, and code 4130 supplies the stop second and the URL, which is
 * proxied, loaded and started. Progress reports show the button four seconds early and pause at
 * the stop second unless a press already began playback. Touching the button resumes playback,
 * lifting the finger hides the button, and the end of the video closes the screen.
 */
package com.zy.glb.activity;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.bean.MediaVideoDetail;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.contract.VideoPlayerListener;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.utils.ImageLoader;
import com.zy.glb.widget.kernel.JZMediaIjk;
import com.zy.glb.widget.video.AppNoSeekVideoPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Player, touch and network callbacks all land on this instance.
 */
public class InteractTipsPlayActivity extends ActivityBaseAction implements View.OnTouchListener, VideoPlayerListener, View.OnLongClickListener, NetWorkView {
    @BindView(R.id.video_player)
    AppNoSeekVideoPlayer videoPlayer;
    @BindView(R.id.touch_btn)
    Button touchView;

    private VideoDataBean videoData;
    private String mediaId;
    private boolean videoPlayStart = false;// 视频播放是否开始了
    /**
     * Whole second from the detail where playback halts; it is compared with positions divided by
     * 1000.
     */
    private long playSecond;
    /**
     * Empty until code 4130 arrives; onResume does not start playback before that.
     */
    private String videoPlayerUrl;

    @OnClick(R.id.top_back)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        videoData = getIntentObject(VideoDataBean.class);
        // The intent must carry a VideoDataBean, as it is used here without a null check.
        mediaId = videoData.getMediaId();
        ImageLoader.loadImage(this, videoData.getImageUrl(), videoPlayer.posterImageView);
        // A touch listener rather than a click, so a press resumes playback on finger-down.
        touchView.setOnTouchListener(this);
        videoPlayer.setVideoPlayerListener(this);
    }

    @Override
    public void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("mediaId", mediaId);
        getPresenter().getMediaVideoDetail(map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player instance when the screen closes.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected int getActionBarType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_interact_tips_play;
    }

    @Override
    public void onNetWorkData(int code, Object data) {
        switch (code) {
            case 4130:
                MediaVideoDetail mediaVideoDetail = (MediaVideoDetail) data;
                if (mediaVideoDetail != null) {
                    playSecond = mediaVideoDetail.getPlaySecond();
                    videoPlayerUrl = App.getInstance().getProxy(this).getProxyUrl(mediaVideoDetail.getPlayUrl());
                    // Sets up the proxied URL in full-screen mode with the Ijk media engine, then
                    // preloads and starts it.
                    videoPlayer.setUp(videoPlayerUrl, null, Jzvd.SCREEN_FULLSCREEN, JZMediaIjk.class);
                    videoPlayer.startPreloading();
                    videoPlayer.startVideoAfterPreloading();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only once a URL has been set up, and not while the pause point waits for the
        // press (button still shown after the pause).
        if (!TextUtils.isEmpty(videoPlayerUrl) && !(videoPlayStart && touchView.getVisibility() == View.VISIBLE)) {
            videoPlayer.onVideoStart();
        }
    }

    @Override
    protected void onPause() {
        // Paused before the superclass call, and onResume restarts it.
        videoPlayer.onVideoPause();
        super.onPause();
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public boolean onLongClick(View view) {
        // Marks playback as started, disables the button and resumes the video.
        videoPlayStart = true;
        touchView.setEnabled(false);
        videoPlayer.onVideoStart();
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Setting the flag here means a press before the stop second prevents the later
                // automatic pause.
                videoPlayStart = true;
                videoPlayer.onVideoStart();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Hiding the button lets a later onResume restart playback.
                touchView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the button's own click and long-click handling
        // never runs.
        return true;
    }

    @Override
    public void onPlayerEnd() {
        // The end of the video closes the screen.
        finish();
    }

    @Override
    public void onPlayerSeek(long position) {
        // Whole seconds from the start, so 75500 ms gives 75.
        long currentSecond = position / 1000;
        // Matches on whole seconds, so repeated reports within the same second just set visibility
        // again: with playSecond 30, the button appears at second 26 and playback pauses at 30.
        if (currentSecond == playSecond - 4) {
            touchView.setVisibility(View.VISIBLE);
        }
        // The flag makes this pause fire once, and not at all if a press already started playback.
        if (currentSecond == playSecond && !videoPlayStart) {
            videoPlayStart = true;
            touchView.setEnabled(true);
            videoPlayer.onVideoPause();
        }
    }
}
