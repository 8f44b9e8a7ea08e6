/*
 * Shows the first item of a paged video list. initView shows a loading indicator, and initData
 * requests page 1 with 20 items through NetWorkPresenter.getNewCoauthorPastPage. onNetWorkData, on
 * code 4117, fills the cover, title and duration from the first entry of the list and then hides
 * the indicator. A tap on the play view opens VideoPlayActivity with that entry, or the host
 * activity's onVIPDialog when its watch flag is "2". While the fragment is visible it plays one of
 * three decorative GIFs chosen at random, and it chooses again each time gifPlayComplete reports
 * one of them.
 */
package com.zy.glb.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zy.glb.R;
import com.zy.glb.action.FragmentBaseAction;
import com.zy.glb.activity.NewVideoActivity;
import com.zy.glb.activity.VideoPlayActivity;
import com.zy.glb.bean.VideoBean;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.contract.GifListener;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.presenter.NetWorkPresenter;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.ImageLoader;
import com.zy.glb.utils.LoadingUtil;
import com.zy.glb.widget.FontTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewVideoGatherFragment extends FragmentBaseAction implements NetWorkView, GifListener {

    @BindView(R.id.video_cover)
    ImageView videoCover;

    @BindView(R.id.video_name)
    FontTextView videoName;

    @BindView(R.id.video_duration)
    FontTextView videoDuration;

    @BindView(R.id.gather_yf_gif_left)
    ImageView yfGifLeft;

    @BindView(R.id.gather_yf_gif_right)
    ImageView yfGifRight;

    @BindView(R.id.gather_yf_gif_bottom)
    ImageView yfGifBottom;

    /**
     * The first entry of the 4117 response. It stays null until a response with a non-empty list
     * arrives.
     */
    private VideoDataBean videoData;
    private boolean isVisibleToUser;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_video_gather;
    }

    @Override
    public void initView() {
        LoadingUtil.showLoading(getActivity());
    }

    @Override
    public void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("size", "20");
        ((NetWorkPresenter) getPresenter()).getNewCoauthorPastPage(map);
    }

    /**
     * Only the play view is bound for clicks here; the cover has no click binding in this
     * fragment.
     */
    @OnClick(R.id.egg_video_paly)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.egg_video_paly:
                if (videoData == null) {
                    return;
                }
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
            case 4117:
                VideoBean videoBean = (VideoBean) object;
                if (videoBean != null) {
                    List<VideoDataBean> videoList = videoBean.getData();
                    // An empty list leaves both the views and videoData untouched, so taps keep
                    // doing nothing.
                    if (videoList.size() != 0) {
                        videoData = videoList.get(0);
                        ImageLoader.loadImage(getActivity(), videoData.getImageUrl(), videoCover);
                        // Only the title is shown, with no type-name prefix.
                        videoName.setText(videoData.getTitle());
                        videoDuration.setText(AppUtils.stringForTime(videoData.getDuration()));
                    }
                }
                // Also reached for a null or empty response, so every 4117 response hides the
                // indicator.
                LoadingUtil.hideLoading();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Becoming visible starts a GIF. Once hidden, the next completion finds isVisibleToUser
        // false and the chain stops.
        onGifViewRandom();
    }

    @Override
    public void gifPlayComplete(ImageView view) {
        switch (view.getId()) {
            case R.id.gather_yf_gif_left:
            case R.id.gather_yf_gif_right:
            case R.id.gather_yf_gif_bottom:
                onGifViewRandom();
                break;
        }
    }

    private void onGifViewRandom() {
        if (isVisibleToUser) {
            //随机数1~3
            String randomGif = String.valueOf((int) (1 + Math.random() * (3 - 1 + 1)));
            if ("1".equals(randomGif)) {
                ImageLoader.loadGifImage(getActivity(), R.mipmap.yf_left, yfGifLeft, NewVideoGatherFragment.this);
            } else if ("2".equals(randomGif)) {
                ImageLoader.loadGifImage(getActivity(), R.mipmap.yf_bottom, yfGifBottom, NewVideoGatherFragment.this);
            } else {
                ImageLoader.loadGifImage(getActivity(), R.mipmap.yf_right, yfGifRight, NewVideoGatherFragment.this);
            }
        }
    }
}
