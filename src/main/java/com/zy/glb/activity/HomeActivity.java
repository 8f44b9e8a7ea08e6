/*
 * Home screen that shows the user's profile, VIP status and baby entry, and sends the user on to
 * other screens. It requests the user detail on start and again when a code 1 event arrives. The
 * reply, tag 4099, fills the views, caches the detail in preferences and broadcasts event 8. After
 * layout, the baby image and tips are sized from measured heights. Clicks play sounds and open
 * screens, passing along the last user detail; confirming the logout dialog clears the token.
 */
package com.zy.glb.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.bean.BabyResultBean;
import com.zy.glb.bean.Event;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.dialog.NormalDialog;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.EventBusUtil;
import com.zy.glb.utils.ImageLoader;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.widget.FontTextView;
import com.zy.glb.widget.NiceImageView;

import me.panpf.sketch.SketchImageView;

public class HomeActivity extends ActivityBaseAction implements NormalDialog.onBtnClickListener, NetWorkView {
    @BindView(R.id.avatar_image)
    NiceImageView avatarImage;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.vip_image)
    ImageView vipImage;
    @BindView(R.id.user_iphone)
    TextView userIphone;
    @BindView(R.id.vip_time)
    FontTextView vipTime;
    @BindView(R.id.baby_image)
    ImageView babyImage;
    @BindView(R.id.baby_name)
    TextView babyName;
    @BindView(R.id.baby_btn)
    TextView babyTips;
    @BindView(R.id.tips_timer)
    TextView tipsTimer;
    @BindView(R.id.baby_door)
    SketchImageView babyDoor;
    @BindView(R.id.measure_view)
    View measureView;

    /**
     * Last user detail received for tag 4099. It is null until that reply arrives and is passed
     * as-is to the screens opened from click.
     */
    private UserDetailBean userDetail;

    @Override
    public void initView() {
        App.getInstance().addActivity(this);
        // Posting delays the sizing until the views have been laid out, so getHeight returns
        // measured values instead of 0.
        measureView.post(() -> {
            int imageHeight = babyImage.getHeight();
            // Door width is clamped between imageHeight/1.35 and imageHeight. For example, measure
            // height 410 gives 400; with imageHeight 360 the min gives 360, and the floor of 266
            // leaves it at 360.
            int doorWidth = (int) (measureView.getHeight() / 1.025);
            doorWidth = Math.min(doorWidth, imageHeight);
            doorWidth = Math.max(doorWidth, (int) (imageHeight / 1.35));
            // These casts assume both views sit directly in a ConstraintLayout; any other parent
            // would throw ClassCastException.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) babyImage.getLayoutParams();
            params.width = doorWidth;
            params.height = doorWidth;
            babyImage.setLayoutParams(params);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) babyTips.getLayoutParams();
            // With doorWidth 360, the tips become 274 wide (360/1.31 = 274.8) and 310 high
            // (360/1.159292 = 310.5), after truncation.
            layoutParams.width = (int) (doorWidth / 1.31);
            layoutParams.height = (int) (doorWidth / 1.159292);
            babyTips.setLayoutParams(layoutParams);
        });
        // 加载为GIF显示
        babyDoor.getOptions().setDecodeGifImage(true);
        babyDoor.displayResourceImage(R.mipmap.door);
    }

    @Override
    public void initData() {
        // Only starts the request; the result arrives later in onNetWorkData with tag 4099.
        getPresenter().userDetail();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Opts in to event-bus delivery, which is what makes receiveEvent get called.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        // Only code 1 reloads the user detail; other codes are ignored.
        if (event.getCode() == 1) {
            getPresenter().userDetail();
        }
    }

    @Override
    public void onNetWorkData(int tag, Object result) {
        switch (tag) {
            case 4099:
                userDetail = (UserDetailBean) result;
                ImageLoader.loadImage(this, userDetail.getHeadUrl(), avatarImage);
                userName.setText(userDetail.getUsername());
                // VIP status counts only when the value is exactly the string "1"; any other
                // value, including null, hides the VIP badge and expiry date.
                vipImage.setVisibility("1".equals(userDetail.getIsVip()) ? View.VISIBLE : View.GONE);
                userIphone.setText(AppUtils.getPhoneFullscreen(userDetail.getPhone()));
                tipsTimer.setText("1".equals(userDetail.getIsVip()) ? "我的会员到期日：" : "加入会员体验更多内容");
                vipTime.setText(AppUtils.getStringOrDataTime(userDetail.getVipTime(), "yyyy-MM-dd"));
                vipTime.setVisibility("1".equals(userDetail.getIsVip()) ? View.VISIBLE : View.GONE);
                // With no baby result, the baby views keep whatever they showed before.
                BabyResultBean babyResult = userDetail.getBabyResult();
                if (babyResult != null) {
                    babyName.setText(babyResult.getNickName());
                    // An empty baby id shows the tips and makes the image INVISIBLE rather than
                    // GONE, so it still takes up its space in the layout.
                    babyTips.setVisibility(TextUtils.isEmpty(babyResult.getBabyId()) ? View.VISIBLE : View.GONE);
                    babyImage.setVisibility(TextUtils.isEmpty(babyResult.getBabyId()) ? View.INVISIBLE : View.VISIBLE);
                    if (!TextUtils.isEmpty(babyResult.getBabyId()))
                        ImageLoader.loadImage(this, AppUtils.setBobyHeadurl(babyResult.getHeadUrl(), "1"), babyImage);
                }
                // Caches the full detail under a preferences key, then sends event 8 so other
                // listeners can react to the refreshed data.
                SpUtil.putObject(this, "用户/宝贝信息", userDetail);
                EventBusUtil.sendEvent(new Event<>(8));
                break;
        }
    }

    @OnClick({R.id.baby_btn, R.id.baby_door, R.id.vip_bg, R.id.policy_btn, R.id.exit_btn, R.id.baby_image, R.id.evaluate_btn, R.id.avatar_image})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.baby_door:
                // The door click plays its own sound before choosing between finishing and opening
                // the lock-time screen.
                App.getInstance().onButtonMediaPlayer(R.raw.etrk_30);
                // 导航界面在前台时直接返回
                if (AppUtils.isForeground(this, NavigationActivity.class)) {
                    finish();
                } else {
                    startActivity(LockTimeActivity.class, "注册/直接购买模式");
                }
                break;
            case R.id.avatar_image:
                App.getInstance().onButtonMediaPlayer();
                startActivity(UserInfoActivity.class, userDetail);
                break;
            case R.id.vip_bg:
                App.getInstance().onButtonMediaPlayer();
                startActivity(VIPActivity.class, userDetail);
                break;
            case R.id.baby_image:
            // Clicking the baby image or the baby button opens the same baby-info screen.
            case R.id.baby_btn:
                App.getInstance().onButtonMediaPlayer(R.raw.etxx_26);
                startActivity(BabyInfoActivity.class, userDetail);
                break;
            case R.id.evaluate_btn:
                AppUtils.ApplyMarketRatings(this);
                break;
            case R.id.policy_btn:
                startActivity(FeedbackActivity.class);
                break;
            case R.id.exit_btn:
                new NormalDialog(this)
                        .setTitle("退出登录")
                        .setMessage("确认退出当前账户吗？")
                        .setCancelText("取消")
                        .setConfirmText("确认")
                        .setOnClickListener(this)
                        .show();
                break;
        }
    }

    @Override
    public void onConfirm() {
        // Opens login with a logout extra, clears the stored token to an empty string, then closes
        // this screen; the empty token is what makes the feedback screen's submit send users to
        // login.
        startActivity(LoginActivity.class, "退出登录");
        SpUtil.putString(this, "token存储", "");
        finish();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }
}
