/*
 * Plays video through a MediaPlayer shown on a translucent surface stacked above the window. The
 * constructor creates the player and registers for surface events, and surfaceCreated attaches the
 * player to the surface. A source comes from a network URL or a raw resource, is prepared
 * asynchronously and started when ready. Completion or a failed network source is reported to the
 * PlayerEndListener. After onMediaPlayerDestroy, the toggle, seek, progress and time methods do
 * nothing or return 0 or an empty string, while the two source setters need the player still
 * present.
 */
package com.zy.glb.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zy.glb.contract.PlayerEndListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private PlayerEndListener playerEndListener;

    public void setPlayerEndListener(PlayerEndListener playerEndListener) {
        this.playerEndListener = playerEndListener;
    }


    public MySurfaceView(Context context) {
        this(context, null);
    }

    public MySurfaceView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MySurfaceView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Every constructor ends here: it creates the player and registers the surface callback.
        surfaceHolder = this.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        surfaceHolder.addCallback(this);
        //设置在最顶层
        setZOrderOnTop(true);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
    }

    public void setNetworkOpenPath(String url, boolean loop, boolean autoPlay) {
        // reset returns the player to its idle state, so a new data source can be set even when
        // one was loaded before.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setLooping(loop);
            // prepareAsync returns at once; playback starts from the prepared listener, and only
            // when autoPlay is true.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> {
                if (autoPlay) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                if (playerEndListener != null) {
                    playerEndListener.onPlayerEnd();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // The source cannot be played, so the caller hears of its end as when playback ends.
            if (playerEndListener != null) {
                playerEndListener.onPlayerEnd();
            }
        }
    }

    public void setOpenRawResourceFd(int resourceId, boolean loop) {
        mediaPlayer.reset();
        try {
            AssetFileDescriptor afd = this.getResources().openRawResourceFd(resourceId);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            //MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING 居中裁剪，视频比例不失真，多余部分隐藏
            //MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT 全屏填充，视频比例失真
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            mediaPlayer.setLooping(loop);
            mediaPlayer.prepareAsync();
            // Here the view itself is the prepared listener, so a raw resource always starts once
            // prepared.
            mediaPlayer.setOnPreparedListener(this);
            //播放时保持屏幕常亮
            mediaPlayer.setScreenOnWhilePlaying(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player gets the surface only here, once the surface exists.
        mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();
    }

    public void playOrNo() {
        if (mediaPlayer != null) {
            // Pauses while playing, otherwise starts, so a paused or prepared player resumes.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
        }
    }

    public void onMediaPlayerDestroy() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // The field is nulled after release, so the guarded methods see null instead of
            // touching a released player.
            mediaPlayer.release();
            mediaPlayer = null;
            System.gc();
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void seekTo(int progress) {
        if (mediaPlayer != null) {
            int total = mediaPlayer.getDuration();
            // progress is a percent of the duration: 50 of a 120000 ms video seeks to 60000 ms.
            int position = progress * total / 100;
            mediaPlayer.seekTo(position);
        }
    }

    public int getProgress() {
        // A paused player also reports 0, not its paused position.
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            return 0;
        }
        int total = mediaPlayer.getDuration();
        // Multiplied by 100 before dividing so the integer percent is not cut to 0: 30000 of
        // 120000 ms gives 25. With no duration, 0 is returned.
        int percent = 0;
        if (total > 0) {
            percent = mediaPlayer.getCurrentPosition() * 100 / total;
        }
        return percent;
    }

    public String getCurrentTime() {
        if (mediaPlayer == null) {
            return "";
        }
        long position = mediaPlayer.getCurrentPosition();
        // The milliseconds are formatted as a time of day, so minutes wrap after an hour: 3725000
        // ms shows as 02:05.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // 按时长格式化，不受本地时区偏移影响
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(position);
    }


    public String getDuration() {
        if (mediaPlayer == null) {
            return "";
        }
        long total = mediaPlayer.getDuration();
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(total);
    }
}
