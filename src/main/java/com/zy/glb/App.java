/*
 * Holds the app's process-wide state in one Application object, reached through the static
 * getInstance. onCreate publishes the instance first, then builds the Dagger component and starts
 * the download and image libraries, so all of these exist before any activity is created. Two
 * activity lists coexist: lifecycle callbacks keep liveActivities, while activityList changes only
 * through addActivity and removeAllActivity. Background music and click sounds both go through
 * play, which prepares asynchronously and starts once ready. The video proxy and the path lookups
 * both use the egg directory on external storage.
 */
package com.zy.glb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;

import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.liulishuo.filedownloader.FileDownloader;
import com.zy.glb.retrofit.AppComponent;
import com.zy.glb.retrofit.DaggerAppComponent;
import com.zy.glb.retrofit.module.AppModule;
import com.zy.glb.utils.ScreenUtils;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.widget.MyFileNameGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: builds the Dagger component before any presenter exists, keeps the open
 * activities, the background music and button sounds, the screen orientation and the local video
 * cache ("egg" on external storage).
 */
public class App extends Application {
    /**
     * Null until onCreate runs; it is set once there and never cleared.
     */
    private static App instance;
    private AppComponent appComponent;
    /**
     * Filled only by addActivity, so removeAllActivity leaves alone any activity that was never
     * added.
     */
    private final List<Activity> activityList = new ArrayList<>();
    private final List<Activity> liveActivities = new ArrayList<>();
    /**
     * Only stored and returned here; it starts at 0.
     */
    private int prientation;
    /**
     * Created on the first allowed start and then reused, so pausing and starting again resumes
     * where playback stopped.
     */
    private MediaPlayer bgmPlayer;
    private MediaPlayer buttonPlayer;
    /**
     * Built lazily by getProxy, then shared by every caller.
     */
    private HttpProxyCacheServer proxy;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        FileDownloader.setup(this);
        Fresco.initialize(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                liveActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                liveActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Every activity created and not yet destroyed, in the order they were created.
     */
    public List<Activity> getLiveActivities() {
        return liveActivities;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes every activity added so far and forgets them.
     */
    public void removeAllActivity() {
        for (Activity activity : activityList) {
            // Skips activities that are already finishing, so finish is never called twice on one
            // of them.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    public int getStatusHeight() {
        return ScreenUtils.getStatusHeight(this);
    }

    public int getPrientation() {
        return prientation;
    }

    public void setPrientation(int prientation) {
        this.prientation = prientation;
    }

    /**
     * Applies the music switch: "背景音开关" true means muted.
     */
    public void onMediaPlayer() {
        // The stored flag defaults to false, so music plays until the user turns it off.
        if (SpUtil.getBoolean(this, "背景音开关", false)) {
            onMediaPlayerPause();
        } else {
            onMediaPlayerStart();
        }
    }

    public void onMediaPlayerStart() {
        // Checked again here so that a direct caller cannot start music while the switch is off.
        if (SpUtil.getBoolean(this, "背景音开关", false)) {
            return;
        }
        if (bgmPlayer == null) {
            bgmPlayer = play(R.raw.app_bgm, true);
        } else if (!bgmPlayer.isPlaying()) {
            bgmPlayer.start();
        }
    }

    public void onMediaPlayerPause() {
        // Pause can arrive before any start, while bgmPlayer is still null.
        if (bgmPlayer != null && bgmPlayer.isPlaying()) {
            bgmPlayer.pause();
        }
    }

    public void onButtonMediaPlayer() {
        onButtonMediaPlayer(R.raw.app_click);
    }

    /**
     * Plays a short sound, stopping the one before.
     */
    public void onButtonMediaPlayer(int raw) {
        if (buttonPlayer != null) {
            // Releasing stops the previous sound at once, so rapid taps never overlap.
            buttonPlayer.release();
        }
        buttonPlayer = play(raw, false);
    }

    /**
     * Returns the player before its data is ready; playback begins only when preparation finishes.
     * If opening the resource or setting the source throws, the trace is printed and an unprepared
     * player is returned, which never starts.
     */
    private MediaPlayer play(int raw, boolean loop) {
        MediaPlayer player = new MediaPlayer();
        // try-with-resources closes the descriptor when the block ends, after setDataSource has
        // used it.
        try (AssetFileDescriptor afd = getResources().openRawResourceFd(raw)) {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.setLooping(loop);
            player.setOnPreparedListener(MediaPlayer::start);
            // Prepares without blocking the calling thread; the listener set above starts
            // playback.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return player;
    }

    public HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null) {
            // Uses the application context, so the server does not hold on to the activity that
            // first asked for it.
            proxy = new HttpProxyCacheServer.Builder(context.getApplicationContext())
                    .cacheDirectory(getVideoDir())
                    .fileNameGenerator(new MyFileNameGenerator())
                    .build();
        }
        return proxy;
    }

    private File getVideoDir() {
        // The directory is not created here. While it is missing, listFiles below returns null and
        // the list stays empty.
        return new File(Environment.getExternalStorageDirectory(), "egg");
    }

    /**
     * Paths of the cached videos, ".../egg/<mediaId>.mp4".
     */
    public List<String> getVideoPathList() {
        List<String> list = new ArrayList<>();
        File[] files = getVideoDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".mp4")) {
                    list.add(file.getAbsolutePath());
                }
            }
        }
        return list;
    }

    /**
     * The cached file of a video, or "" when it is not cached.
     */
    public String localVideoPath(String mediaId) {
        // For mediaId "42" this checks egg/42.mp4 and returns its absolute path if that file
        // exists.
        File file = new File(getVideoDir(), mediaId + ".mp4");
        return file.exists() ? file.getAbsolutePath() : "";
    }
}
