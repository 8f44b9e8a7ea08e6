// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): a media player that hands the decoding and playback on to android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

/**
 * Callbacks arrive on the looper of the thread that created the player, as MediaPlayer's do.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    private final MediaPlayer mediaPlayer = new MediaPlayer();

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mediaPlayer.setDataSource(context, uri, headers);
    }

    public void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    public void start() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void seekTo(long msec) {
        // MediaPlayer takes an int, so positions above Integer.MAX_VALUE ms overflow in this cast;
        // ijkplayer's own seekTo takes the long as it is.
        mediaPlayer.seekTo((int) msec);
    }

    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    public void release() {
        mediaPlayer.release();
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    /** Playback speed (1.0 = normal). */
    public void setSpeed(float speed) {
        // Needs Android 6 (API 23) for PlaybackParams, and on MediaPlayer a non-zero speed set
        // while paused also starts playback; ijkplayer sets its own speed property instead.
        mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mediaPlayer.setOnPreparedListener(mp -> listener.onPrepared(this));
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(mp -> listener.onCompletion(this));
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> listener.onBufferingUpdate(this, percent));
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mediaPlayer.setOnSeekCompleteListener(mp -> listener.onSeekComplete(this));
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mediaPlayer.setOnErrorListener((mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mediaPlayer.setOnInfoListener((mp, what, extra) -> listener.onInfo(this, what, extra));
    }

    /** MediaPlayer reports no sample aspect ratio, so square pixels (1:1) are passed on. */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> listener.onVideoSizeChanged(this, width, height, 1, 1));
    }
}
