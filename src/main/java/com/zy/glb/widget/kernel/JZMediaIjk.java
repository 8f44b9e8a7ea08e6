/*
 * Adapts an IjkMediaPlayer to the Jzvd player widget. prepare() builds the player on a fresh
 * handler thread, and the control calls post their work to that thread. Every player callback is
 * reposted through handler to the thread prepare() ran on, where jzvd is told. Playback begins
 * from the TextureView listener: the first available SurfaceTexture is kept in the shared
 * SAVED_SURFACE and triggers prepare(), while a later one is replaced by the kept texture so the
 * picture continues. release() hands the old player and thread to their own queue, so prepare()
 * may be called again at once.
 */
package com.zy.glb.widget.kernel;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Jzvd kernel on ijkplayer, passed as a class to setUp(url, title, screen, JZMediaIjk.class).
 * The player lives on its own handler thread; its callbacks are posted to the main thread.
 */
public class JZMediaIjk extends JZMediaInterface implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnVideoSizeChangedListener {

    /**
     * Created on the media thread inside prepare() and set to null by release(); the getters check
     * it for null, and between prepare() and the posted creation it is still null.
     */
    public IjkMediaPlayer ijkMediaPlayer;

    public JZMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        // Releasing first means each prepare() leaves at most one player alive; the old thread
        // drains its queued release before quitting.
        release();
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        // Handler() binds to the calling thread's looper, so callbacks land on whichever thread
        // called prepare(); from onSurfaceTextureAvailable that is the UI thread.
        handler = new Handler();
        mMediaHandler.post(() -> {
            try {
                ijkMediaPlayer = new IjkMediaPlayer();
                ijkMediaPlayer.setLooping(jzvd.jzDataSource.looping);
                ijkMediaPlayer.setOnPreparedListener(JZMediaIjk.this);
                ijkMediaPlayer.setOnCompletionListener(JZMediaIjk.this);
                ijkMediaPlayer.setOnBufferingUpdateListener(JZMediaIjk.this);
                ijkMediaPlayer.setScreenOnWhilePlaying(true);
                ijkMediaPlayer.setOnSeekCompleteListener(JZMediaIjk.this);
                ijkMediaPlayer.setOnErrorListener(JZMediaIjk.this);
                ijkMediaPlayer.setOnInfoListener(JZMediaIjk.this);
                ijkMediaPlayer.setOnVideoSizeChangedListener(JZMediaIjk.this);
                ijkMediaPlayer.setDataSource(jzvd.getContext(), Uri.parse(jzvd.jzDataSource.getCurrentUrl().toString()), jzvd.jzDataSource.headerMap);
                ijkMediaPlayer.prepareAsync();
                // The surface is attached after prepareAsync() on the same thread, wrapping the
                // texture saved in onSurfaceTextureAvailable.
                ijkMediaPlayer.setSurface(new Surface(SAVED_SURFACE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void start() {
        mMediaHandler.post(() -> ijkMediaPlayer.start());
    }

    @Override
    public void pause() {
        mMediaHandler.post(() -> ijkMediaPlayer.pause());
    }

    @Override
    public boolean isPlaying() {
        return ijkMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        mMediaHandler.post(() -> {
            try {
                ijkMediaPlayer.seekTo(time);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void release() {
        if (mMediaHandler != null && mMediaHandlerThread != null && ijkMediaPlayer != null) {
            // Copies are taken because the fields are replaced, by ijkMediaPlayer = null below or
            // by the next prepare(), before the posted cleanup runs.
            HandlerThread tmpHandlerThread = mMediaHandlerThread;
            IjkMediaPlayer tmpMediaPlayer = ijkMediaPlayer;
            // Clearing the shared texture makes the next onSurfaceTextureAvailable start a new
            // prepare() rather than reuse it.
            JZMediaInterface.SAVED_SURFACE = null;

            mMediaHandler.post(() -> {
                tmpMediaPlayer.setSurface(null);
                tmpMediaPlayer.release();
                // quit() runs last in the queue, after the player is released, so the thread ends
                // with nothing pending from this player.
                tmpHandlerThread.quit();
            });
            ijkMediaPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        // 0 is reported while no player exists, e.g. after release() or before the media thread
        // has created one.
        if (ijkMediaPlayer != null) {
            return ijkMediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        if (ijkMediaPlayer != null) {
            return ijkMediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Posted calls skip silently when no thread was ever started or the player has since gone.
        if (mMediaHandler == null) return;
        mMediaHandler.post(() -> {
            if (ijkMediaPlayer == null) return;
            ijkMediaPlayer.setVolume(leftVolume, rightVolume);
        });
    }

    @Override
    public void setSpeed(float speed) {
        ijkMediaPlayer.setSpeed(speed);
    }

    @Override
    public void setSurface(Surface surface) {
        ijkMediaPlayer.setSurface(surface);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        handler.post(() -> jzvd.onPrepared());
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        handler.post(() -> jzvd.onCompletion());
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        handler.post(() -> jzvd.setBufferProgress(percent));
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        handler.post(() -> jzvd.onSeekComplete());
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Returning true tells the player the error was handled here.
        handler.post(() -> jzvd.onError(what, extra));
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        handler.post(() -> jzvd.onInfo(what, extra));
        return false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        handler.post(() -> jzvd.onVideoSizeChanged(width, height));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The first texture is kept and starts loading. Later ones, for example when the view is
        // attached again, get the kept texture swapped in, so the running player keeps drawing
        // into it without a new prepare().
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false keeps the TextureView from releasing the SurfaceTexture, which stays in
        // SAVED_SURFACE for reuse.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
