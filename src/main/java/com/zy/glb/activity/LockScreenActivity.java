/*
 * Shows an animated lock-screen image and, when a 4.25 s countdown finishes, reveals the lock
 * icon. Tapping the icon opens UnlockingActivity with a mode string. The back key is swallowed,
 * and the timer is cancelled when the screen is destroyed.
 */
package com.zy.glb.activity;

import android.os.CountDownTimer;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.widget.VoiceView;

import me.panpf.sketch.SketchImageView;

public class LockScreenActivity extends ActivityBaseAction {
    @BindView(R.id.lock_img)
    VoiceView lockImg;
    @BindView(R.id.lock_screen_gif)
    SketchImageView lockScreenGif;

    /**
     * Runs 4250 ms with ticks every second; the ticks do nothing and only onFinish has an effect.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(4250, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            lockImg.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void initView() {
        // Registers with the application's activity list on creation.
        App.getInstance().addActivity(this);
        lockScreenGif.getOptions().setDecodeGifImage(true);
        lockScreenGif.displayResourceImage(R.mipmap.lock_screen_gif);
        mCountDownTimer.start();
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.lock_img)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.lock_img:
                // Passes the mode string through the base class helper to the unlocking screen.
                startActivity(UnlockingActivity.class, "解锁模式");
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancelled before the superclass call so onFinish cannot touch the view after
        // destruction; nulling it makes a second destroy skip this step.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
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
    public int getLayoutId() {
        return R.layout.activity_lock_screen;
    }

    /**
     * The empty body ignores back presses, so this screen can only be left through the lock icon.
     */
    @Override
    public void onBackPressed() {

    }
}
