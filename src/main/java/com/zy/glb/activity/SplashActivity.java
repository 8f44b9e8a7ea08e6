/*
 * Shows the privacy agreement dialog until it has been accepted, then plays a bundled splash video
 * and opens the next screen when playback finishes. The accepted flag is kept in SpUtil under one
 * key, which initView reads and onClick writes, so the dialog stops appearing once the flag is
 * stored. onClick is the dialog's button listener, and both start paths attach onCompletion to the
 * surface view's media player.
 */
package com.zy.glb.activity;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.dialog.AppPrivacyDialog;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.widget.MySurfaceView;

/**
 *    desc   : app闪屏页
 */
public class SplashActivity extends ActivityBaseAction implements MediaPlayer.OnCompletionListener, View.OnClickListener {

    @BindView(R.id.surface_view)
    MySurfaceView surfaceView;

    private AppPrivacyDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected int getActionBarType() {
        return 0;
    }

    @Override
    public void initView() {
        Boolean agreed = SpUtil.getBoolean(this, "app登录协议", false);
        if (!agreed) {
            dialog = new AppPrivacyDialog(this, this);
            dialog.show();
        } else {
            surfaceView.setOpenRawResourceFd(R.raw.splash, false);
            surfaceView.getMediaPlayer().setOnCompletionListener(this);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // An empty or missing stored token opens MainActivity; otherwise LockTimeActivity opens
        // with a launch-mode parameter, and finish takes the splash off the back stack.
        String token = SpUtil.getString(this, "token存储");
        if (TextUtils.isEmpty(token)) {
            startActivity(MainActivity.class);
        } else {
            startActivity(LockTimeActivity.class,"启动模式");
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                finish();
                break;
            case R.id.agree_btn:
                SpUtil.putBoolean(SplashActivity.this, "app登录协议", true);
                dialog.dismiss();
                surfaceView.setOpenRawResourceFd(R.raw.splash, false);
                surfaceView.getMediaPlayer().setOnCompletionListener(this);
                break;
        }
    }
}
