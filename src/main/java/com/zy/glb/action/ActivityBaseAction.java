/*
 * Base activity for screens that reach the network through a NetWorkPresenter and may listen on
 * the event bus. onCreate runs a fixed order: keep the saved state, inflate the subclass layout
 * from getLayoutId, bind views, optionally register for events, style the status bar, then call
 * the subclass hooks initView and initData before applying the hidden-bar flags. Subclasses change
 * behaviour by overriding getActionBarType, isRegisterEventBus, isWifiDialog, onMediaPlayer and
 * receiveEvent. onResume and onPause drive the app-wide media player and record the screen
 * orientation, and onDestroy undoes the view binding and event registration made in onCreate.
 */
package com.zy.glb.action;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.base.BaseActivity;
import com.zy.glb.base.BaseView;
import com.zy.glb.bean.Event;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.presenter.NetWorkPresenter;
import com.zy.glb.retrofit.exception.ApiException;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.EventBusUtil;
import com.zy.glb.utils.LogUtils;
import com.zy.glb.utils.ToastUtils;
import com.zy.glb.utils.oss.OssServerToken;
import com.zy.glb.utils.oss.OssService;
import com.zy.glb.widget.MyStatusBarUtil;
import com.zy.glb.widget.VoiceView;

import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.HttpException;

public abstract class ActivityBaseAction extends BaseActivity<NetWorkView, NetWorkPresenter> implements BaseView {
    //媒体播放控制
    public static final int PAUSE=0;
    public static final int START=1;

    private Unbinder unbinder;
    /**
     * Saved-instance state from the latest onCreate, null on a fresh start; public so subclasses
     * can read it after creation.
     */
    public Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = savedInstanceState;
        setContentView(getLayoutId());
        // Binding must follow setContentView because the bound views come from the inflated
        // layout, and initView below relies on the bound fields.
        unbinder = ButterKnife.bind(this);
        //注册eventBus
        if (isRegisterEventBus()) {
            // onDestroy asks isRegisterEventBus again before unregistering, so an override must
            // return the same value for the activity's whole life.
            EventBusUtil.register(this);
        }
        //动态修改状态栏
        initActionBar();
        setLightMode();
        initView();

        initData();

        // Runs after initData so the bar flags are applied once the content and data setup are
        // done.
        toggleHideyBar();
    }

    @Override
    public NetWorkPresenter createPresenter() {
        return new NetWorkPresenter(getApp());
    }

    /**
     * 动态修改status样式
     */
    protected void initActionBar() {
        // Any other action bar type falls through every case and leaves the status bar unchanged.
        switch (getActionBarType()) {
            case ACTIONBAR_DARK:
                MyStatusBarUtil.setTranslucentForImageView(this,0,null);
                break;
            case ACTIONBAR_WHITE:
                MyStatusBarUtil.setTransparent(this);
                break;
            case ACTIONBAR_TRANSPARENT:
                MyStatusBarUtil.setTransparentForWindow(this);
                break;
        }
    }

    /**
     * 切换底部导航栏、状态栏和沉浸式粘性模式的显示标志
     * Build.VERSION.SDK_INT >= 14  切换导航栏
     * Build.VERSION.SDK_INT >= 16  切换状态栏
     * Build.VERSION.SDK_INT >= 18  切换沉浸式粘性模式
     */
    public void toggleHideyBar() {
        // Only ACTIONBAR_DARK screens have their navigation and status bars hidden here.
        if(getActionBarType()==ACTIONBAR_DARK){
            // 隐藏后方导航栏和状态栏
            int uiFlags = getWindow().getDecorView().getSystemUiVisibility();
            if (Build.VERSION.SDK_INT >= 14) {
                // XOR flips each flag rather than setting it, so calling this method twice
                // restores the earlier visibility; for example, if HIDE_NAVIGATION is already set,
                // this call shows the navigation bar again.
                uiFlags ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= 16) {
                uiFlags ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if (Build.VERSION.SDK_INT >= 18) {
                uiFlags ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        }
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    public void showProgress() {
        LogUtils.v("开始执行");
    }

    @Override
    public void onCompleted() {
        LogUtils.v("执行完成");
    }

    @Override
    public void onError(Throwable e) {
        // When a subclass makes isWifiDialog return false, every error is dropped without a toast.
        if(!isWifiDialog())return;
        if (e instanceof ApiException) {
            ToastUtils.showToast(this, e.getMessage());
        } else if (e instanceof HttpException) {
            ToastUtils.showToast(this, "数据加载失败");
        } else if (e instanceof SocketTimeoutException) {
            ToastUtils.showToast(this, "数据请求超时");
        }else if(AppUtils.isNetWork(this)){
            if(("timeout").equals(e.getMessage())){
                ToastUtils.showToast(this, "数据请求超时，请稍后重试~");
            }
        }else if(isWifiDialog()){
            ToastUtils.showToast(this, "请检查网络连接是否正常");

        }
    }
    protected boolean isWifiDialog(){
        return true;
    }

    /**
     * oss获取网络文件客户端
     */
    public OssService ossFileService(Handler handler) {
        // Each call builds a new credentials provider and a new client, so callers should keep the
        // returned service instead of calling this repeatedly.
        OssServerToken credentialProvider = new OssServerToken("YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET", "", "");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // connection timeout 15s
        conf.setSocketTimeout(15 * 1000); // socket timeout 15s
        // At most 5 requests run at once, and a failed request is retried up to 2 more times.
        conf.setMaxConcurrentRequest(5); // synchronous request number 5
        conf.setMaxErrorRetry(2); // retry 2
        // The endpoint comes from a string resource, and the client is created with this activity
        // as its context.
        OSSClient oss = new OSSClient(this, getString(R.string.oss_endpoint), credentialProvider, conf);
        // The bucket name and the caller's handler are both passed to OssService.
        return new OssService(oss, "glb-image", handler);
    }

    /**
     * 是否需要注册eventbus
     */
    protected boolean isRegisterEventBus() {
        // Default false: the activity receives no bus events unless a subclass overrides this.
        return false;
    }
    protected int onMediaPlayer(){
        // Default PAUSE, so onResume starts playback only for screens that override this to return
        // START.
        return PAUSE;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        // Null events are dropped before they reach receiveEvent.
        if (event != null) {
            receiveEvent(event);
        }
    }
    /**
     * 接收到分发到事件
     *
     */
    protected void receiveEvent(Event event) {}

    /**
     * 友盟分享监听
     */
    protected UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(getApplicationContext(),"分享成功");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast(getApplicationContext(),"分享失败："+t.getMessage());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(getApplicationContext(),"分享已取消");
        }
    };
    public View getRootView() {
        // Returns the content frame that holds the layout set in onCreate.
        return  getWindow().getDecorView().findViewById(android.R.id.content);
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Only screens that return START resume the player, while onPause pauses it for every
        // screen.
        if(START==onMediaPlayer()){
            App.getInstance().onMediaPlayerStart();
        }

        int orientation = getResources().getConfiguration().orientation;
        // The current orientation is handed to the App on every resume, whether portrait or
        // landscape.
        App.getInstance().setPrientation(orientation);

        //屏幕横屏
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            Window window = getWindow();
            // The system UI flags are changed while the window is marked not focusable, and the
            // flag is cleared again on the next lines, so the window is focusable once this block
            // ends.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            View decorView = window.getDecorView();
            // Unlike toggleHideyBar, this assigns an absolute flag set that replaces earlier
            // visibility bits, for every action bar type, whenever the screen is in landscape.
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            // On full-screen devices, the back view and the top-right view are pushed inward by
            // the status bar height; either view may be missing from the layout.
            if (AppUtils.isAllScreenDevice(this)) {
                VoiceView topBack = findViewById(R.id.top_back);
                if(null!=topBack) {
                    // The cast assumes the view's parent is a ConstraintLayout.
                    final ConstraintLayout.LayoutParams topBackParams = (ConstraintLayout.LayoutParams) topBack.getLayoutParams();
                    topBackParams.setMarginStart(App.getInstance().getStatusHeight());
                    topBack.setLayoutParams(topBackParams);
                }
                VoiceView topRightOne = findViewById(R.id.top_right_one);
                if(null!=topRightOne) {
                    final ConstraintLayout.LayoutParams topRightOneParams = (ConstraintLayout.LayoutParams) topRightOne.getLayoutParams();
                    topRightOneParams.setMarginEnd(App.getInstance().getStatusHeight());
                    topRightOne.setLayoutParams(topRightOneParams);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause is sent regardless of what onMediaPlayer returns.
        App.getInstance().onMediaPlayerPause();
    }
    @Override
    protected void onDestroy() {
        // Unbinding and unregistering happen before super.onDestroy.
        if (unbinder != null) {
            unbinder.unbind();
        }

        //反注册eventbus
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        super.onDestroy();
    }
}
