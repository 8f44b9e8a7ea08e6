/*
 * A TextView that plays a short raw sound on every click, using one MediaPlayer at a time.
 * performClick starts the sound before the normal click handling. The player is released when the
 * sound ends, on the next click, when setup fails and on detach.
 */
package com.zy.glb.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zy.glb.R;

/**
 * 带点击音效的按钮：每次点击先播放 setOpenRawResourceFd 设置的 raw 音效（未设置时为默认点击音），
 * 然后照常分发点击事件。
 */
public class VoiceView extends AppCompatTextView {

    /**
     * raw 音效资源
     */
    private int rawId = R.raw.app_click;
    /**
     * At most one player; null when no sound is playing.
     */
    private MediaPlayer mediaPlayer;

    public VoiceView(Context context) {
        super(context);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置点击音效
     *
     * @param raw raw 资源 id
     */
    public void setOpenRawResourceFd(int raw) {
        this.rawId = raw;
    }

    @Override
    public boolean performClick() {
        // prepareAsync keeps the click listener from waiting on the sound loading.
        onPlayVoice();
        return super.performClick();
    }

    /**
     * The previous sound is stopped, so quick taps never stack players.
     */
    private void onPlayVoice() {
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        // The descriptor is closed when the block ends, after setDataSource has been given its
        // offset and length within the packed resource.
        try (AssetFileDescriptor afd = getResources().openRawResourceFd(rawId)) {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // Playback can only start once the async prepare has finished.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            // Releasing on completion frees the player as soon as the sound ends.
            mediaPlayer.setOnCompletionListener(mp -> releasePlayer());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed setup releases the player, so mediaPlayer returns to null.
            releasePlayer();
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayer();
    }
}
