/*
 * Lets the user pick a lock time from a three-column grid of six fixed choices, from 10 to 60.
 * Picking one stores the time in milliseconds in preferences and opens the face detector screen,
 * passing on the mode string received from the launching intent. That mode also decides what the
 * top buttons do: in the two named modes the back button navigates, and otherwise it toggles
 * background sound. A prompt sound plays on entry and replays four seconds after each completion
 * while the screen is in the foreground, with the activity itself posted as the Runnable.
 */
package com.zy.glb.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.adapter.LockTimeAdapter;
import com.zy.glb.bean.LockTimeBean;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.widget.VoiceView;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏时间
 */
public class LockTimeActivity extends ActivityBaseAction implements Runnable, MediaPlayer.OnCompletionListener, BaseQuickAdapter.OnItemChildClickListener, NetWorkView {

    @BindView(R.id.top_right_one)
    VoiceView topRightImage;
    @BindView(R.id.recycler_grid)
    RecyclerView recyclerGrid;
    @BindView(R.id.top_back)
    VoiceView topBack;
    @BindView(R.id.left_tips)
    View leftTips;
    private List<LockTimeBean> lockTimeBeans;

    private LockTimeAdapter adapter;

    private String startUp;

    private boolean voice = false;//背景音
    private MediaPlayer mediaPlayer;

    private Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_time;
    }

    @Override
    public void initView() {
        App.getInstance().addActivity(this);
        // startUp is the mode string from the launching intent. It chooses the top-button
        // behaviour here and in click, and it is forwarded to the next screen.
        startUp = getIntentObject(String.class);
        voice = SpUtil.getBoolean(this, "背景音开关", false);
        // The icon mirrors the stored background-sound flag: voice_no when the flag is true,
        // voice_yes when it is false.
        topRightImage.setBackgroundResource(voice ? R.mipmap.voice_no : R.mipmap.voice_yes);
        topRightImage.setOpenRawResourceFd(R.raw.bjykg_4);
        // In these two modes topBack navigates and topRightImage is the sound toggle. In any other
        // mode topRightImage is hidden and topBack takes over as the toggle.
        if ("游客模式".equals(startUp) || "注册/直接购买模式".equals(startUp)) {
            topBack.setBackgroundResource(R.mipmap.back_while_icon_02);
            topRightImage.setVisibility(View.VISIBLE);
        } else {
            topBack.setOpenRawResourceFd(R.raw.bjykg_4);
            topBack.setBackgroundResource(voice ? R.mipmap.voice_no : R.mipmap.voice_yes);
            topRightImage.setVisibility(View.GONE);
        }
        // On full-screen devices the tips view's start margin is set to the status bar height.
        if (AppUtils.isAllScreenDevice(this)) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) (leftTips.getLayoutParams());
            layoutParams.setMarginStart(App.getInstance().getStatusHeight());
            leftTips.setLayoutParams(layoutParams);
        }
        recyclerGrid.setLayoutManager(new GridLayoutManager(this, 3));

        // The blurred bitmap is handed to the adapter with no items; the list data is supplied in
        // initData.
        Bitmap bitmapBlur = AppUtils.blurBitmap(this, BitmapFactory.decodeResource(getResources(), R.mipmap.circle_10, null), 2);
        adapter = new LockTimeAdapter(bitmapBlur, null);
        recyclerGrid.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);

        // The completion callback starts the delayed replay loop through onPostDelayed and run.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        AppUtils.setMediaPlayer(this, mediaPlayer, R.raw.select_time);
    }

    @Override
    public void initData() {
        lockTimeBeans = new ArrayList<>();
        SpUtil.getInt(this, "锁屏时间", -1);

        // The numbers are minutes, as the conversion in onItemChildClick shows. Every choice
        // starts unselected, and only onItemChildClick marks one.
        lockTimeBeans.add(new LockTimeBean(10, R.mipmap.time_10, false));
        lockTimeBeans.add(new LockTimeBean(20, R.mipmap.time_20, false));
        lockTimeBeans.add(new LockTimeBean(30, R.mipmap.time_30, false));

        lockTimeBeans.add(new LockTimeBean(40, R.mipmap.time_40, false));
        lockTimeBeans.add(new LockTimeBean(50, R.mipmap.time_50, false));
        lockTimeBeans.add(new LockTimeBean(60, R.mipmap.time_60, false));
        adapter.setNewData(lockTimeBeans);

        // User details are requested only when a token is stored; the reply arrives in
        // onNetWorkData as action 4099.
        if (!TextUtils.isEmpty(SpUtil.getString(this, "token存储"))){
            getPresenter().userDetail();
        }
    }

    @Override
    public void onNetWorkData(int action, Object data) {
        if (action == 4099) {//获取用户信息
            UserDetailBean detailBean = (UserDetailBean) data;

            // An empty user id clears the stored token, but the returned details are stored in
            // either case.
            if (TextUtils.isEmpty(detailBean.getUserId())) {//退出登录
                SpUtil.putString(this, "token存储", "");
            }
            //存储用户信息
            SpUtil.putObject(this, "用户/宝贝信息", detailBean);
        }
    }


    @Override
    protected boolean isWifiDialog() {
        return false;
    }

    @Override
    protected int onMediaPlayer() {
        return 1;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        onPostDelayed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the screen returns, the prompt restarts unless it is still playing.
        if (!mediaPlayer.isPlaying()) {

            AppUtils.setMediaPlayer(this, mediaPlayer, R.raw.select_time);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending callback stops a delayed replay from restarting the prompt while
        // the screen is hidden.
        mediaPlayer.pause();
        handler.removeCallbacks(this);
    }

    /**
     * 延迟循环播放语音
     */
    private void onPostDelayed() {
        // Posts this activity's run 4000 ms later, and only when the player has stopped.
        if (!mediaPlayer.isPlaying()) {
            handler.postDelayed(this, 4000);
        }
    }

    /**
     * 延迟循环播放语音
     */
    @Override
    public void run() {
        AppUtils.setMediaPlayer(this, mediaPlayer, R.raw.select_time);
    }

    @OnClick({R.id.top_right_one, R.id.top_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_right_one://背景音开关

                // The flag is flipped and persisted, then the App is asked to apply it to its
                // background player.
                voice = !voice;
                topRightImage.setBackgroundResource(voice ? R.mipmap.voice_no : R.mipmap.voice_yes);
                SpUtil.putBoolean(this, "背景音开关", voice);

                App.getInstance().onMediaPlayer();
                break;
            case R.id.top_back:

                // Register/buy mode opens home and closes this screen, and guest mode just closes
                // it. Any other mode treats the button as the sound toggle, the same way as
                // top_right_one.
                if ("注册/直接购买模式".equals(startUp)) {//注册购买模式
                    startActivity(HomeActivity.class);
                    finish();
                } else if ("游客模式".equals(startUp)) {
                    finish();
                } else {
                    voice = !voice;
                    topBack.setBackgroundResource(voice ? R.mipmap.voice_no : R.mipmap.voice_yes);
                    SpUtil.putBoolean(this, "背景音开关", voice);
                    App.getInstance().onMediaPlayer();
                }
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        App.getInstance().onButtonMediaPlayer(R.raw.sjan_5);
        // Every item is cleared first so only the tapped one stays selected.
        for (int i = 0; i < adapter.getData().size(); i++) {
            ((LockTimeBean) adapter.getData().get(i)).setSelectPosition(false);
        }
        LockTimeBean bean = (LockTimeBean) adapter.getData().get(position);
        bean.setSelectPosition(true);

        // Converts minutes to milliseconds: choosing 20 gives 60 × 20 × 1000 = 1,200,000. The same
        // value is written under both keys.
        int time = 60 * bean.getLockTimeData() * 1000;
        SpUtil.putInt(this, "锁屏倒计时", time);

        SpUtil.putInt(this, "锁屏时间", time);

        adapter.notifyDataSetChanged();

        // The mode string is passed on so the face detector screen sees the same launch mode.
        startActivity(FaceDetectorActivity.class, startUp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player and clearing every pending callback means no replay can run after
        // destruction.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected int getActionBarType() {
        return 0;
    }
}
