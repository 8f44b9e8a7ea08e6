/*
 * Forwards the screen-casting SDK's callbacks into the app. Three listener objects are built once
 * with the singleton and handed out through getters; they receive bind, browse and connect events
 * and pass them to the UI listener. Connect and disconnect also update a prompt on the video
 * player. The two setUIListener overloads set these targets independently, and a target left unset
 * is simply skipped. selectInfo is the shared state: the UI stores the chosen device, and a
 * disconnect of that same object clears it. Player changes are posted through the supplied Handler
 * because SDK callbacks may arrive off the main thread.
 */
package com.zy.glb.manager;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.hpplay.sdk.source.api.IBindSdkListener;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.zy.glb.contract.IUIUpdateListener;
import com.zy.glb.widget.video.AppVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 乐播投屏设备管理：持有选中的设备，把 SDK 的绑定、搜索、连接回调转给界面（IUIUpdateListener）和播放器。
 */
public class DeviceManager {
    private static final String TAG = "DeviceManager";

    private static DeviceManager sInstance;

    private IUIUpdateListener mUIUpdateListener;
    private Handler handler;
    private Activity activity;
    private AppVideoPlayer jzvdStd;
    /**
     * 当前选中（要投屏）的设备
     */
    private LelinkServiceInfo selectInfo;

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        // Locks on every call, not only the first, so concurrent first calls still create a single
        // instance.
        synchronized (DeviceManager.class) {
            if (sInstance == null) {
                sInstance = new DeviceManager();
            }
            return sInstance;
        }
    }

    /**
     * 设备列表、连接状态的界面回调
     */
    public void setUIListener(IUIUpdateListener listener) {
        this.mUIUpdateListener = listener;
    }

    /**
     * 投屏时提示语所在的播放器，播放器的改动都经 handler 执行
     */
    public void setUIListener(Handler handler, Activity activity, AppVideoPlayer jzvdStd) {
        // Until all three are set and the activity is alive, postToPlayer drops player prompts
        // rather than queueing them.
        this.handler = handler;
        this.activity = activity;
        this.jzvdStd = jzvdStd;
    }

    public LelinkServiceInfo getSelectInfo() {
        return selectInfo;
    }

    public void setSelectInfo(LelinkServiceInfo selectInfo) {
        this.selectInfo = selectInfo;
    }

    /**
     * SDK 绑定结果
     */
    private final IBindSdkListener mBindListener = new IBindSdkListener() {
        @Override
        public void onBindCallback(boolean success) {
            Log.i(TAG, "onBindCallback " + success);
            if (success && mUIUpdateListener != null) {
                mUIUpdateListener.onBindSuccess();
            }
        }
    };

    /**
     * 设备搜索结果
     */
    private final IBrowseListener mBrowseListener = new IBrowseListener() {
        @Override
        public void onBrowse(int resultCode, List<LelinkServiceInfo> list) {
            Log.i(TAG, "onBrowse " + resultCode);
            // A failed browse leaves the UI's previous device list untouched instead of clearing
            // it.
            if (resultCode != IBrowseListener.BROWSE_SUCCESS || mUIUpdateListener == null) {
                return;
            }
            // The UI gets its own copy, since the adapter keeps the list it is given.
            mUIUpdateListener.onUpdateDevices(list == null ? new ArrayList<>() : new ArrayList<>(list));
        }
    };

    /**
     * 设备连接 / 断开
     */
    private final IConnectListener mConnectListener = new IConnectListener() {
        @Override
        public void onConnect(LelinkServiceInfo info, int extra) {
            Log.i(TAG, "onConnect " + info.getName());
            // A reconnect replaces the "interrupted" prompt left by an earlier stop.
            postToPlayer(() -> jzvdStd.setPromptView("正在投屏到 " + info.getName()));
            if (mUIUpdateListener != null) {
                mUIUpdateListener.onConnect(info);
            }
        }

        @Override
        public void onDisconnect(LelinkServiceInfo info, int what, int extra) {
            Log.i(TAG, "onDisconnect what:" + what + " extra:" + extra);
            // Identity comparison: only the very object stored through setSelectInfo counts as the
            // selected device. Disconnects of other devices reach only the UI listener.
            if (info == selectInfo) {
                selectInfo = null;
                // Exiting by the button already switches the player back itself; only a drop
                // from the TV's side is told on the player.
                if (what != IConnectListener.DISCONNECT_BY_SENDER) {
                    postToPlayer(() -> jzvdStd.setPromptView("连接已断开..."));
                }
            }
            if (mUIUpdateListener != null) {
                mUIUpdateListener.onDisconnect(info);
            }
        }
    };

    private void postToPlayer(Runnable runnable) {
        // Callbacks that arrive before setup, or after the activity starts finishing, are dropped
        // for good and not retried.
        if (handler == null || jzvdStd == null || activity == null || activity.isFinishing()) {
            return;
        }
        handler.post(runnable);
    }

    /**
     * The three listeners are final and created with the singleton, so every caller receives the
     * same instances.
     */
    public IBindSdkListener getBindListener() {
        return mBindListener;
    }

    public IBrowseListener getBrowseListener() {
        return mBrowseListener;
    }

    public IConnectListener getConnectListener() {
        return mConnectListener;
    }
}
