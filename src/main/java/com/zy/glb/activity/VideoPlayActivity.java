/*
 * Plays one video full screen in an AppVideoPlayer, using a locally cached file when one exists
 * and otherwise the play URL returned by the detail request. It also offers casting to a TV
 * through LelinkSourceSDK, sharing, comments, collect and uncollect, and offline download.
 * initView reads the VideoDataBean from the intent, starts any local copy, wires the cast dialog
 * and device list, and binds the SDK. initData then asks the presenter for the detail, and the
 * reply in onNetWorkData fills videoPlayerUrl and the player's widgets. Casting on connect,
 * resuming in onResume and downloading in accept all do nothing while videoPlayerUrl is still
 * empty.
 */
package com.zy.glb.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.bean.MediaAssetBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareAPI;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.adapter.TVProjectionAdapter;
import com.zy.glb.bean.BabyResultBean;
import com.zy.glb.bean.Event;
import com.zy.glb.bean.MediaVideoDetail;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.bean.body.BodyMediaCollect;
import com.zy.glb.contract.IUIUpdateListener;
import com.zy.glb.dialog.AppShareDialog;
import com.zy.glb.dialog.AppTVProDialog;
import com.zy.glb.dialog.NormalNoBarDialog;
import com.zy.glb.manager.CastManager;
import com.zy.glb.manager.DeviceManager;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.service.CountDownService;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.ImageLoader;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.utils.ToastUtils;
import com.zy.glb.widget.kernel.JZMediaIjk;
import com.zy.glb.widget.video.AppVideoPlayer;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlayActivity extends ActivityBaseAction implements View.OnClickListener
        , NormalNoBarDialog.onBtnClickListener, Consumer<Boolean>, BaseQuickAdapter.OnItemClickListener, DialogInterface.OnDismissListener, NetWorkView {
    /**
     * Filled from R.id.jz_video by VideoPlayActivity_ViewBinding; all playback, icon and cast
     * state in this class goes through this one view.
     */
    @BindView(R.id.jz_video)
    AppVideoPlayer jzvdStd;
    /**
     * The intent payload; when a download is queued it is also serialised whole to JSON as the
     * offline record.
     */
    private VideoDataBean videoData;
    private AppTVProDialog dialog;
    private TVProjectionAdapter adapter;
    /**
     * Posts device-list updates and the delayed download-icon reset; its queue is cleared and the
     * field nulled in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Direct play URL from the detail reply; it stays null until that reply arrives, and the cast,
     * resume and download paths all test it before acting.
     */
    private String videoPlayerUrl = null;
    /**
     * isCollect becomes "1" after a successful add and "2" after a successful cancel. The baby
     * fields come from the saved user data and stay null for a signed-out user.
     */
    private String videoCoverUrl, mediaId, isCollect, babyId, babyName, babyHeadUrl, localVideoPath;

    /**
     * 投屏设备列表及连接回调
     */
    private final IUIUpdateListener mUIListener = new IUIUpdateListener() {

        @Override
        public void onUpdateDevices(List<LelinkServiceInfo> lelinkServiceInfos) {
            // Device updates are dropped while there is no network, so the dialog keeps whatever
            // list it showed last.
            if (!AppUtils.isNetWork(VideoPlayActivity.this)) {
                return;
            }
            // Posted to the handler so the adapter and the dialog are changed on the thread whose
            // looper the handler was created with, not on the SDK callback thread.
            handler.post(() -> {
                adapter.setNewData(lelinkServiceInfos);
                // The device count is passed so the dialog can react to the list size, for example
                // zero when browsing has found nothing.
                dialog.onDeviceVisibility(lelinkServiceInfos.size());
            });
        }

        @Override
        public void onConnect(LelinkServiceInfo info) {
            // A cast starts on connect only if the detail reply has already supplied a URL;
            // connecting before that leaves the device without media.
            if (!TextUtils.isEmpty(videoPlayerUrl)) {
                LelinkPlayerInfo lelinkPlayerInfo = new LelinkPlayerInfo();
                lelinkPlayerInfo.setUrl(videoPlayerUrl);
                lelinkPlayerInfo.setType(102);
                lelinkPlayerInfo.setMediaAsset(new MediaAssetBean());
                // Uses the device stored by onItemClick rather than the info argument of this
                // callback.
                lelinkPlayerInfo.setLelinkServiceInfo(DeviceManager.getInstance().getSelectInfo());
                LelinkSourceSDK.getInstance().startPlayMedia(lelinkPlayerInfo);
            }
        }

        @Override
        public void onDisconnect(LelinkServiceInfo info) {
        }

        @Override
        public void onBindSuccess() {
        }

        @Override
        public void onNetChanged() {
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected int getActionBarType() {
        return 0;
    }

    @Override
    public void initView() {
        // mediaId is read first because the local-path lookup, the cover lookup, the download-icon
        // state and the detail request all key on it.
        videoData = getIntentObject(VideoDataBean.class);
        mediaId = videoData.getMediaId();
        // Resolves any cached copy for this media; an empty result leaves playback to the network
        // path in onNetWorkData.
        videoData.setLocalVideoPath(App.getInstance().localVideoPath(mediaId));
        jzvdStd.initViewOnClick(this);

        videoCoverUrl = videoData.getImageUrl();
        ImageLoader.loadImage(this, videoCoverUrl, jzvdStd.posterImageView);
        jzvdStd.setVideoNameTitle(videoData);

        localVideoPath = videoData.getLocalVideoPath();
        // A cached copy plays at once without waiting for the detail request, and its saved cover
        // image, if found, replaces the network poster loaded above.
        if (!TextUtils.isEmpty(localVideoPath)) {
            String imagePath = AppUtils.localVideoImagePath(AppUtils.getVideoImagePathList(), mediaId);
            if (!TextUtils.isEmpty(imagePath)) {
                Glide.with(this).load(Uri.fromFile(new File(imagePath))).into(jzvdStd.posterImageView);
            }
            jzvdStd.setNoWifiVisibility();
            jzvdStd.setUp(localVideoPath, null, Jzvd.SCREEN_FULLSCREEN);
            jzvdStd.startPreloading();
            jzvdStd.startVideoAfterPreloading();
        }

        // SAVE_PROGRESS is static on Jzvd, so this turns off stored playback positions for every
        // player in the app, not only this one.
        Jzvd.SAVE_PROGRESS = false;
        // The cast dialog and its adapter are created before any device callback can arrive,
        // because onUpdateDevices writes to both of them.
        dialog = new AppTVProDialog(this);
        dialog.setOnDismissListener(this);
        adapter = new TVProjectionAdapter(null);
        dialog.initView(adapter);
        adapter.setOnItemClickListener(this);

        // Both managers are singletons that receive this activity's listener, handler and player;
        // the SDK listeners set below are taken from them before bindSdk is called.
        DeviceManager deviceManager = DeviceManager.getInstance();
        deviceManager.setUIListener(mUIListener);
        deviceManager.setUIListener(handler, this, jzvdStd);
        CastManager castManager = CastManager.getInstance();
        castManager.setUIListener(jzvdStd, handler);
        LelinkSourceSDK.getInstance().setBindSdkListener(deviceManager.getBindListener())
                .setBrowseResultListener(deviceManager.getBrowseListener())
                .setConnectListener(deviceManager.getConnectListener())
                .setPlayListener(castManager.getLelinkPlayerListener())
                .setSdkInitInfo(getApplicationContext(), "YOUR_LELINK_APP_ID", "YOUR_LELINK_APP_SECRET")
                .bindSdk();
    }

    @Override
    public void initData() {
        // Only a user with a stored token has baby info loaded; otherwise babyId is still null
        // here and the request is sent without it.
        String token = SpUtil.getString(this, "token存储");
        if (!TextUtils.isEmpty(token)) {
            loadBabyInfo();
        }
        // loadBabyInfo must run before this map is built, since babyId is only known after it.
        Map<String, String> request = new HashMap<>();
        if (babyId != null) {
            request.put("babyId", babyId);
        }
        request.put("mediaId", mediaId);
        getPresenter().getMediaVideoDetail(request);
    }

    private void loadBabyInfo() {
        // Reads the cached user detail object; when it holds no baby result, babyId, babyName and
        // babyHeadUrl keep their previous values.
        UserDetailBean userDetail = (UserDetailBean) SpUtil.getObject(this, "用户/宝贝信息");
        BabyResultBean babyResult = userDetail.getBabyResult();
        if (babyResult != null) {
            babyId = babyResult.getBabyId();
            babyName = babyResult.getNickName();
            babyHeadUrl = babyResult.getHeadUrl();
        }
    }

    @Override
    public void onNetWorkData(int type, Object result) {
        switch (type) {
            // Reply 4130 carries the MediaVideoDetail requested in initData.
            case 4130:
                MediaVideoDetail video = ((MediaVideoDetail) result);
                if (video != null) {
                    videoPlayerUrl = video.getPlayUrl();
                    // The stream is set up only when no local file is in use and the poster is
                    // still visible, so a later reply, such as after event 8 reruns initData, does
                    // not set up the player again once the poster is hidden.
                    if (TextUtils.isEmpty(localVideoPath) && jzvdStd.posterImageView.getVisibility() == View.VISIBLE) {
                        // Playback goes through the app's proxy URL and the Ijk media kernel,
                        // while videoPlayerUrl keeps the direct URL that casting and downloading
                        // use.
                        String proxyUrl = App.getInstance().getProxy(this).getProxyUrl(videoPlayerUrl);
                        jzvdStd.setUp(proxyUrl, null, Jzvd.SCREEN_FULLSCREEN, JZMediaIjk.class);
                        jzvdStd.startPreloading();
                        jzvdStd.startVideoAfterPreloading();
                    }
                    jzvdStd.setWidgetVisibility(true);
                    isCollect = video.getIsCollect();
                    jzvdStd.setCollectionImage(isCollect);
                    jzvdStd.setEvaluateImage(video.getNotice());
                    jzvdStd.setDownloadGifImage(mediaId);
                }
                break;
            // Reply 4131 follows a successful add: the icon and isCollect switch to "1".
            case 4131:
                jzvdStd.setCollectionImage("1");
                isCollect = "1";
                ToastUtils.showToast(this, "收藏成功");
                break;
            // Reply 4132 follows a successful cancel: the icon and isCollect switch to "2".
            case 4132:
                jzvdStd.setCollectionImage("2");
                isCollect = "2";
                ToastUtils.showToast(this, "取消成功");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only once a play URL is known; when the stored watch-time flag is set, the
        // widgets are shown but playback is not restarted.
        if (!TextUtils.isEmpty(videoPlayerUrl)) {
            jzvdStd.setWidgetVisibility(true);
            if (!SpUtil.getBoolean(this, "视频观看时间已经到", false)) {
                jzvdStd.onVideoPlayer();
            }
        }
    }

    @Override
    protected void receiveEvent(Event event) {
        switch (event.getCode()) {
            // Event 4 pauses the media and then moves the player's UI into the paused state.
            case 4:
                if (jzvdStd != null) {
                    jzvdStd.mediaInterface.pause();
                    jzvdStd.onStatePause();
                }
                break;
            case 5:
                // Only a download event for this mediaId changes the icon: state "1" is shown at
                // once and replaced by "2" after 1800 ms.
                if (event.getData().toString().equals(mediaId)) {
                    jzvdStd.setVideoDownload("1");
                    handler.postDelayed(() -> jzvdStd.setVideoDownload("2"), 1800);
                }
                break;
            case 7:
                jzvdStd.setEvaluateImage("2");
                break;
            case 8:
                // Event 8 reruns the detail request, which refreshes the play URL, the collect
                // state and the notice icon.
                initData();
                break;
            case 9:
                if (jzvdStd != null) {
                    jzvdStd.onBatteryTimeLevel();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
            // Opens the device dialog without pausing, while top_right_one pauses first; both
            // start a fresh device browse every time the dialog opens.
            case R.id.replace_btn:
                dialog.show();
                LelinkSourceSDK.getInstance().startBrowse();
                break;
            case R.id.top_right_one:
                onVideoPause();
                dialog.show();
                LelinkSourceSDK.getInstance().startBrowse();
                break;
            case R.id.top_right_two:
                // Sharing needs a stored token; this activity is the dismiss listener, so closing
                // the share dialog resumes the player through onDismiss.
                if (TextUtils.isEmpty(SpUtil.getString(this, "token存储"))) {
                    startActivity(LoginActivity.class);
                } else {
                    AppShareDialog shareDialog = new AppShareDialog(this);
                    shareDialog.setVideoMediaId(mediaId);
                    shareDialog.show();
                    onVideoPause();
                    shareDialog.setOnDismissListener(this);
                }
                break;
            case R.id.top_right_there:
                if (TextUtils.isEmpty(SpUtil.getString(this, "token存储"))) {
                    startActivity(LoginActivity.class);
                } else {
                    // The comment screen gets the baby fields, which are null if loadBabyInfo
                    // found no baby result.
                    startActivity(VideoCommentActivity.class, mediaId, babyId, babyName, babyHeadUrl);
                }
                break;
            case R.id.top_right_four:
                if (TextUtils.isEmpty(SpUtil.getString(this, "token存储"))) {
                    startActivity(LoginActivity.class);
                    return;
                }
                // isCollect "2" sends an add; any other value, including null before the detail
                // reply, sends a delete.
                BodyMediaCollect bodyMediaCollect = new BodyMediaCollect();
                bodyMediaCollect.setBabyId(babyId);
                bodyMediaCollect.setMediaId(mediaId);
                if ("2".equals(isCollect)) {
                    //收藏
                    getPresenter().getAddMediaCollect(bodyMediaCollect);
                } else {
                    //取消
                    getPresenter().getDeleteMediaCollect(bodyMediaCollect);
                }
                break;
            case R.id.top_right_download:
                // Asks for storage permissions; the result is delivered to accept, which holds the
                // download logic.
                RxPermissions permissions = new RxPermissions(this);
                permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(this);
                break;
            case R.id.replay_btn:
                jzvdStd.startVideo();
                break;
            case R.id.exit_tv_btn://退出乐播投屏
                // Disconnects the device chosen in onItemClick and switches the player back out of
                // cast mode.
                LelinkSourceSDK.getInstance().disconnect(DeviceManager.getInstance().getSelectInfo());
                jzvdStd.setProjection(false);
                break;
        }
    }

    /**
     * 配合accept()一起使用
     */
    @Override
    public void onConfirm() {
        // Runs when the delete-cache dialog opened by accept is confirmed: removes the cached file
        // for mediaId and refreshes its download icon.
        AppUtils.localVideoDelete(mediaId);
        jzvdStd.setDownloadGifImage(mediaId);
    }

    /**
     * (onBtnClickListener)对话框取消按钮回调
     */
    @Override
    public void onCancel() {
    }

    /**
     * 下载
     *
     * @param granted 权限回调
     */
    @Override
    public void accept(Boolean granted) throws Exception {
        // When granted there are three outcomes: a cached copy exists, so deletion is offered; the
        // id is already queued, so a toast is shown; otherwise a new download is queued.
        if (granted) {
            List<String> videoPathList = App.getInstance().getVideoPathList();
            if (AppUtils.setVagueQuery(mediaId, videoPathList)) {
                new NormalNoBarDialog(this).setTitle("删除缓存").setMessage("确认删除缓存吗？").setCancelText("取消")
                        .setConfirmText("确认").setOnClickListener(this).show();
            } else {
                // The download queue is a stored list of strings, and a null list means nothing
                // has been queued yet.
                List list = SpUtil.getList(this, "视频下载");
                if (list == null)
                    list = new ArrayList();
                if (AppUtils.setVagueQuery(mediaId, list)) {
                    ToastUtils.showToast(this, "已在下载列表中");
                } else {
                    // Nothing is queued before the detail reply, because the queue entry needs the
                    // play URL.
                    if (!TextUtils.isEmpty(videoPlayerUrl)) {
                        // The whole VideoDataBean is written as JSON under mediaId so the offline
                        // copy keeps its title and other data.
                        String videoJson = AppUtils.getJsonStringByEntity(videoData);
                        AppUtils.saveToSDCard(this, mediaId, videoJson);
                        // A poster holding a BitmapDrawable has its bitmap saved as the offline cover;
                        // without one (no cover loaded) the video is kept without a cover.
                        Drawable cover = jzvdStd.posterImageView.getDrawable();
                        if (cover instanceof BitmapDrawable) {
                            AppUtils.savaImageToSDCard(((BitmapDrawable) cover).getBitmap(), mediaId);
                        }
                        // The list is read again and the new entry appended, then the whole list
                        // is written back.
                        List videoList = SpUtil.getList(this, "视频下载");
                        if (videoList == null) {
                            videoList = new ArrayList();
                        }
                        // Entries join id and URL with the literal separator "glb_egg"; for
                        // example mediaId 42 gives "42glb_egg" followed by the play URL.
                        videoList.add(mediaId + "glb_egg" + videoPlayerUrl);
                        SpUtil.putList(this, "视频下载", videoList);
                        // CountDownService is started only after the entry is saved, and the
                        // download icon is set to state "0".
                        startService(new Intent(this, CountDownService.class));
                        jzvdStd.setVideoDownload("0");
                    }
                }
            }
        } else {
            ToastUtils.showToast(this, "存储权限被拒绝，请重试！");
        }
    }

    /**
     * (RecyclerView)item点击
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter's data is the list last posted by onUpdateDevices, so position indexes
        // straight into it.
        List<LelinkServiceInfo> lelinkServiceInfos = adapter.getData();
        LelinkServiceInfo selectInfo = lelinkServiceInfos.get(position);
        // The chosen device is also stored in DeviceManager, so onConnect and exit_tv_btn act on
        // the same device.
        LelinkSourceSDK.getInstance().connect(selectInfo);
        DeviceManager.getInstance().setSelectInfo(selectInfo);
        jzvdStd.setProjection(true);
        dialog.dismiss();
    }

    /**
     * 乐播投屏音量监听可用LelinkSourceSDK.getInstance().addVolume();或者LelinkSourceSDK.getInstance().subVolume();
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys also step the cast volume up or down; the event still goes to super, so
        // normal key handling is kept.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                //增加音量
                LelinkSourceSDK.getInstance().addVolume();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                //减少音量
                LelinkSourceSDK.getInstance().subVolume();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the player widgets before pausing; onResume shows them again once a play URL is
        // known.
        jzvdStd.setWidgetVisibility(false);
        onVideoPause();
    }

    private void onVideoPause() {
        // 5: 播放中
        if (jzvdStd.state == Jzvd.STATE_PLAYING) {
            jzvdStd.mediaInterface.pause();
            jzvdStd.onStatePause();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Serves both the cast dialog and the share dialog, so closing either one resumes the
        // player.
        jzvdStd.onVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // Clears the title text before the activity finishes.
        jzvdStd.getVideoName().setText("");
        finish();
        super.onBackPressed();
    }

    /**
     * 友盟回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        // Releases every Jzvd player before the cast SDK is stopped and unbound.
        Jzvd.releaseAllVideos();
        //停止搜索设备
        LelinkSourceSDK.getInstance().stopBrowse();
        //停止投放
        LelinkSourceSDK.getInstance().stopPlay();
        //反注册sdk
        LelinkSourceSDK.getInstance().unBindSdk();
        if (handler != null) {
            // Removes the pending download-icon reset and any posted device updates before the
            // handler is dropped.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
