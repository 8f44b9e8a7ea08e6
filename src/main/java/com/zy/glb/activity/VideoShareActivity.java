/*
 * Shows the clips related to one media id, plays the first of them in a VideoView through the app
 * proxy, and shares the selected clip to WeChat, QQ or Sina through ShareUtils. initView takes the
 * media id from the intent and attaches a hidden controller, and initData requests the related
 * media. Reply 4149 selects the first item and requests its detail, and reply 4150 starts
 * playback. shareMediaId is the only state the share buttons read, and tapping an item moves the
 * selection without changing the video that plays.
 */
package com.zy.glb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.adapter.InterceptAdapter;
import com.zy.glb.bean.MediaRelevanceBean;
import com.zy.glb.bean.MediaVideoDetail;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.ShareUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class VideoShareActivity extends ActivityBaseAction implements NetWorkView, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private String mediaId, shareMediaId;
    private InterceptAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_share;
    }

    @Override
    protected int getActionBarType() {
        return 0;
    }

    @Override
    public void initView() {
        mediaId = getIntentObject(String.class);

        // The controller is attached but hidden, so the video plays without on-screen controls.
        MediaController mediaController = new MediaController(this);
        mediaController.setVisibility(View.GONE);
        videoView.setMediaController(mediaController);
        // The background is cleared only when the first frame renders, so the view shows its
        // background until then; returning true marks each info event as handled.
        videoView.setOnPreparedListener(mp -> mp.setOnInfoListener((mp1, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                videoView.setBackgroundColor(Color.TRANSPARENT);
            }
            return true;
        }));
    }

    @Override
    public void initData() {
        getPresenter().getCheckMediaRelevance(mediaId);
    }

    @Override
    public void onNetWorkData(int type, Object result) {
        switch (type) {
            case 4149:
                List<MediaRelevanceBean> beans = AppUtils.castList(result, MediaRelevanceBean.class);
                // With an empty list nothing is selected or requested and shareMediaId stays null.
                if (beans.size() != 0) {
                    shareMediaId = beans.get(0).getFollowId();
                    beans.get(0).setSelect(true);
                    Map<String, String> request = new HashMap<>();
                    request.put("mediaId", beans.get(0).getFollowId());
                    getPresenter().getSonVideoDetail(request);
                }
                // The span count equals the item count, so the items sit side by side in one row;
                // three clips give three columns.
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(beans.size(), StaggeredGridLayoutManager.VERTICAL));
                recyclerView.setAdapter(adapter = new InterceptAdapter(beans));
                adapter.setOnItemClickListener(this);
                break;
            case 4150:
                MediaVideoDetail video = ((MediaVideoDetail) result);
                // Plays the proxy URL for the first related clip rather than the raw play URL.
                Uri uri = Uri.parse(App.getInstance().getProxy(this).getProxyUrl(video.getPlayUrl()));
                videoView.setVideoURI(uri);
                videoView.requestFocus();
                videoView.start();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<MediaRelevanceBean> mediaRelevanceBeans = adapter.getData();
        // Clears every selection first so only the tapped item stays selected, and setNewData then
        // redraws the list.
        for (int i = 0; i < mediaRelevanceBeans.size(); i++) {
            mediaRelevanceBeans.get(i).setSelect(false);
        }
        MediaRelevanceBean mediaRelevanceBean = mediaRelevanceBeans.get(position);
        mediaRelevanceBean.setSelect(true);
        shareMediaId = mediaRelevanceBeans.get(position).getFollowId();
        adapter.setNewData(mediaRelevanceBeans);
    }

    @OnClick({R.id.close_btn, R.id.wx_share, R.id.qq_share, R.id.sina_share})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                finish();
                break;
            case R.id.wx_share:
                // Each share sends shareMediaId, which is null until a related item has been
                // loaded.
                ShareUtils.shareWebLink(this, SHARE_MEDIA.WEIXIN, shareMediaId, umShareListener);
                break;
            case R.id.qq_share:
                ShareUtils.shareWebLink(this, SHARE_MEDIA.QQ, shareMediaId, umShareListener);
                break;
            case R.id.sina_share:
                ShareUtils.shareWebLink(this, SHARE_MEDIA.SINA, shareMediaId, umShareListener);
                break;
        }
    }

    /**
     * 友盟回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI so the share listener gets the outcome after the
        // share app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
