/*
 * Shows a past-video page with an animated cover that opens VideoStyleOneActivity when tapped, a
 * guide image and three decorative GIF views. setUserVisibleHint records the visibility flag,
 * starts or stops the cover animation and starts a random GIF. Each GIF that reports completion
 * through gifPlayComplete triggers the next random pick, so the GIFs keep cycling while the page
 * is visible. initView creates the animation and replays the visibility hint when the page was
 * already marked visible, because setUserVisibleHint does nothing before the drawable exists.
 */
package com.zy.glb.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.FragmentBaseAction;
import com.zy.glb.activity.VideoStyleOneActivity;
import com.zy.glb.contract.GifListener;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.ImageLoader;

import java.util.Objects;

public class PastVideoFragment extends FragmentBaseAction implements GifListener {

    @BindView(R.id.guide_left)
    ImageView guideLeft;
    @BindView(R.id.past_video_image)
    ImageView videoCover;
    @BindView(R.id.past_rl_gif_left_top)
    ImageView rlGifLeftTop;
    @BindView(R.id.past_yf_gif_right)
    ImageView yfGifRight;
    @BindView(R.id.past_yf_gif_bottom)
    ImageView yfGifBottom;

    /**
     * Cover frame animation taken from videoCover in initView. It is null until then, which
     * setUserVisibleHint treats as its "view not ready" signal.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Last value passed to setUserVisibleHint; onGifViewRandom checks it so no new GIF starts
     * while the page is hidden.
     */
    private boolean isVisibleToUser;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_past_video;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ImageLoader.loadWebPImage(getActivity(), R.mipmap.left_gif, guideLeft);
        videoCover.setImageResource(R.drawable.video_past_animation);
        // This must run before the visibility replay below, or the replay would find no animation
        // and return early.
        animationDrawable = (AnimationDrawable) videoCover.getDrawable();
        // On full-screen devices the guide is pushed in by the status-bar height plus 15 dp; e.g.
        // a 72 px status bar at density 3 gives 72 + 45 = 117 px.
        if (AppUtils.isAllScreenDevice(getActivity())) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideLeft.getLayoutParams();
            layoutParams.setMarginStart(App.getInstance().getStatusHeight() + AppUtils.dip2px(Objects.requireNonNull(getActivity()), 15));
            guideLeft.setLayoutParams(layoutParams);
        }
        // Marked visible before this view existed: play now.
        if (isVisibleToUser) {
            setUserVisibleHint(true);
        }
    }

    @OnClick({R.id.past_video_image})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.past_video_image:
                startActivity(VideoStyleOneActivity.class);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Before initView has run there is nothing to play; initView starts it then.
        if (animationDrawable == null) {
            return;
        }
        if (isVisibleToUser) {
            animationDrawable.start();
        } else {
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }
        // This also runs when hiding, but onGifViewRandom reads the flag just stored, so in that
        // case it loads nothing.
        onGifViewRandom();
    }

    @Override
    public void gifPlayComplete(ImageView imageView) {
        // Only the three decorative GIFs continue the chain; completion from any other view is
        // ignored.
        switch (imageView.getId()) {
            case R.id.past_rl_gif_left_top:
            case R.id.past_yf_gif_bottom:
            case R.id.past_yf_gif_right:
                onGifViewRandom();
                break;
        }
    }

    // Plays one of the three decorative GIFs, picked at random
    private void onGifViewRandom() {
        if (isVisibleToUser) {
            // random() is in [0,1), so the value is 1, 2 or 3 with equal odds; e.g. 0.5 gives 2.5,
            // truncated to 2, which loads the right-hand GIF.
            String index = String.valueOf((int) ((Math.random() * 3 + 1)));
            if ("1".equals(index)) {
                // Passing this fragment as the GifListener makes gifPlayComplete the hook that
                // chains the next pick.
                ImageLoader.loadGifImage(getActivity(), R.mipmap.yf_bottom, yfGifBottom, this);
            } else if ("2".equals(index)) {
                ImageLoader.loadGifImage(getActivity(), R.mipmap.yf_right, yfGifRight, this);
            } else {
                ImageLoader.loadGifImage(getActivity(), R.mipmap.rl_left_top, rlGifLeftTop, this);
            }
        }
    }
}
