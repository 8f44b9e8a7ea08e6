/*
 * Shows one featured video. initView places a guide image and shows a loading indicator, and
 * initData asks the presenter for the first media item. onNetWorkData, on code 4116, fills the
 * cover, title, duration and play view, then hides the indicator. Tapping the cover or the play
 * view opens VideoPlayActivity with the stored videoData, unless its watch flag is "2", in which
 * case the host activity's onVIPDialog runs instead. While the fragment is visible it plays one of
 * three decorative GIFs picked at random, and it picks again each time gifPlayComplete reports one
 * of those views.
 */
package com.zy.glb.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.FragmentBaseAction;
import com.zy.glb.activity.NewVideoActivity;
import com.zy.glb.activity.VideoPlayActivity;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.contract.GifListener;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.ImageLoader;
import com.zy.glb.utils.LoadingUtil;
import com.zy.glb.widget.FontTextView;
import com.zy.glb.widget.VoiceView;

public class NewVideoFragment extends FragmentBaseAction implements NetWorkView, GifListener {

    @BindView(R.id.new_gif)
    ImageView newGifImage;

    @BindView(R.id.video_cover)
    ImageView videoCover;

    @BindView(R.id.egg_video_paly)
    VoiceView videoPaly;

    @BindView(R.id.guide_right)
    ImageView guideRight;

    @BindView(R.id.video_name)
    FontTextView videoName;

    @BindView(R.id.video_duration)
    FontTextView videoDuration;

    @BindView(R.id.rl_gif_left)
    ImageView rlGifLeft;

    @BindView(R.id.yf_gif_left_top)
    ImageView yfGifLeftTop;

    @BindView(R.id.yf_gif_bottom)
    ImageView yfGifBottom;

    /**
     * Set only by a 4116 response and null until then, so taps made before the data arrives do
     * nothing.
     */
    private VideoDataBean videoData;
    /**
     * Mirrors the last setUserVisibleHint value. It starts false, so no GIF is picked until the
     * fragment is marked visible.
     */
    private boolean isVisibleToUser;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_video;
    }

    @Override
    public void initView() {
        ImageLoader.loadWebPImage(getActivity(), R.mipmap.right_gif, guideRight);
        // On all-screen devices the guide image's end margin becomes the status bar height plus 15
        // passed through AppUtils.dip2px, which keeps the image away from the edge.
        if (AppUtils.isAllScreenDevice(getActivity())) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideRight.getLayoutParams();
            layoutParams.setMarginEnd(App.getInstance().getStatusHeight() + AppUtils.dip2px(getActivity(), 15));
            guideRight.setLayoutParams(layoutParams);
        }
        onGifViewRandom();
        // Stays on screen until onNetWorkData handles code 4116.
        LoadingUtil.showLoading(getActivity());
    }

    @Override
    public void initData() {
        getPresenter().getCheckFirstMedia();
    }

    @OnClick({R.id.egg_video_paly, R.id.video_cover})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.video_cover:
            case R.id.egg_video_paly:
                if (videoData == null) {
                    return;
                }
                // The host activity must be a NewVideoActivity, or this cast fails.
                if ("2".equals(videoData.getIsWatch())) {
                    ((NewVideoActivity) getActivity()).onVIPDialog();
                    return;
                }
                startActivity(VideoPlayActivity.class, videoData);
                break;
        }
    }

    @Override
    public void onNetWorkData(int code, Object object) {
        switch (code) {
            case 4116:
                // A null object still reaches hideLoading and leaves the views as they were.
                videoData = (VideoDataBean) object;
                if (videoData != null) {
                    ImageLoader.loadImage(getActivity(), videoData.getImageUrl(), videoCover);
                    videoPaly.setVisibility(View.VISIBLE);
                    // The title is prefixed with whatever name AppUtils.setVideoTypeName returns
                    // for the video's type.
                    videoName.setText(String.format("%s%s", AppUtils.setVideoTypeName(videoData.getType()), videoData.getTitle()));
                    videoDuration.setText(AppUtils.stringForTime(videoData.getDuration()));
                    ImageLoader.loadWebPImage(getActivity(), R.mipmap.new_video, newGifImage);
                }
                LoadingUtil.hideLoading();
                break;
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Starts a GIF as soon as the fragment becomes visible. When it is hidden, onGifViewRandom
        // does nothing, so the chain ends with the current GIF.
        onGifViewRandom();
    }

    @Override
    public void gifPlayComplete(ImageView view) {
        switch (view.getId()) {
            case R.id.rl_gif_left:
            case R.id.yf_gif_left_top:
            case R.id.yf_gif_bottom:
                // Each completion picks the next GIF, so while the fragment is visible one GIF
                // follows another.
                onGifViewRandom();
                break;
        }
    }

    private void onGifViewRandom() {
        if (isVisibleToUser) {
            //随机数1~3
            String randomGif = String.valueOf((int) (1 + Math.random() * (3 - 1 + 1)));
            if ("1".equals(randomGif)) {
                ImageLoader.loadGifImage(getActivity(), R.mipmap.rl_left, rlGifLeft, NewVideoFragment.this);
            } else if ("2".equals(randomGif)) {
                ImageLoader.loadGifImage(getActivity(), R.mipmap.yf_left_top, yfGifLeftTop, NewVideoFragment.this);
            } else {
                ImageLoader.loadGifImage(getActivity(), R.mipmap.yf_bottom, yfGifBottom, NewVideoFragment.this);
            }
        }
    }
}
