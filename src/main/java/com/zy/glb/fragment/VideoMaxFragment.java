/*
 * Shows the first video of a column type as a large cover with a play or lock button, plus a
 * slide-up panel listing the items. initData requests page 1 of 20 for videoType, and the reply
 * fills both the cover (from the first item) and a horizontal list; an event with code 7 repeats
 * the request. Tapping the button plays the video, sends a user without a token to login, or opens
 * the VIP dialog and fetches its pricing. The panel height is measured once on first layout and
 * then used as the off-screen offset for its 250 ms slide animations.
 */
package com.zy.glb.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zy.glb.R;
import com.zy.glb.action.FragmentBaseAction;
import com.zy.glb.activity.LoginActivity;
import com.zy.glb.activity.VideoPlayActivity;
import com.zy.glb.adapter.VideoMoreAdapter;
import com.zy.glb.bean.Event;
import com.zy.glb.bean.PayCostBean;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.bean.VideoBean;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.dialog.BuyVIPDialog;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.presenter.NetWorkPresenter;
import com.zy.glb.utils.ImageLoader;
import com.zy.glb.utils.LoadingUtil;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.widget.VoiceView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@Deprecated
public class VideoMaxFragment extends FragmentBaseAction implements ViewTreeObserver.OnGlobalLayoutListener,
        NetWorkView {

    @BindView(R.id.video_cover)
    ImageView videoCover;
    @BindView(R.id.video_paly)
    VoiceView videoPaly;
    @BindView(R.id.video_mask)
    ImageView videoMask;
    @BindView(R.id.recycler_grid)
    RecyclerView recyclerGrid;
    @BindView(R.id.more_layout)
    ConstraintLayout moreLayout;
    @BindView(R.id.more_btn)
    ImageView moreImage;
    private VideoMoreAdapter adapter;
    /**
     * Panel height in pixels, set in onGlobalLayout. It stays 0 until the first layout, so an
     * earlier tap on more would animate from 0 to 0.
     */
    private int moveLocition;
    /**
     * True only when a login token is stored and the saved user's isVip equals "1"; it decides
     * whether the mask and the lock icon are shown.
     */
    private boolean userIsVip = false;
    /**
     * First item of the last non-empty reply; while it is null, tapping the play button does
     * nothing.
     */
    private VideoDataBean columnPastVideoData;
    /**
     * Sent as the "type" request parameter. It must be set through setVideoType before initData
     * runs, or the request carries a null type.
     */
    private String videoType;

    public static VideoMaxFragment newInstance() {
        return new VideoMaxFragment();
    }

    public VideoMaxFragment setVideoType(String videoType) {
        this.videoType = videoType;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_max;
    }

    @Override
    public void initData() {
        // The loading indicator stays until the 4129 reply is handled.
        LoadingUtil.showLoading(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("type", videoType);
        map.put("page", "1");
        map.put("size", "20");
        ((NetWorkPresenter) getPresenter()).getColumnPast(map);
    }

    @Override
    public void initView() {
        String loginBean = SpUtil.getString(getActivity(), "token\u5b58\u50a8");
        // Without a stored token the user counts as not VIP.
        if (!TextUtils.isEmpty(loginBean)) {
            UserDetailBean userBean = (UserDetailBean) SpUtil.getObject(getActivity(), "\u7528\u6237/\u5b9d\u8d1d\u4fe1\u606f");
            String userIsVip = userBean.getIsVip();
            this.userIsVip = "1".equals(userIsVip);
        }
        recyclerGrid.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerGrid.setAdapter(adapter = new VideoMoreAdapter(null));
        // The listener removes itself after the first layout; see onGlobalLayout.
        moreLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        int code = event.getCode();
        // Any other event code is ignored; code 7 re-runs the same request.
        if (code == 7) {
            initData();
        }
    }

    @OnClick({R.id.video_paly, R.id.more_btn, R.id.close_btn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.video_paly:
                // For isWatch "2", a user without a token is sent to login; otherwise pricing is
                // requested and a new dialog is shown, which the 4104 reply then fills.
                if (columnPastVideoData != null && "2".equals(columnPastVideoData.getIsWatch())) {
                    String loginBean = SpUtil.getString(getActivity(), "token\u5b58\u50a8");
                    if (TextUtils.isEmpty(loginBean)) {
                        startActivity(LoginActivity.class);
                        return;
                    }
                    getPresenter().getPayCost();
                    // Each tap creates a new dialog, and onNetWorkData writes pricing into
                    // whichever instance is current.
                    buyVIPDialog = new BuyVIPDialog(Objects.requireNonNull(getContext()));
                    buyVIPDialog.show();
                } else {
                    if (columnPastVideoData != null) {
                        startActivity(VideoPlayActivity.class,
                                columnPastVideoData.getMediaId(),
                                columnPastVideoData.getImageUrl());
                    }
                }
                break;
            case R.id.more_btn:
                // The panel becomes visible while still shifted down by its own height, then
                // slides up to 0.
                moreLayout.setVisibility(View.VISIBLE);
                getMoveAnimator(moveLocition, 0);
                break;
            case R.id.close_btn:
                // Closing slides the panel back down by moveLocition but leaves it VISIBLE.
                getMoveAnimator(0, moveLocition);
                break;
        }
    }

    /**
     * Created only when the play button is clicked; it is null before that.
     */
    private BuyVIPDialog buyVIPDialog;

    @Override
    public void onNetWorkData(int ACTION, Object apidata) {
        if (ACTION == 4129) {
            VideoBean data = (VideoBean) apidata;
            // An empty list leaves columnPastVideoData and the cover from an earlier reply in
            // place, while the adapter still receives the empty list.
            List<VideoDataBean> item = data.getData();
            if (item.size() != 0) {
                columnPastVideoData = item.get(0);
                if (columnPastVideoData != null) {
                    ImageLoader.loadImage(getActivity(), columnPastVideoData.getImageUrl(), videoCover);
                    // The mask and the button icon use the same test, isWatch "2" and not VIP;
                    // e.g. isWatch "2" for a VIP user shows the play icon and no mask.
                    videoMask.setVisibility("2".equals(columnPastVideoData.getIsWatch()) && !userIsVip ? View.VISIBLE : View.GONE);
                    videoPaly.setBackgroundResource("2".equals(columnPastVideoData.getIsWatch()) && !userIsVip ? R.mipmap.qxlock_icon_01 : R.mipmap.video_play_01);
                }
            }
            adapter.setNewData(item);
            LoadingUtil.hideLoading();
        } else if (ACTION == 4104) {
            PayCostBean payCostBean = (PayCostBean) apidata;
            buyVIPDialog.setApiVipData(payCostBean);
        }
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first, so the height is read only once, from the first full
        // layout.
        moreLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        moveLocition = moreLayout.getMeasuredHeight();
        // The panel is hidden only after measuring, since a GONE view is not laid out and would
        // not yield its height.
        moreLayout.setVisibility(View.GONE);
    }

    /**
     * y lists the translationY keyframes; the method is called with (height, 0) to open and with
     * (0, height) to close.
     */
    private void getMoveAnimator(float... y) {
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(moreLayout, "translationY", y);
        moveAnimator.setDuration(250);
        moveAnimator.addListener(animatorListener);
        moveAnimator.start();
    }

    /**
     * Flips the more button after each finished slide, hiding it after opening and showing it
     * after closing. Because the button is hidden while the panel is open, a second open tap
     * cannot happen before a close.
     */
    AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            int visibility = moreImage.getVisibility();
            int newVisibility = visibility == View.VISIBLE ? View.GONE : View.VISIBLE;
            moreImage.setVisibility(newVisibility);
        }
    };
}
