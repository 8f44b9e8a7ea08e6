/*
 * A JzvdStd player variant that swallows every touch so the viewer cannot scrub, and reports
 * playback to an optional VideoPlayerListener. Progress ticks forward the position, visibility
 * refreshes while playing signal a start, and completion signals the end before either entering
 * the auto-complete state in fullscreen or deferring to the base class. Callers can pause or
 * resume directly through the media interface, and retry and poster clicks restart playback.
 */
package com.zy.glb.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.zy.glb.R;
import com.zy.glb.contract.VideoPlayerListener;

public class AppNoSeekVideoPlayer extends JzvdStd implements View.OnClickListener {

    /**
     * Optional; every callback checks it for null, so leaving it unset simply silences
     * notifications.
     */
    private VideoPlayerListener mVideoPlayerListener;

    public AppNoSeekVideoPlayer(Context context) {
        super(context);
    }

    public AppNoSeekVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_no_seek_video;
    }

    /**
     * Consumes all touches so the user cannot seek.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public void setVideoPlayerListener(VideoPlayerListener videoPlayerListener) {
        mVideoPlayerListener = videoPlayerListener;
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {
        // Only the poster visibility is applied; the other arguments are ignored, so bars, start
        // button and loading views keep their layout visibility.
        posterImageView.setVisibility(posterImg);

        // Each visibility refresh in the playing state calls onVideoStart, so the listener should
        // tolerate repeated calls.
        if (mVideoPlayerListener != null && state == Jzvd.STATE_PLAYING) {
            mVideoPlayerListener.onVideoStart();
        }
    }

    @Override
    public void changeStartButtonSize(int size) {
    }

    @Override
    public void showWifiDialog() {
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        if (mVideoPlayerListener != null) {
            // Passes the playback position, not the progress percentage.
            mVideoPlayerListener.onPlayerSeek(position);
        }
    }

    public void onVideoPause() {
        if (mediaInterface != null) {
            mediaInterface.pause();
            // Syncs the player state after pausing; without it the state would still read as
            // playing.
            onStatePause();
        }
    }

    public void onVideoStart() {
        if (mediaInterface != null) {
            mediaInterface.start();
            onStatePlaying();
        }
    }

    @Override
    public void onCompletion() {
        if (mVideoPlayerListener != null) {
            mVideoPlayerListener.onPlayerEnd();
        }
        // Fullscreen only switches to the auto-complete state, skipping the base-class completion
        // handling.
        if (screen == Jzvd.SCREEN_FULLSCREEN) {
            onStateAutoComplete();
        } else {
            super.onCompletion();
        }
    }

    @Override
    protected void clickRetryBtn() {
        if (jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
            return;
        }
        // URLs starting with "file" or "/" count as local and skip the Wi-Fi check.
        if (!jzDataSource.getCurrentUrl().toString().startsWith("file") && !
                jzDataSource.getCurrentUrl().toString().startsWith("/") &&
                !JZUtils.isWifiConnected(jzvdContext) && !WIFI_TIP_DIALOG_SHOWED) {
            showWifiDialog();
            return;
        }
        // Resumes from the last known position instead of restarting from zero.
        seekToInAdvance = mCurrentPosition;
        startVideo();
    }

    @Override
    protected void clickPoster() {
        if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
            return;
        }
        if (state == Jzvd.STATE_NORMAL) {
            if (!jzDataSource.getCurrentUrl().toString().startsWith("file")
                    && !jzDataSource.getCurrentUrl().toString().startsWith("/")
                    && !JZUtils.isWifiConnected(jzvdContext) && !WIFI_TIP_DIALOG_SHOWED) {
                showWifiDialog();
                return;
            }
            startVideo();
        } else if (state == Jzvd.STATE_AUTO_COMPLETE) {
            // After completion, a poster tap toggles the controls rather than replaying.
            onClickUiToggle();
        }
    }
}
