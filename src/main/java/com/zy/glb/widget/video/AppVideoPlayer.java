/*
 * A JzvdStd-based video player view that adds several pieces. It has a top bar of action buttons
 * and a strip showing the clock, battery and network type. It also has a buffering panel that
 * shows download speed, and a projection (TV casting) mode. The visibility of projectionLayout is
 * the shared mode flag. While it is visible, touch gestures are ignored, and play, pause and seek
 * go through LelinkSourceSDK instead of the local mediaInterface. Local progress callbacks also
 * stop overwriting the bar and time text. The view fields stay null until initViewOnClick binds
 * them, so it must run before the other methods. The battery level comes from a self-unregistering
 * broadcast receiver, throttled to once per five seconds.
 */
package com.zy.glb.widget.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.utils.ToastUtils;
import com.zy.glb.widget.FontTextView;
import com.zy.glb.widget.VoiceView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import me.panpf.sketch.SketchImageView;

public class AppVideoPlayer extends JzvdStd implements View.OnClickListener{

    /**
     * Each of these buttons gets the listener passed to initViewOnClick, so the caller owning that
     * listener handles all their clicks.
     */
    private VoiceView replayImage, backImage,evaluateImage,shareImage,collectionImage,tvImageView;
    private TextView batteryNumber;//电池百分比
    private TextView netWorkType;//网络信号状态
    private FontTextView videoName;//影片名称
    private SketchImageView downloadImage;

    //投屏模式下控件集合
    private RelativeLayout projectionLayout;
    private TextView promptView;//提示语

    private ImageView videoLock;//视频锁定

    //网络加速控件集合
    private LinearLayout loadingLayout;
    private TextView netSpeedView;//网络速度
    private TextView wifiTips;

    //网络速度计算
    private long lastTotalRxBytes = 0;
    /**
     * These hold the previous getNetSpeed sample (cumulative KB and wall-clock ms). Both start at
     * 0, so the first sample is averaged over the whole epoch and comes out near 0.
     */
    private long lastTimeStamp = 0;

    //电池电量广播，收到一次后即注销
    public BroadcastReceiver battertReceiver = new BroadcastReceiver() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current state
        // at once. The receiver stores the percent, then unregisters itself, so each registration
        // yields one reading. It does not redraw the text; setBatteryLevel shows the stored value
        // on a later refresh.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                // The level is scaled to a percent, for example level 45 with scale 50 gives
                // 45*100/50 = 90.
                LAST_GET_BATTERYLEVEL_PERCENT = level * 100 / scale;
                try {
                    AppVideoPlayer.this.jzvdContext.unregisterReceiver(AppVideoPlayer.this.battertReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public AppVideoPlayer(Context context) {
        super(context);
    }

    public AppVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_video;
    }

    /**
     * Binds the layout's views and routes every button click to the given listener. Several
     * containers get extra start and end margins equal to the status bar height, so controls clear
     * that area in fullscreen.
     */
    public void initViewOnClick(OnClickListener onClickListener){
        replayImage = findViewById(R.id.replay_btn);
        replayImage.setOnClickListener(onClickListener);
        backImage = findViewById(R.id.top_back);
        backImage.setOnClickListener(onClickListener);
        videoName = findViewById(R.id.video_name);
        downloadImage = findViewById(R.id.top_right_download);
        // GIF decoding is enabled because setVideoDownload shows an animated resource for the
        // downloading state.
        downloadImage.getOptions().setDecodeGifImage(true);
        downloadImage.setOnClickListener(onClickListener);
        collectionImage = findViewById(R.id.top_right_four);
        collectionImage.setOnClickListener(onClickListener);
        evaluateImage = findViewById(R.id.top_right_there);
        evaluateImage.setOnClickListener(onClickListener);
        shareImage = findViewById(R.id.top_right_two);
        shareImage.setOnClickListener(onClickListener);
        tvImageView = findViewById(R.id.top_right_one);
        tvImageView.setOnClickListener(onClickListener);

        projectionLayout = findViewById(R.id.tv_pattern_layout);
        findViewById(R.id.replace_btn).setOnClickListener(onClickListener);
        findViewById(R.id.exit_tv_btn).setOnClickListener(onClickListener);
        promptView = findViewById(R.id.prompt);
        RelativeLayout progressLayout = findViewById(R.id.progress_layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressLayout.getLayoutParams();
        params.setMarginStart(App.getInstance().getStatusHeight());
        params.setMarginEnd(App.getInstance().getStatusHeight());
        progressLayout.setLayoutParams(params);
        netWorkType = findViewById(R.id.network_type);
        batteryNumber = findViewById(R.id.battery_number);
        // Reassigns the inherited clock field to this layout's view, which onBatteryTimeLevel
        // writes into.
        videoCurrentTime = findViewById(R.id.video_current_time);

        LinearLayout batteryTimeLayout = findViewById(R.id.battery_time_layout);
        RelativeLayout.LayoutParams batteryParams = (RelativeLayout.LayoutParams) batteryTimeLayout.getLayoutParams();
        batteryParams.setMarginStart(App.getInstance().getStatusHeight());
        batteryParams.setMarginEnd(App.getInstance().getStatusHeight());
        batteryTimeLayout.setLayoutParams(batteryParams);

        videoLock = findViewById(R.id.video_lock);
        RelativeLayout.LayoutParams videoLockParams = (RelativeLayout.LayoutParams)videoLock.getLayoutParams();
        // Adds the status bar height to the margin set in the layout rather than replacing it.
        videoLockParams.setMarginStart(App.getInstance().getStatusHeight()+videoLockParams.getMarginStart());
        videoLock.setLayoutParams(videoLockParams);

        loadingLayout = findViewById(R.id.loading_layout);
        ImageView loading = findViewById(R.id.loading_view);
        Glide.with(this).
                asGif().
                load(R.mipmap.loading_icon).
                into(loading);
        netSpeedView = findViewById(R.id.net_speed);
        wifiTips = findViewById(R.id.wifi_tips);
    }
      /**
       * Writes the current HH:mm clock, then refreshes battery and network through the throttled
       * path.
       */
      public void onBatteryTimeLevel(){
        SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
        Date date=new Date(System.currentTimeMillis());
        videoCurrentTime.setText(sdf.format(date));
        //获取电池电量信息
        setSystemTimeAndBattery();
      }
    /**
     * 获取电池电量和信号网络
     */
    @Override
    public void setSystemTimeAndBattery() {
        // Registers the receiver only if five seconds have passed since the last registration;
        // otherwise it redraws from the cached percent. For example, a call at t=0 s registers and
        // a call at t=3 s redraws. The registering call draws nothing itself, so a fresh reading
        // appears on the next call.
        if (System.currentTimeMillis() - LAST_GET_BATTERYLEVEL_TIME > 5000) {
            LAST_GET_BATTERYLEVEL_TIME = System.currentTimeMillis();
            IntentFilter ifilter = new IntentFilter();
            ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            jzvdContext.registerReceiver(battertReceiver, ifilter);
        } else {
            setBatteryLevel();
        }
    }
    /**
     * 获取电池剩余电量多少
     *
     */
    @Override
    public void setBatteryLevel() {
        // Maps the percent to one of six icons, for example 42 falls in [40,60) and gets
        // jz_battery_level_50. A value above 100 matches no branch and leaves the previous icon.
        int level = LAST_GET_BATTERYLEVEL_PERCENT;
        batteryNumber.setText(level+"%");
        if (level < 15) {
            batteryLevel.setBackgroundResource(R.drawable.jz_battery_level_10);
        } else if (level >= 15 && level < 40) {
            batteryLevel.setBackgroundResource(R.drawable.jz_battery_level_30);
        } else if (level >= 40 && level < 60) {
            batteryLevel.setBackgroundResource(R.drawable.jz_battery_level_50);
        } else if (level >= 60 && level < 80) {
            batteryLevel.setBackgroundResource(R.drawable.jz_battery_level_70);
        } else if (level >= 80 && level < 95) {
            batteryLevel.setBackgroundResource(R.drawable.jz_battery_level_90);
        } else if (level >= 95 && level <= 100) {
            batteryLevel.setBackgroundResource(R.drawable.jz_battery_level_100);
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isAvailable()) {
            // Any mobile connection is labeled 4G whatever its actual generation.
            if (networkInfo.getType() == (ConnectivityManager.TYPE_WIFI)) {
                netWorkType.setText("Wi-Fi");
            } else if (networkInfo.getType() == (ConnectivityManager.TYPE_MOBILE)) {
                netWorkType.setText("4G");//注意网络类型
            } else if (networkInfo.getType() == (-1)) {
                netWorkType.setText("无网络");//有网络但是无法使用
            }
        } else {
            netWorkType.setText("无网络");
        }
        // Speed is sampled only while the buffering panel is visible. After a gap, the first
        // sample averages over the whole time since the previous one.
        if(loadingLayout.getVisibility() == View.VISIBLE){
            netSpeedView.setText("正在缓冲... "+getNetSpeed());
        }
    }

    /**
     * Divides the KB received since the last sample by the elapsed milliseconds, times 1000, to
     * get KB/s, then stores the new sample. Above 1024 KB/s it switches to MB/s with up to two
     * decimals. For example, 3072 KB in 2000 ms gives 1536 KB/s, shown as "1.54 MB/s".
     */
    public String getNetSpeed() {
        long nowTotalRxBytes =  getTotalRxBytes(getContext().getApplicationInfo().uid);
        long nowTimeStamp = System.currentTimeMillis();
        long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        if(speed>1024){
            DecimalFormat df = new DecimalFormat("#.##");
            return df.format((double) speed/1024)+" MB/s";
        }
        return String.valueOf(speed) + " KB/s";
    }
    /**
     *获取网络下载数据数量
     *
     *
     **/
    public long getTotalRxBytes(int id) {
        // The uid is only used to test whether per-app counters are supported. The value returned
        // is the device-wide received total, in KB; an unsupported device yields 0.
        return TrafficStats.getUidRxBytes(id)==TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes()/1024);//转为KB
    }
    /**
     *设置影片名称标题
     */
    public void setVideoNameTitle(VideoDataBean videoDataBean) {
        // The title is shown unchanged when the type is "0" or the title has no "No". Otherwise a
        // type-dependent prefix from AppUtils.setVideoTypeName is put in front.
        String videoName = videoDataBean.getTitle();
        String type = videoDataBean.getType();
        if("0".equals(type) || !videoName.contains("No")){
            this.videoName.setText(videoName);
        }else {
            this.videoName.setText(String.format("%s%s",AppUtils.setVideoTypeName(type),videoName));
        }
    }
    public FontTextView getVideoName(){
        return videoName;
    }
    /** 设置下载图标 */
    public void setDownloadGifImage(String mediaId) {
        // A local cached copy takes priority (state "2"). Next comes the saved download list from
        // SpUtil (state "0", downloading), and anything else is state "3". A missing list is
        // treated as empty.
        if(AppUtils.setVagueQuery(mediaId,App.getInstance().getVideoPathList())){
            setVideoDownload("2");//是否已经缓存视频到本地了  2:缓存
            return;
        }
        List list = SpUtil.getList(getContext(), "视频下载");
        if(list == null) list = new ArrayList<>();
        if(AppUtils.setVagueQuery(mediaId,list)){//正在下载中
            setVideoDownload("0");
        }else {
            setVideoDownload("3");//未下载的
        }

    }
    /** 设置下载状态 传number*/
    public void setVideoDownload(String downloadState) {
        // "0" shows an animated GIF through Sketch's displayResourceImage. "1" shows the finished
        // icon, "2" the cached icon, and any other string the not-downloaded icon.
        if ("0".equals(downloadState)) {//下载中
            this.downloadImage.displayResourceImage(R.mipmap.download_while_gif);
        } else if ("1".equals(downloadState)) {//是否下载完成
            this.downloadImage.displayResourceImage(R.mipmap.download_yes);
        }else if ("2".equals(downloadState)){
            this.downloadImage.setImageResource(R.mipmap.cache_yes_bai);//是否已经缓存视频到本地了  2:缓存
        } else {
            this.downloadImage.setImageResource(R.mipmap.download_while);
        }
    }

    /**
     * No dialog is shown. The call only resumes local playback through onVideoPlayer, which does
     * nothing while projecting or before a media interface exists.
     */
    @Override
    public void showWifiDialog() {
        onVideoPlayer();
    }


    @Override
    protected void touchActionDown(float x, float y) {
        // Gestures that start while projecting are dropped, so no seek, volume or brightness
        // change begins.
        if(projectionLayout.getVisibility() == View.GONE){
            super.touchActionDown(x,y);
        }
    }

    /**
     触碰UP
     **/
    @Override
    protected void touchActionUp() {
        // Ends a gesture: it hides the three dialogs, applies a pending horizontal seek to the
        // local player and restarts the progress timer. It does nothing while projecting.
        if(projectionLayout.getVisibility() == View.GONE){
            Log.i(TAG, "onTouch surfaceContainer actionUp [" + this.hashCode() + "] ");
            mTouchingProgressBar = false;
            dismissProgressDialog();
            dismissVolumeDialog();
            dismissBrightnessDialog();
            if (mChangePosition) {
                mediaInterface.seekTo(mSeekTimePosition);
                long duration = getDuration();
                // Turns the seek target into a percent, with a zero duration treated as 1 to avoid
                // dividing by zero. For example, 30000 ms of 120000 ms gives 25.
                int progress = (int) ((mSeekTimePosition * 100) / (duration == 0 ? 1 : duration));
                if(projectionLayout.getVisibility()!=View.VISIBLE)
                    progressBar.setProgress(progress);
            }
            if (mChangeVolume) {

            } else {
            }
            startProgressTimer();
        }

    }

    /**
     * 获取视频进度条
     * @param percent
     * @param currentPositionWhenPlaying
     * @param duration
     */
    @Override
    public void onProgress(int percent, long currentPositionWhenPlaying, long duration) {
        // seekToManulPosition holds a pending percent. While the player reports less than that,
        // the method returns early, leaving the bar and both time texts alone. Once it is reached,
        // the value resets to -1.
        mCurrentPosition = currentPositionWhenPlaying;
        if (!mTouchingProgressBar) {
            if (seekToManulPosition != -1) {
                if (seekToManulPosition > percent) {
                    return;
                } else {
                    seekToManulPosition = -1;
                }
            } else {
                // A reported 0 is ignored so the bar is not reset to the start, and in projection
                // mode the bar is driven by setSeekBar instead.
                if (percent!=0&&projectionLayout.getVisibility()!=View.VISIBLE)
                    progressBar.setProgress(percent);
            }
        }
        // The current time is skipped when it is 0 or while projecting, since the casting side
        // sets it through setCurrentTimeTextView. The total time is always written.
        if (currentPositionWhenPlaying!=0&&projectionLayout.getVisibility()!=View.VISIBLE)
            currentTimeTextView.setText(JZUtils.stringForTime(currentPositionWhenPlaying));
        totalTimeTextView.setText(JZUtils.stringForTime(duration));
    }

    /**
     * 调整进度
     * @param seekBar
     * @param progress
     * @param fromUser
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
         // Only user drags are handled here. The percent becomes a time, for example 50 of a
         // 600000 ms video gives 300000 ms, shown as "05:00". While projecting, that text is
         // parsed back to seconds and sent to the TV on every change.
         if (fromUser)  {
             long duration = getDuration();
             currentTimeTextView.setText(JZUtils.stringForTime(progress * duration / 100));
            if(projectionLayout.getVisibility() == View.VISIBLE){
                long second = AppUtils.getSecond(currentTimeTextView.getText().toString());
                LelinkSourceSDK.getInstance().seekTo((int) second);
            }
         }
    }


    /**
     * Takes seconds, as reported by the casting side, and converts them to the milliseconds
     * stringForTime expects.
     */
    public void setCurrentTimeTextView(long progress){
        currentTimeTextView.setText(JZUtils.stringForTime(progress*1000));
    }
    /**
     * The value goes straight to progressBar, which the rest of this class fills with a 0–100
     * percent.
     */
    public void setSeekBar(int second){
        progressBar.setProgress(second);
    }
    /**
     *  TV投屏模式下 提示语
     * @param prompt
     */
    public void setPromptView(String prompt){
        promptView.setText(prompt);
    }

    /**
     * 设置投屏模式是否开启
     * @param isProjection
     */
    public void setProjection(boolean isProjection){
        // Entering projection pauses local audio and runs the pause UI, then sets state back to
        // STATE_PLAYING. That way clickStart's playing branch sends the next tap to the TV as a
        // pause. Leaving resumes locally at the time shown in currentTimeTextView.
        projectionLayout.setVisibility(isProjection?VISIBLE:GONE);
        if(projectionLayout.getVisibility() == View.VISIBLE){
            //可以投屏前先关闭播放器音乐
            mediaInterface.pause();
            onStatePause();
            state = JzvdStd.STATE_PLAYING;
            startButton.setImageResource(R.mipmap.pause_icon);
        }else { //退出投屏前 切换播放器播放的进度（进度条的百分比和进度条上方显示的时间）
            // Percent from seconds and milliseconds: 90 s shown of a 600000 ms video gives
            // 90*100/600 = 15. A duration still unknown or under a second gives 0.
            long progress = getDuration() < 1000 ? 0 : getTime()*100 / (getDuration()/1000);//进度条百分比状态
            // The position is read from the displayed text in seconds, since during projection
            // that text is the only record of the TV's position.
            long time = getTime();
            state = JzvdStd.STATE_PLAYING;
            startButton.setImageResource(R.mipmap.pause_icon);
            mediaInterface.start();
            onStatePlaying();
            // Converts the seconds back to the milliseconds the media interface seeks with.
            mediaInterface.seekTo(time * 1000);
            progressBar.setProgress((int) progress);
        }
    }
    /**
     * TV投屏退出初始化
     */
    public void onVideoPlayer(){
        // Resumes local playback only outside projection mode and once a media interface exists.
        if(projectionLayout.getVisibility() == View.GONE){
            if (mediaInterface != null){
                mediaInterface.start();
                onStatePlaying();
            }
        }
    }

    /**
     * 获取seekBar进度
     */
    public void getSeekToProgress(){
        // Sends the TV to the displayed position in seconds; clickStart uses this as the resume
        // action while projecting.
        long time = getTime();
        LelinkSourceSDK.getInstance().seekTo((int) time);
    }
    /**
     * 获取当前播放进度时间
     * @return
     */
    private long getTime(){
        // Parses the displayed current-time text to seconds, so the projection logic depends on
        // that text being kept up to date.
        return AppUtils.getSecond(currentTimeTextView.getText().toString());
    }

    /**
     * 隐藏头部/底部的时间
     */
    @Override
    public void startDismissControlViewTimer() {
            // Cancels any pending hide first, so only one timer runs, then hides the controls 5000
            // ms after the last call.
            cancelDismissControlViewTimer();
            DISMISS_CONTROL_VIEW_TIMER = new Timer();
            mDismissControlViewTimerTask = new DismissControlViewTimerTask();
            DISMISS_CONTROL_VIEW_TIMER.schedule(mDismissControlViewTimerTask, 5000);
        }


    @Override
    public void updateStartImage() {
        // The replay button appears only in STATE_AUTO_COMPLETE; the start button shows pause
        // while playing and play otherwise.
        startButton.setVisibility(VISIBLE);
        startButton.setImageResource(state == STATE_PLAYING?R.mipmap.pause_icon : R.mipmap.play_icon);
        replayImage.setVisibility(state == STATE_AUTO_COMPLETE? VISIBLE : GONE);
    }
    /**
     * Left empty so the start button keeps the size set in the layout.
     */
    @Override
    public void changeStartButtonSize(int size) {

    }


    /**
     * 投屏模式下暂停or播放时更换暂停播放图标
     */
    public void videoStartPause(boolean isStartPayer){
        // Only updates state and the icon to match the TV; it makes no media call.
        state = isStartPayer?STATE_PLAYING:STATE_PAUSE;
        startButton.setImageResource(state == STATE_PLAYING?R.mipmap.pause_icon : R.mipmap.play_icon);
    }

    /**
     *  视频完成时
     */
    public void getVideoCompletion(){
        // Leaves projection, shows the TV button again, moves the local player and bar to the end
        // and enters the completed state. updateStartImage then shows the replay button.
        this.projectionLayout.setVisibility(GONE);
        tvImageView.setVisibility(VISIBLE);
        mediaInterface.seekTo(getDuration());
        progressBar.setProgress(100);
        state = STATE_AUTO_COMPLETE;
        updateStartImage();
    }
    @Override
    protected void clickStart() {
        Log.i(TAG, "onClick start [" + this.hashCode() + "] ");
        // Shows a toast and stops if there is no data source or no current URL.
        if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
            ToastUtils.showToast(getContext(),"视频播放地址已失效");
            return;
        }
        if (state == STATE_NORMAL) {
            // A URL that is neither a file path nor starting with "/" counts as remote. Without
            // Wi-Fi, and before the tip has been shown, showWifiDialog runs instead of startVideo.
            if (!jzDataSource.getCurrentUrl().toString().startsWith("file") &&
                    !jzDataSource.getCurrentUrl().toString().startsWith("/") &&
                    !JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                showWifiDialog();
                return;
            }
            startVideo();
        } else if (state == STATE_PLAYING) {
            Log.d(TAG, "pauseVideo [" + this.hashCode() + "] ");
            // While projecting, pause goes to the TV only; the local player is already paused by
            // setProjection.
            if(projectionLayout.getVisibility()==View.VISIBLE){
                state = STATE_PAUSE;
                LelinkSourceSDK.getInstance().pause();
                startButton.setImageResource(R.mipmap.play_icon);
            }else {
                // Plays a click sound before pausing; the resume branch plays a different one.
                App.getInstance().onButtonMediaPlayer(R.raw.spzt_17);
                mediaInterface.pause();
                onStatePause();
            }
        } else if (state == STATE_PAUSE) {
            if(projectionLayout.getVisibility()==View.VISIBLE){
                state = STATE_PLAYING;
                // Resuming on the TV is done as a seek to the displayed position rather than a
                // play call.
                getSeekToProgress();
                startButton.setImageResource(R.mipmap.pause_icon);
            }else {
                App.getInstance().onButtonMediaPlayer(R.raw.spbf_10);
                mediaInterface.start();
                onStatePlaying();
            }
        } else if (state == STATE_AUTO_COMPLETE) {
            startVideo();
        }
    }

    @Override
    public void changeUiToComplete() {
        // Only normal and fullscreen layouts get the completed controls. The buffering panel is
        // hidden and the start button shows replay.
        if (screen == SCREEN_FULLSCREEN || screen == SCREEN_NORMAL) {
            setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
            updateStartImage();
        }
    }

    /**
     * The loading argument drives loadingLayout, so setBatteryLevel's check of that panel follows
     * whatever the player state sets here.
     */
    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingProg, int posterImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingLayout.setVisibility(loadingProg);
        posterImageView.setVisibility(posterImg);
        bottomProgressBar.setVisibility(bottomPro);
        mRetryLayout.setVisibility(retryLayout);
    }

    @Override
    public void onCompletion() {
        // In fullscreen the view only enters the completed state and stays fullscreen; other
        // screens use the inherited completion handling.
        if (screen == SCREEN_FULLSCREEN) {
            onStateAutoComplete();
        } else {
            super.onCompletion();
        }
    }
    /**设置相关按钮显示状态*/
    public void setWidgetVisibility(boolean isVisibility){
        backImage.setVisibility(isVisibility ? VISIBLE : GONE);
        downloadImage.setVisibility(isVisibility ? VISIBLE : GONE);
        collectionImage.setVisibility(isVisibility ? VISIBLE : GONE);
        evaluateImage.setVisibility(isVisibility ? VISIBLE : GONE);
        shareImage.setVisibility(isVisibility ? VISIBLE : GONE);
        tvImageView.setVisibility(isVisibility ? VISIBLE : GONE);
        videoName.setVisibility(isVisibility ? VISIBLE : GONE);
    }
    //没有wifi时 控件显示与隐藏
    public void setNoWifiVisibility(){
        // Keeps back and title visible and hides the buttons for download, collection, evaluate,
        // share and TV.
        backImage.setVisibility(VISIBLE);
        videoName.setVisibility(VISIBLE);
        downloadImage.setVisibility(GONE);
        collectionImage.setVisibility(GONE);
        evaluateImage.setVisibility(GONE);
        shareImage.setVisibility(GONE);
        tvImageView.setVisibility(GONE);
    }

    /**设置是否收藏*/
    public void setCollectionImage(String isCollection){
        // "2" shows the not-collected icon; any other value, null included, shows the collected
        // icon.
        this.collectionImage.setBackgroundResource("2".equals(isCollection)? R.mipmap.collection_icon :R.mipmap.collection_yes_icon);
    }
    public void setEvaluateImage(String isEvaluate){
        // Only "1" shows the evaluated icon; any other value shows the unevaluated one.
        this.evaluateImage.setBackgroundResource("1".equals(isEvaluate)? R.mipmap.evaluate_icon_yes :R.mipmap.evaluate_icon_no);
    }

    /**
     * 播放进度条手势监听
     */
    @Override
    protected void touchActionMove(float x, float y) {
        // Moves are ignored during projection, matching touchActionDown and touchActionUp.
        if(projectionLayout.getVisibility() == View.VISIBLE){
            return;
        }
        Log.i(TAG, "onTouch surfaceContainer actionMove [" + this.hashCode() + "] ");
        float deltaX = x - mDownX;
        float deltaY = y - mDownY;
        float absDeltaX = Math.abs(deltaX);
        float absDeltaY = Math.abs(deltaY);
        // A gesture type is picked only in fullscreen, and only once per touch, while no change
        // flag is set yet.
        if (screen == SCREEN_FULLSCREEN) {
            if ((mDownX > JZUtils.getScreenWidth(getContext())) || mDownY < JZUtils.getStatusBarHeight(getContext())) {
                return;
            } else if (!mChangePosition && !mChangeVolume && !mChangeBrightness) {
                if (absDeltaX > THRESHOLD || absDeltaY > THRESHOLD) {
                    cancelProgressTimer();
                    // A horizontal move past THRESHOLD becomes a seek, unless the player is in an
                    // error state. Otherwise a vertical move on the left half changes brightness
                    // and on the right half changes volume.
                    if (absDeltaX >= THRESHOLD) {
                        if (state != STATE_ERROR) {
                            mChangePosition = true;
                            mGestureDownPosition = getCurrentPositionWhenPlaying();
                        }
                    } else {
                        if (mDownX < mScreenWidth * 0.5f) {//左侧改变亮度
                            mChangeBrightness = true;
                            WindowManager.LayoutParams lp = JZUtils.getWindow(getContext()).getAttributes();
                            // A negative window brightness means the window follows the system
                            // setting, so the 0–255 system value is read. Otherwise the window's
                            // 0–1 value is scaled to 0–255.
                            if (lp.screenBrightness < 0) {
                                try {
                                    mGestureDownBrightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                                    Log.i(TAG, "current system brightness: " + mGestureDownBrightness);
                                } catch (Settings.SettingNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                mGestureDownBrightness = lp.screenBrightness * 255;
                                Log.i(TAG, "current activity brightness: " + mGestureDownBrightness);
                            }
                        } else {
                            mChangeVolume = true;
                            mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                    }
                }
            }
        }

        if (mChangePosition) {
            long totalTimeDuration = getDuration();
            if (PROGRESS_DRAG_RATE <= 0) {
                Log.d(TAG, "error PROGRESS_DRAG_RATE value");
                PROGRESS_DRAG_RATE = 1f;
            }
            // The seek offset is proportional to the drag width. For example, a 600000 ms video,
            // 2000 px width and rate 1 with a 500 px drag adds 150000 ms. The result is clamped
            // only at the top.
            mSeekTimePosition = (int) (mGestureDownPosition + (totalTimeDuration * deltaX / (mScreenWidth * PROGRESS_DRAG_RATE)));
            if (mSeekTimePosition > totalTimeDuration)
                mSeekTimePosition = totalTimeDuration;
            String seekTime = JZUtils.stringForTime(mSeekTimePosition);
            String totalTime = JZUtils.stringForTime(totalTimeDuration);

            showProgressDialog(deltaX, seekTime, mSeekTimePosition, totalTime, totalTimeDuration);
        }
        if (mChangeVolume) {
            deltaY = -deltaY;
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Upward drags are made positive. A third of the screen height covers the full volume
            // range, for example max 15, height 1080 and a 360 px drag gives +15.
            int deltaV = (int) (max * deltaY * 3 / mScreenHeight);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaV, 0);

            int v = (int) (100 * deltaY * 3 / mScreenHeight + mGestureDownVolume * 100 / max);
            showVolumeDialog(-deltaY, v);
        }
        if (mChangeBrightness) {
            deltaY = -deltaY;
            int deltaV = (int) (255 * deltaY * 3 / mScreenHeight);
            WindowManager.LayoutParams params = JZUtils.getWindow(getContext()).getAttributes();
            // The new brightness is clamped to [0.01, 1]. For example, starting at 128 and
            // dragging up 180 of 1080 px gives deltaV = 127, so 255/255 = 1.
            if (((mGestureDownBrightness + deltaV) / 255) >= 1) {//这和声音有区别，必须自己过滤一下负值
                params.screenBrightness = 1;
            } else if (((mGestureDownBrightness + deltaV) / 255) <= 0) {
                params.screenBrightness = 0.01f;
            } else {
                params.screenBrightness = (mGestureDownBrightness + deltaV) / 255;
            }
            JZUtils.getWindow(getContext()).setAttributes(params);
            int v = (int) (100 * deltaY * 3 / mScreenHeight + mGestureDownBrightness * 100 / 255);
            showBrightnessDialog(v);
        }
    }


    @Override
    protected void clickRetryBtn() {
        // Uses the same invalid-URL and Wi-Fi checks as clickStart, then restarts from the last
        // reported position via seekToInAdvance.
        if (jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
            ToastUtils.showToast(getContext(),"视频播放地址已失效");
            return;
        }
        if (!jzDataSource.getCurrentUrl().toString().startsWith("file") && !
                jzDataSource.getCurrentUrl().toString().startsWith("/") &&
                !JZUtils.isWifiConnected(jzvdContext) && !WIFI_TIP_DIALOG_SHOWED) {
            showWifiDialog();
            return;
        }
        seekToInAdvance = mCurrentPosition;
        startVideo();
    }

    @Override
    protected void clickPoster() {
        // From the initial state the poster starts playback like the start button. After
        // completion it toggles the controls, and in other states it does nothing.
        if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
            ToastUtils.showToast(getContext(),"视频播放地址已失效");
            return;
        }
        if (state == STATE_NORMAL) {
            if (!jzDataSource.getCurrentUrl().toString().startsWith("file") &&
                    !jzDataSource.getCurrentUrl().toString().startsWith("/") &&
                    !JZUtils.isWifiConnected(jzvdContext) && !WIFI_TIP_DIALOG_SHOWED) {
                showWifiDialog();
                return;
            }
            startVideo();
        } else if (state == STATE_AUTO_COMPLETE) {
            onClickUiToggle();
        }
    }

}
