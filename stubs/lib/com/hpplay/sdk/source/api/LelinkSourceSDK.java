// Stand-in for the hpplay Lelink cast SDK (com.hpplay.sdk.source): finds, connects and casts to TVs; a TV is a device, so this one knows only the TVs it is given and plays them as a clock.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

/**
 * Calls change the state at once; every listener is called back later on the main thread. The TV's player counts its position in
 * seconds, once a second, up to the duration read from the media's metadata (0 when it cannot be
 * read; then it runs until stopped).
 */
public class LelinkSourceSDK {

    private static final int VOLUME_STEP = 10;
    /** onError what: play asked for while no TV is connected, or for another TV. */
    private static final int ERROR_NOT_CONNECTED = -1;

    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();
    /** The TVs on the network; none unless a test or the launcher adds one. */
    private static final List<LelinkServiceInfo> DEVICES = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IBindSdkListener bindSdkListener;
    private IBrowseListener browseListener;
    private IConnectListener connectListener;
    private ILelinkPlayerListener playerListener;
    private Context context;
    private String appId, appSecret;
    private boolean bound, browsing;
    private LelinkServiceInfo connected;

    // The connected TV's player.
    private LelinkPlayerInfo playing;
    private boolean paused;
    private long duration, position;
    private int volume = 50;
    private final Runnable tick = this::tick;

    private LelinkSourceSDK() {
    }

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    /** Puts a TV on the network; a browse in progress reports it. */
    public static void addDeviceForTest(LelinkServiceInfo info) {
        DEVICES.add(info);
        if (INSTANCE.browsing) {
            INSTANCE.handler.post(INSTANCE::reportDevices);
        }
    }

    public LelinkSourceSDK setBindSdkListener(IBindSdkListener listener) {
        bindSdkListener = listener;
        return this;
    }

    public LelinkSourceSDK setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
        return this;
    }

    public LelinkSourceSDK setConnectListener(IConnectListener listener) {
        connectListener = listener;
        return this;
    }

    public LelinkSourceSDK setPlayListener(ILelinkPlayerListener listener) {
        playerListener = listener;
        return this;
    }

    public LelinkSourceSDK setSdkInitInfo(Context context, String appId, String appSecret) {
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
        return this;
    }

    /** Succeeds once setSdkInitInfo has given a context, an app id and a secret. */
    public void bindSdk() {
        // Non-empty values are enough to succeed here, while the real SDK checks the app id and
        // secret with its service.
        bound = context != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret);
        boolean success = bound;
        handler.post(() -> {
            if (bindSdkListener != null) {
                bindSdkListener.onBindCallback(success);
            }
        });
    }

    public void unBindSdk() {
        endPlay(false);
        browsing = false;
        connected = null;
        bound = false;
    }

    public void startBrowse() {
        if (!bound) {
            return;
        }
        browsing = true;
        handler.post(this::reportDevices);
    }

    public void stopBrowse() {
        browsing = false;
    }

    private void reportDevices() {
        if (browsing && browseListener != null) {
            browseListener.onBrowse(IBrowseListener.BROWSE_SUCCESS, new ArrayList<>(DEVICES));
        }
    }

    /** Only a TV on the network can be connected; onConnect follows. */
    public void connect(LelinkServiceInfo info) {
        if (!bound || !DEVICES.contains(info)) {
            return;
        }
        connected = info;
        handler.post(() -> {
            if (connectListener != null) {
                connectListener.onConnect(info, 0);
            }
        });
    }

    /** Ends what the TV plays (onStop), then onDisconnect. */
    public void disconnect(LelinkServiceInfo info) {
        if (info == null || info != connected) {
            return;
        }
        endPlay(true);
        connected = null;
        handler.post(() -> {
            if (connectListener != null) {
                connectListener.onDisconnect(info, IConnectListener.DISCONNECT_BY_SENDER, 0);
            }
        });
    }

    /** The connected TV loads the URL (onLoading), then plays it (onStart) and reports its position every second. */
    public void startPlayMedia(LelinkPlayerInfo info) {
        if (connected == null || info.getLelinkServiceInfo() != connected) {
            toPlayer(l -> l.onError(ERROR_NOT_CONNECTED, 0));
            return;
        }
        endPlay(false);
        playing = info;
        paused = false;
        position = 0;
        duration = 0;
        toPlayer(ILelinkPlayerListener::onLoading);
        // The real SDK sends the URL for the TV to fetch and play. Here the phone reads only the
        // media's length, on a thread of its own, and the main thread then counts the seconds.
        new Thread(() -> {
            long seconds = readDurationSeconds(info.getUrl());
            handler.post(() -> {
                if (playing != info) {
                    return;
                }
                duration = seconds;
                if (paused) {
                    return;
                }
                if (playerListener != null) {
                    playerListener.onStart();
                }
                handler.postDelayed(tick, 1000);
            });
        }, "lelink-tv").start();
    }

    /** Duration in seconds from the media's metadata, 0 when it cannot be read. */
    private static long readDurationSeconds(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http")) {
                retriever.setDataSource(url, new HashMap<>());
            } else {
                retriever.setDataSource(url.startsWith("file://") ? url.substring(7) : url);
            }
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms) / 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void tick() {
        if (playing == null || paused) {
            return;
        }
        position++;
        if (duration > 0 && position >= duration) {
            position = duration;
            playing = null;
            if (playerListener != null) {
                playerListener.onPositionUpdate(duration, position);
                playerListener.onCompletion();
            }
            return;
        }
        if (playerListener != null) {
            playerListener.onPositionUpdate(duration, position);
        }
        handler.postDelayed(tick, 1000);
    }

    public void pause() {
        if (playing == null || paused) {
            return;
        }
        paused = true;
        handler.removeCallbacks(tick);
        toPlayer(ILelinkPlayerListener::onPause);
    }

    /** Moves the TV's player to this second; a paused player plays on from there (onStart). */
    public void seekTo(int seconds) {
        if (playing == null) {
            return;
        }
        position = Math.max(0, duration > 0 ? Math.min(seconds, duration) : seconds);
        int at = (int) position;
        toPlayer(l -> l.onSeekComplete(at));
        if (paused) {
            paused = false;
            toPlayer(ILelinkPlayerListener::onStart);
            handler.postDelayed(tick, 1000);
        }
    }

    public void stopPlay() {
        endPlay(true);
    }

    private void endPlay(boolean notify) {
        handler.removeCallbacks(tick);
        if (playing == null) {
            return;
        }
        playing = null;
        paused = false;
        if (notify) {
            toPlayer(ILelinkPlayerListener::onStop);
        }
    }

    public void addVolume() {
        changeVolume(VOLUME_STEP);
    }

    public void subVolume() {
        changeVolume(-VOLUME_STEP);
    }

    /** The connected TV's volume, 0 to 100. */
    private void changeVolume(int step) {
        if (connected == null) {
            return;
        }
        volume = Math.max(0, Math.min(100, volume + step));
        float percent = volume;
        toPlayer(l -> l.onVolumeChanged(percent));
    }

    /** Calls the player listener back on the main thread, after the caller's own code has run. */
    private void toPlayer(Consumer<ILelinkPlayerListener> call) {
        handler.post(() -> {
            if (playerListener != null) {
                call.accept(playerListener);
            }
        });
    }
}
