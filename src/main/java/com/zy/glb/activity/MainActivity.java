/*
 * Shows the start screen: a start video plays behind two buttons. The left button opens
 * LockTimeActivity with the "游客模式" argument, and the right one opens LoginActivity. At start the
 * screen registers itself with App and asks the presenter for a version check. When the 4151
 * result arrives with a bean, it shows AppUpdateDialog. The video position is saved in onPause and
 * reapplied in onResume, and the back key is swallowed.
 */
package com.zy.glb.activity;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.bean.ApkCheckBean;
import com.zy.glb.dialog.AppUpdateDialog;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.widget.MySurfaceView;
import com.zy.glb.widget.VoiceView;

public class MainActivity extends ActivityBaseAction implements NetWorkView {

    @BindView(R.id.btn_left)
    VoiceView leftBtn;

    @BindView(R.id.btn_right)
    VoiceView rightBtn;

    @BindView(R.id.surface_view)
    MySurfaceView surfaceView;

    /**
     * Playback position read from surfaceView in onPause and sought back to in onResume. It is 0
     * until the first pause.
     */
    private int videoSeekTo = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        App.getInstance().addActivity(this);
        surfaceView.setOpenRawResourceFd(R.raw.start_video, true);
        surfaceView.setZOrderMediaOverlay(false);

        // On full-screen devices both buttons move inward by the status-bar height, which is added
        // to the layout margin. For example, a 16px start margin with a 24px status height becomes
        // 40px.
        if (AppUtils.isAllScreenDevice(this)) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) leftBtn.getLayoutParams();
            params.setMarginStart(App.getInstance().getStatusHeight() + params.getMarginStart());
            leftBtn.setLayoutParams(params);

            ConstraintLayout.LayoutParams paramsTwo = (ConstraintLayout.LayoutParams) rightBtn.getLayoutParams();
            paramsTwo.setMarginEnd(App.getInstance().getStatusHeight() + paramsTwo.getMarginEnd());
            rightBtn.setLayoutParams(paramsTwo);
        }
    }

    @Override
    public void initData() {
        getPresenter().getApkCheck(AppUtils.getVersionName(this));
    }

    @Override
    public void onNetWorkData(int code, Object o) {
        // 4151: app version check result
        if (code == 4151) {
            ApkCheckBean bean = (ApkCheckBean)o;
            if (bean != null) {
                AppUpdateDialog updateDialog = new AppUpdateDialog(this);
                updateDialog.initData(bean);
                updateDialog.show();
            }
        }
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_left: // 游客
                startActivity(LockTimeActivity.class, "游客模式");
                break;
            case R.id.btn_right: // 登录
                startActivity(LoginActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is read after playOrNo(). onResume seeks to it before calling playOrNo()
        // again, so the saved value is in place before that call.
        surfaceView.playOrNo();
        videoSeekTo = surfaceView.getProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceView.seekTo(videoSeekTo);
        surfaceView.playOrNo();
    }

    @Override
    protected int getActionBarType() {
        return 0;
    }

    @Override
    protected boolean isWifiDialog() {
        return false;
    }

    /**
     * Left empty, so the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
