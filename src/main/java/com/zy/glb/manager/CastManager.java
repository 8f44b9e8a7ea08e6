/*
 * A single shared relay for casting playback events. The one ILelinkPlayerListener it exposes
 * passes each callback on to every registered listener. On start, pause, completion, stop and
 * position updates, it also posts UI updates for the AppVideoPlayer through the handler.
 * setUIListener must be called before those callbacks arrive, because the posted tasks dereference
 * jzvdStd, which starts out null. Work on the player therefore runs on the handler's thread, not
 * on the thread that delivered the callback.
 */
package com.zy.glb.manager;

import android.os.Handler;
import android.util.Log;

import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.zy.glb.widget.video.AppVideoPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CastManager {
    private static final String TAG = "CastManager";

    /**
     * Screens add and remove listeners on the UI thread while the casting SDK walks the list on
     * its own threads.
     */
    private final List<ILelinkPlayerListener> mListenerList = new CopyOnWriteArrayList<>();
    private AppVideoPlayer jzvdStd;
    /**
     * Handler() binds to the Looper of the thread that first calls getInstance; setUIListener
     * replaces it.
     */
    private Handler handler = new Handler();

    private CastManager(){}

    /**
     * Replaces both the player and the handler, so only the most recently set player receives UI
     * updates.
     */
    public void setUIListener(AppVideoPlayer jzvdStd, Handler handler){
        this.jzvdStd = jzvdStd;
        this.handler = handler;
    }
    /**
     * Locking on the class for every call ensures only one instance is created even when several
     * threads call this at once.
     */
    public static CastManager getInstance() {
        synchronized (CastManager.class) {
            if (sInstance == null) {
                sInstance = new CastManager();
            }
            return sInstance;
        }
    }

    private static CastManager sInstance;

    private final ILelinkPlayerListener mLelinkPlayerListener = new ILelinkPlayerListener() {
        @Override
        public void onLoading() {
            for (ILelinkPlayerListener listener : mListenerList) {
                listener.onLoading();
            }
            Log.v("TAg","加载中...");
        }

        @Override
        public void onStart() {
            // Listeners are notified straight away, so they may run before the posted player
            // update does.
            handler.post( () -> {
                jzvdStd.videoStartPause(true);
                jzvdStd.getSeekToProgress();
            });
            for (ILelinkPlayerListener listener : mListenerList) {
                listener.onStart();
            }
            Log.v("TAg","开始播放");
        }

        @Override
        public void onPause() {
            handler.post( () -> {
                jzvdStd.videoStartPause(false);
            });
            for (ILelinkPlayerListener listener : mListenerList) {
                listener.onPause();
            }
        }

        @Override
        public void onCompletion() {
            handler.post( () -> {
                jzvdStd.videoStartPause(false);
                jzvdStd.getVideoCompletion();
            });
            for (ILelinkPlayerListener listener : mListenerList) {
                listener.onCompletion();
            }
            Log.v("TAg","播放完成");
        }

        @Override
        public void onStop() {
            for (ILelinkPlayerListener listener : mListenerList) {
                listener.onStop();
            }
            // Unlike the other UI callbacks, the prompt is queued only after all listeners have
            // been notified.
            handler.post(() -> jzvdStd.setPromptView("连接已中断..."));
        }

        @Override
        public void onSeekComplete(int i) {
            for (ILelinkPlayerListener listener : mListenerList) {
                listener.onSeekComplete(i);
            }
        }

        @Override
        public void onInfo(int type, int extra) {
            for (ILelinkPlayerListener listener : mListenerList) {
                listener.onInfo(type, extra);
            }
        }

        @Override
        public void onInfo(int type, String info) {
            for (ILelinkPlayerListener listener : mListenerList) {
                listener.onInfo(type, info);
            }
        }

        @Override
        public void onError(int what, int extra) {
            Log.i(TAG, "onError what:" + what + " extra:" + extra);
            for (ILelinkPlayerListener listener : mListenerList) {
                listener.onError(what, extra);
            }
        }

        @Override
        public void onVolumeChanged(float value) {
            for (ILelinkPlayerListener listener : mListenerList) {
                listener.onVolumeChanged(value);
            }
        }

        @Override
        public void onPositionUpdate(long duration, long position) {
            handler.post(() -> {
                jzvdStd.videoStartPause(true);
                jzvdStd.setCurrentTimeTextView(position);
                // Skipping a zero duration avoids division by zero. Skipping a zero position
                // leaves the bar at its previous value. For example, position 30000 and duration
                // 120000 give 3000000 / 120000 = 25. Multiplying as a long before dividing keeps
                // the fraction from truncating to 0.
                if (duration != 0 && position != 0){
                    // progress as a percentage of the total duration
                    int progressValue = (int) ((position * 100) / duration);
                    jzvdStd.setSeekBar(progressValue);
                }
            });
            for (ILelinkPlayerListener listener : mListenerList) {
                listener.onPositionUpdate(duration, position);
            }
        }
    };

    /**
     * Returns the same instance every time; its callbacks drive all the relaying above.
     */
    public ILelinkPlayerListener getLelinkPlayerListener() {
        return mLelinkPlayerListener;
    }

    /**
     * The list accepts duplicates, so adding a listener twice gets it notified twice, and
     * removeListener removes only one copy.
     */
    public void addPlayerListener(ILelinkPlayerListener listener) {
        mListenerList.add(listener);
    }

    public void removeListener(ILelinkPlayerListener listener) {
        mListenerList.remove(listener);
    }
}
