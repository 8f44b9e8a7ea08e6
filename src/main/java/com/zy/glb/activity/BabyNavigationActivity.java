/*
 * Works as a navigation hub screen. Buttons open the favorites, interact and video screens. The
 * settings button opens the login screen when no token is stored and the unlocking screen
 * otherwise. The view bound as top_back toggles a stored background-sound flag; the flag is
 * reloaded at start and whenever an Event with code 0 arrives, and each reload sets the icon and
 * calls App.onMediaPlayer.
 */
package com.zy.glb.activity;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.bean.Event;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.widget.VoiceView;

import me.panpf.sketch.SketchImageView;

public class BabyNavigationActivity extends ActivityBaseAction {
    @BindView(R.id.favorites_gif)
    SketchImageView favoritesGif;
    @BindView(R.id.video_gif)
    SketchImageView videoGif;
    @BindView(R.id.interact_gif)
    SketchImageView interactGif;
    @BindView(R.id.top_right_one)
    VoiceView topRightImage;
    @BindView(R.id.top_back)
    VoiceView mediaView;
    /**
     * A cached copy of the stored flag, refreshed by loadVoiceSetting; the toggle writes its
     * inverse, so this copy must be current.
     */
    private boolean voice = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_baby_navigation;
    }

    @Override
    public void initView() {
        topRightImage.setBackgroundResource(R.mipmap.shezhi_while);
        loadVoiceSetting();
    }

    private void loadVoiceSetting() {
        voice = SpUtil.getBoolean(this, "背景音开关", false);
        // A true flag shows the voice_no icon and false shows voice_yes.
        mediaView.setBackgroundResource(voice ? R.mipmap.voice_no : R.mipmap.voice_yes);
        App.getInstance().onMediaPlayer();
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.favorites_btn, R.id.interact_btn, R.id.top_back, R.id.top_right_one, R.id.video_btn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_right_one:
                // A missing or empty token leads to the login screen; otherwise the unlocking
                // screen opens.
                String token = SpUtil.getString(this, "token存储");
                if (TextUtils.isEmpty(token))
                    startActivity(LoginActivity.class);
                else
                    startActivity(UnlockingActivity.class);
                break;
            case R.id.favorites_btn:
                startActivity(FavoritesActivity.class);
                break;
            case R.id.interact_btn:
                startActivity(InteractActivity.class);
                break;
            case R.id.top_back:
                // The inverse is written first and then reloaded, so the field, the icon and the
                // player call all follow the stored value.
                SpUtil.putBoolean(this, "背景音开关", !voice);
                loadVoiceSetting();
                break;
            case R.id.video_btn:
                startActivity(NewVideoActivity.class);
                break;
        }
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
    protected void receiveEvent(Event event) {
        // Only code 0 is handled, by reloading the sound setting; every other code is ignored.
        switch (event.getCode()) {
            case 0:
                loadVoiceSetting();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // System.gc only requests a collection, and the runtime may ignore it.
        System.gc();
        super.onDestroy();
    }
}
