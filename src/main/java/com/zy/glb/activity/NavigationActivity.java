/*
 * Runs the navigation hub: a guide video fills the screen, and a top bar above it is added as its
 * own window. The top bar holds a background-sound toggle and a settings button, and three layout
 * buttons open the video, interact and favorites screens. The background-sound switch is stored in
 * SpUtil under "背景音开关"; loadVoiceSetting reads it into voice, sets the toggle icon and calls
 * App.onMediaPlayer. Network replies handle the version check (4151) and user details (4099), and
 * the details are saved under "用户/宝贝信息". Events 0 and 10 reload the sound setting or refetch the
 * user details.
 */
package com.zy.glb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.bean.ApkCheckBean;
import com.zy.glb.bean.Event;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.dialog.AppUpdateDialog;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.service.CountDownService;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.widget.MySurfaceView;
import com.zy.glb.widget.VoiceView;

public class NavigationActivity extends ActivityBaseAction implements View.OnClickListener, NetWorkView {

    @BindView(R.id.video_view)
    MySurfaceView surfaceView;
    /**
     * Background-sound toggle from the overlay top bar. It is not under the decor view, so it is
     * looked up by hand and wired to onClick instead of being bound. Its root view is what
     * onDestroy removes.
     */
    private VoiceView mediaView;

    private int videoSeekTo = 0;
    /**
     * Mirrors the "背景音开关" preference. It is reloaded by loadVoiceSetting() and flipped by the
     * top_back click.
     */
    private boolean voice = false;

    @Override
    protected void receiveEvent(Event event) {
        switch (event.getCode()) {
            case 0: // refresh background music state
                loadVoiceSetting();
                break;
            case 10: // refresh user details when logged in
                // User details are fetched only while a token is stored. The 4099 reply clears
                // that token when it carries no user id.
                if (!TextUtils.isEmpty(SpUtil.getString(this, "token存储"))) {
                    getPresenter().userDetail();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        surfaceView.playOrNo();
        videoSeekTo = surfaceView.getProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceView.seekTo(videoSeekTo);
        surfaceView.playOrNo();
    }

    @SuppressLint("InflateParams")
    @Override
    public void initView() {
        // MainActivity is one of the screens that call App.addActivity. This screen calls
        // removeAllActivity as its first step, before any view is built.
        App.getInstance().removeAllActivity();

        @SuppressLint("InflateParams")
        View topView = View.inflate(this, R.layout.layout_voice_while_bar_title, null);
        mediaView = topView.findViewById(R.id.top_back);
        mediaView.setOpenRawResourceFd(R.raw.bjykg_4);
        mediaView.setOnClickListener(this);

        VoiceView settingsView = topView.findViewById(R.id.top_right_one);
        settingsView.setBackgroundResource(R.mipmap.shezhi_while);
        settingsView.setOnClickListener(this);

        // Unlike MainActivity, the margin is set to the status-bar height instead of being added
        // to the existing one, so any layout margin on these views is replaced.
        if (AppUtils.isAllScreenDevice(this)) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mediaView.getLayoutParams();
            params.setMarginStart(App.getInstance().getStatusHeight());
            mediaView.setLayoutParams(params);

            ConstraintLayout.LayoutParams paramsTwo = (ConstraintLayout.LayoutParams) settingsView.getLayoutParams();
            paramsTwo.setMarginEnd(App.getInstance().getStatusHeight());
            settingsView.setLayoutParams(paramsTwo);
        }

        // overlay the top bar as a separate window
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE keeps key input with the activity beneath, so the back key still
        // reaches it. On Android P and later, the short-edges cutout mode lets the bar extend into
        // a display cutout along the short edges.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            layoutParams.layoutInDisplayCutoutMode=WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.TOP;
        // From here on the bar lives in its own window. It must be removed in onDestroy, or the
        // window outlives the activity.
        manager.addView(topView, layoutParams);

        surfaceView.setOpenRawResourceFd(R.raw.guide_video, true);

        // Must follow the mediaView lookup above, because loadVoiceSetting sets mediaView's icon.
        loadVoiceSetting();

        // 启动秒计时服务
        Intent intent = new Intent(this, CountDownService.class);
        startService(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_navigation;
    }

    @Override
    public void initData() {
        getPresenter().getApkCheck(AppUtils.getVersionName(this));
    }

    @Override
    public void onNetWorkData(int code, Object o) {
        switch (code) {
            case 4151: // app version check result
                ApkCheckBean bean = (ApkCheckBean)o;
                if (bean != null) {
                    AppUpdateDialog updateDialog = new AppUpdateDialog(this);
                    updateDialog.initData(bean);
                    updateDialog.show();
                }
                break;
            case 4099: // user details
                UserDetailBean userDetailBean = (UserDetailBean)o;
                // An empty user id is treated as logged out and the token is cleared, yet the bean
                // is still stored below. NewVideoActivity reads that stored bean whenever a token
                // is present.
                if (TextUtils.isEmpty(userDetailBean.getUserId())) {
                    SpUtil.putString(this, "token存储", "");
                }
                SpUtil.putObject(this, "用户/宝贝信息", userDetailBean);
                break;
        }
    }

    private void loadVoiceSetting() {
        // Defaults to false when the key was never written. True shows voice_no, and false shows
        // voice_yes.
        voice = SpUtil.getBoolean(this, "背景音开关", false);
        mediaView.setBackgroundResource(voice ? R.mipmap.voice_no : R.mipmap.voice_yes);
        App.getInstance().onMediaPlayer();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                // The toggle is saved before loadVoiceSetting(), which reads the switch back from
                // SpUtil. In the reverse order it would restore the old value.
                voice = !voice;
                SpUtil.putBoolean(this, "背景音开关", voice);
                loadVoiceSetting();
                break;
            case R.id.top_right_one:
                // With no stored token the user goes to LoginActivity instead. NewVideoActivity
                // applies the same rule to its settings button.
                if (TextUtils.isEmpty(SpUtil.getString(this, "token存储"))) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(UnlockingActivity.class);
                }
                break;
        }
    }

    /**
     * Bound by NavigationActivity_ViewBinding. Unlike the top bar, these three buttons are in the
     * activity layout.
     */
    @OnClick({R.id.video_btn, R.id.interact_btn, R.id.favorites_btn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.video_btn:
                startActivity(NewVideoActivity.class);
                break;
            case R.id.interact_btn:
                startActivity(InteractActivity.class);
                break;
            case R.id.favorites_btn:
                startActivity(FavoritesActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The top bar's window goes with the screen.
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(mediaView.getRootView());
        System.gc();
        super.onDestroy();
    }

    @Override
    protected int getActionBarType() {
        return 0;
    }

    @Override
    protected int onMediaPlayer() {
        return 1;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected boolean isWifiDialog() {
        return false;
    }
}
