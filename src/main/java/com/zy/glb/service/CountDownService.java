/*
 * Runs two jobs in a background service: a lock-screen countdown and a download queue that fetches
 * one video at a time. Each start command reads the stored countdown through SpUtil and, if no
 * timer is running, starts one that ticks every second. Ticks post event 9 and, outside portrait,
 * save the remaining time. Finishing posts event 4, refills the stored countdown and opens
 * LockScreenActivity in landscape. The same command starts downloading the head of the stored
 * list; completion or error drops that entry, posts event 5 and moves on to the next.
 */
package com.zy.glb.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.IBinder;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zy.glb.App;
import com.zy.glb.activity.LockScreenActivity;
import com.zy.glb.bean.Event;
import com.zy.glb.utils.EventBusUtil;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CountDownService extends Service {

    private CountDownTimerUtils mCountDownTimerUtils;
    private boolean mDownTimerStarts = true;
    private int lockTimeValue;
    /**
     * True while no download is in flight; getDownloadVideo clears it before starting a task and
     * onDownCompleted sets it again, so at most one file downloads at a time.
     */
    private boolean videoDownload = true;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is driven only by start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Guards against repeated start commands creating a second timer; it is set back to true
        // in onFinish once the lock screen opens.
        if (mDownTimerStarts) {
            lockTimeValue = SpUtil.getInt(this, "锁屏倒计时", 0);
            // A stored countdown of 0 starts no timer, and a later start command tries again.
            if (lockTimeValue != 0) {
                mDownTimerStarts = false;
                mCountDownTimerUtils = new CountDownTimerUtils(lockTimeValue);
                mCountDownTimerUtils.start();
            }
        }
        // Runs on every start command, even while a timer is active; the videoDownload flag stops
        // a second parallel download.
        getDownloadVideo();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops any further onTick or onFinish from running after the service is
        // gone.
        if (null != mCountDownTimerUtils) {
            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils = null;
        }
        super.onDestroy();
    }

    // 计时器
    private class CountDownTimerUtils extends CountDownTimer {

        CountDownTimerUtils(int lockTimeValue) {
            // The stored value is used as milliseconds with one tick per second; for example, a
            // stored 300,000 gives a five-minute countdown.
            super(lockTimeValue, 1000);
        }

        @Override
        public void onFinish() {

            SpUtil.putBoolean(CountDownService.this, "视频观看时间已经到", true);
            EventBusUtil.sendEvent(new Event(4));
            // Refills the stored countdown with the full lock duration, so the next start command
            // begins a whole new period; if that value is absent, 0 is stored and no timer starts
            // later.
            int milliSecond = SpUtil.getInt(CountDownService.this, "锁屏时间", 0);
            SpUtil.putInt(CountDownService.this, "锁屏倒计时", milliSecond);
            // Only landscape opens the lock screen; any other value re-arms a 2000 ms timer,
            // so the check repeats every 2 s.
            if (App.getInstance().getPrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                //手机横屏
                mDownTimerStarts = true;
                // The activity is started from a service context, so it needs
                // FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(CountDownService.this, LockScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                mCountDownTimerUtils.cancel();
                int delayTime = 2000;
                mCountDownTimerUtils = new CountDownTimerUtils(delayTime);
                mCountDownTimerUtils.start();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The narrowing cast fits because every timer here is built from an int duration, and
            // the remainder never exceeds it.
            int milliSecond = (int) millisUntilFinished;
            EventBusUtil.sendEvent(new Event(9));
            // In portrait, any real countdown (below 7,200,000 ms, i.e. 2 h) is replaced by a
            // 216,000,000 ms (60 h) timer. That parks the countdown while its stored remainder
            // stays untouched.
            if (App.getInstance().getPrientation() == Configuration.ORIENTATION_PORTRAIT) {
                if (milliSecond < 7200000) {
                    //手机竖屏
                    mCountDownTimerUtils.cancel();
                    int dayTime = 216000000;
                    mCountDownTimerUtils = new CountDownTimerUtils(dayTime);
                    mCountDownTimerUtils.start();
                }
            } else {
                // A remainder of 2 h or more marks the parked timer, so leaving portrait
                // restarts from the stored remainder.
                if (milliSecond >= 7200000) {
                    mCountDownTimerUtils.cancel();
                    // Restarts from the remainder saved by earlier non-portrait ticks; for
                    // example, if 95,000 was stored, the parked timer becomes a 95-second
                    // countdown.
                    int lockTimeValue = SpUtil.getInt(CountDownService.this, "锁屏倒计时", 0);
                    mCountDownTimerUtils = new CountDownTimerUtils(lockTimeValue);
                    mCountDownTimerUtils.start();

                } else {
                    // Saving on every tick lets a parked timer, or a later start command, resume
                    // from the latest remainder.
                    SpUtil.putInt(CountDownService.this, "锁屏倒计时", milliSecond);
                    // Integer division matches any remainder from 120,000 to 120,999 ms, so with
                    // one tick per second the two-minute warning normally shows once.
                    if ((milliSecond / 1000) == 120) {
                        ToastUtils.showTimer(CountDownService.this);
                    }
                }
            }
        }

    }

    /**
     * One listener serves every task. Only completed and error advance the queue; a paused task
     * leaves videoDownload false, so no further download starts until it ends.
     */
    private FileDownloadListener fileDownloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            ToastUtils.showThemes(CountDownService.this, "视频缓存成功~");
            onDownCompleted();
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            // An error also drops the head entry, so a failing URL is not retried forever.
            onDownCompleted();
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }
    };


    /**
     * 1、视频下载
     */
    private void getDownloadVideo() {
        // Each entry is a file name, then the separator "glb_egg", then the download URL; an empty
        // or missing list starts nothing.
        List<String> list = SpUtil.getList(this, "视频下载");
        if (list == null) {//本地空，直接加入队列
            list = new ArrayList<>();
        }
        if (list.size() > 0) {
            if (videoDownload) {
                videoDownload = false;
                // For example, an entry "introglb_eggX" gives the file name "intro" (split[0]) and
                // the URL "X" (split[1]).
                String[] split = list.get(0).split("glb_egg");
                // The video is saved as name.mp4 under egg in external storage, and
                // setForceReDownload fetches it again even if the file already exists.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/egg/" + split[0] + ".mp4";
                FileDownloader.getImpl().create(split[1])
                        .setPath(path)
                        .setForceReDownload(true)
                        .setListener(fileDownloadListener)
                        .start();
            }
        }
    }

    /**
     * 1、视频下载完成
     */
    private void onDownCompleted() {
        // Re-reading the list from storage keeps any entries added while the download ran.
        List<String> list = SpUtil.getList(this, "视频下载");
        if (list == null) {//本地空，直接加入队列
            list = new ArrayList<>();
        }
        if (list.size() > 0) {
            String[] split = list.get(0).split("glb_egg");
            // Event 5 carries the file name, which matches the .mp4 just written, so listeners can
            // find it.
            EventBusUtil.sendEvent(new Event<>(5, split[0]));

            // Drops the head entry, the same one getDownloadVideo read, and stores the shorter
            // list.
            list.remove(0);
            SpUtil.putList(CountDownService.this, "视频下载", list);
        }
        // The flag must be reset before the call below, or getDownloadVideo would start nothing;
        // with an empty list the chain stops there.
        videoDownload = true;
        getDownloadVideo();
    }

}
