/*
 * Runs an interactive choice screen. The media id from the intent drives a request for related
 * media, and code 4149 delivers them. Up to three are shown as list covers, and after layout each
 * cover is replaced by a draggable copy. Dropping a copy requests that item's video detail (code
 * 4150), pulses the right image, fades the centre line and slides the side images together.
 * Playback starts once the surface view is visible and a proxy URL exists; when it ends, the
 * animations reverse. The field animationView decides which branch the shared animator end
 * listener runs, so each step must set it before starting its animator.
 */
package com.zy.glb.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.danikula.videocache.HttpProxyCacheServer;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.adapter.InteractColumnAdapter;
import com.zy.glb.bean.MediaRelevanceBean;
import com.zy.glb.bean.MediaVideoDetail;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.contract.DragDownUp;
import com.zy.glb.contract.PlayerEndListener;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.GridItemDecoration;
import com.zy.glb.utils.ImageLoader;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.widget.DragImageView;
import com.zy.glb.widget.MySurfaceView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.panpf.sketch.SketchImageView;

/**
 * One instance receives the scale-animation end, global-layout, drag-drop, player-end and
 * network-result callbacks, which together advance the screen through its steps.
 */
public class InteractPlayActivity extends ActivityBaseAction implements PlayerEndListener, Animation.AnimationListener, ViewTreeObserver.OnGlobalLayoutListener, DragDownUp, NetWorkView {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.dynamic_layout)
    RelativeLayout dynamicLayout;
    @BindView(R.id.core_line)
    View coreLine;
    @BindView(R.id.left_imge)
    ImageView leftImge;
    @BindView(R.id.right_imge)
    ImageView rightImge;
    @BindView(R.id.top_speed)
    View topSpeedView;
    @BindView(R.id.bottom_speed)
    View bottomSpeedView;
    @BindView(R.id.cover_view)
    View coverView;
    @BindView(R.id.range_view)
    View rangeView;
    @BindView(R.id.interact_guide)
    SketchImageView interactGuide;
    @BindView(R.id.guide_layout)
    RelativeLayout guideLayout;

    @BindView(R.id.surface_view)
    MySurfaceView surfaceView;
    /**
     * Holds the background sound set up in initView; it is released and nulled in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private InteractColumnAdapter adapter;
    /**
     * Marks the view animated by the step now running; the end listener reads it to choose what
     * happens next.
     */
    private View animationView;
    private String mediaId;
    private HttpProxyCacheServer proxy;
    /**
     * videoSeekTo is stored in onPause and restored in onResume, so the first resume seeks to 0.
     */
    private int rightImgeLoctionX, rightImgeLoctionY, videoSeekTo = 0;


    /**
     * One listener shared by every ObjectAnimator and by the centre-line fade; the branch taken
     * depends on animationView at the moment the animation ends.
     */
    private AnimatorListenerAdapter moveAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (animationView == coreLine) {
                // After the centre line fades, the left image moves 305 px right while the right
                // image moves 305 px left, both over 500 ms, so the two meet.
                ObjectAnimator animator = ObjectAnimator.ofFloat(leftImge, "translationX", 0, 305);
                animator.setDuration(500);
                animator.start();

                animationView = rightImge;
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(rightImge, "translationX", 0, -305);
                animator2.setDuration(500);
                animator2.start();
                // Only the right-image animator gets the listener, so the next step runs once
                // rather than twice.
                animator2.addListener(moveAnimatorListener);

            } else if (animationView  == rightImge) {
                // The surface must be visible before setNetworkOpenPath, which checks visibility;
                // if the detail has not arrived yet, the 4150 branch starts playback later.
                surfaceView.setVisibility(View.VISIBLE);
                setNetworkOpenPath();
            } else if (animationView  == leftImge) {
                // Reached from onPlayerEnd once the left image has slid back; this hides the
                // video.
                surfaceView.setVisibility(View.INVISIBLE);
            } else if (animationView  == recyclerView) {
                // Window coordinates are read only now because the list has been laid out and its
                // holders exist.
                int[] location = new int[2];
                rightImge.getLocationInWindow(location);
                rightImgeLoctionX = location[0];
                rightImgeLoctionY = location[1];
                int rightImgeSize = rightImge.getWidth();

                rangeView.getLocationInWindow(location);
                int rangeX = location[0];
                int rangeY = location[1];
                int rangeWidth = rangeView.getWidth();
                int rangeHeight = rangeView.getHeight();
                for (int i = 0, count = adapter.getItemCount(); i < count; i++) {
                    MediaRelevanceBean bean = adapter.getData().get(i);
                    BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                    location = new int[2];
                    ImageView cover = holder.getView(R.id.column_cover);
                    // The real cover is hidden, and a DragImageView copy placed in dynamicLayout
                    // stands in for it.
                    cover.setVisibility(View.INVISIBLE);
                    cover.getLocationInWindow(location);
                    int coverSize = cover.getWidth();
                    int coverHeight = cover.getHeight();
                    int coverX = location[0];
                    int coverY = location[1];
                    DragImageView dragImageView = new DragImageView(InteractPlayActivity.this);
                    dragImageView.setDragDownUp(coverSize, dragImageView, cover, InteractPlayActivity.this);
                    // Centres the cover on the right image: with the right image at x=100 and 200
                    // px wide, a 120×80 cover ends at x=100+40=140 and y=rightY+60.
                    dragImageView.setEndTranslation(rightImgeLoctionX + (rightImgeSize - coverSize) / 2, rightImgeLoctionY + (rightImgeSize - coverHeight) / 2);
                    dragImageView.setImageDrawable(cover.getDrawable());
                    dragImageView.setOriginalLocation(coverX, coverY);
                    // The allowed drag area is passed as left, top, right and bottom edges taken
                    // from rangeView.
                    dragImageView.setRangeLoction(rangeX, rangeY, rangeX + rangeWidth, rangeY + rangeHeight);
                    dragImageView.setControlSize(coverSize, rightImgeSize);
                    // The bean rides along with the copy and comes back as the object in
                    // onUpCancel.
                    dragImageView.setDragDate(bean);
                    dragImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    dragImageView.setLayoutParams(new ViewGroup.LayoutParams(coverSize, coverHeight));
                    dynamicLayout.addView(dragImageView);

                }

            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Seeks to the position saved in onPause, then calls playOrNo, the same call onPause
        // makes.
        if (surfaceView != null) {
            surfaceView.seekTo(videoSeekTo);
            surfaceView.playOrNo();
        }
    }

    @Override
    public void initView() {

        VideoDataBean videoDataBean = getIntentObject(VideoDataBean.class);
        // Without a bean, mediaId stays null and initData sends no request.
        if (videoDataBean != null) {
            mediaId = videoDataBean.getMediaId();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        GridItemDecoration gridItemDecoration = new GridItemDecoration(LinearLayoutManager.VERTICAL, getResources().getDimensionPixelOffset(R.dimen.dp_12), false);
        recyclerView.addItemDecoration(gridItemDecoration);
        // The adapter starts empty and is filled by the 4149 result.
        adapter = new InteractColumnAdapter(null);
        recyclerView.setAdapter(adapter);

        // The guide animation stays up until the first drag move sets this preference in onMove.
        if (!SpUtil.getBoolean(InteractPlayActivity.this, "互动拖动模式引导", false)) {
            guideLayout.setVisibility(View.VISIBLE);
            interactGuide.getOptions().setDecodeGifImage(true);
            interactGuide.displayResourceImage(R.mipmap.hd_yd);
        }

        // Proxy used by the 4150 branch to turn a play URL into a cached local URL.
        proxy = App.getInstance().getProxy(this);

        surfaceView.setPlayerEndListener(this);

        AppUtils.setMediaPlayer(this, mediaPlayer = new MediaPlayer(), R.raw.czhcq_bgm, true);
    }

    @OnClick({R.id.top_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        // An empty or missing id makes no request, so the list stays empty.
        if (!TextUtils.isEmpty(mediaId)) {
            getPresenter().getCheckMediaRelevance(mediaId);
        }
    }

    /**
     * Set by the 4150 result and cleared in onPlayerEnd; setNetworkOpenPath plays only while it is
     * non-empty.
     */
    private String proxyUrl;

    @Override
    protected int getActionBarType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_interact_play;
    }


    @Override
    public void onNetWorkData(int code, Object data) {
        switch (code) {
            case 4149:
                List<MediaRelevanceBean> origin = AppUtils.castList(data, MediaRelevanceBean.class);

                // Keeps at most three items: a list of 5 yields the first 3 and a list of 2 yields
                // both. This is a view over origin, not a copy.
                List<MediaRelevanceBean> top3MediaList = origin.subList(0, Math.min(origin.size(), 3));
                adapter.setNewData(top3MediaList);
                if (top3MediaList.size() != 0) {
                    // The first related item's image fills the left slot.
                    ImageLoader.loadImage(this, top3MediaList.get(0).getMainUrl(), leftImge);
                }
                // Drag setup waits for layout so the cover holders and their positions exist.
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
                break;
            case 4150:
                MediaVideoDetail mediaVideoDetail = (MediaVideoDetail) data;
                if (mediaVideoDetail != null) {
                    // The player opens the local proxy URL rather than the remote one, so the
                    // stream is cached as it plays.
                    proxyUrl = proxy.getProxyUrl(mediaVideoDetail.getPlayUrl());
                    // Plays at once only if the slide has already made the surface visible;
                    // otherwise the right-image branch starts it.
                    setNetworkOpenPath();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs after the 250 ms pulse on the right image, fading the centre line over 300 ms
        // before the side images slide.
        animationView = coreLine;
        coreLine.animate().alpha(0).setDuration(300).setListener(moveAnimatorListener);

    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onPlayerEnd() {
        if (surfaceView != null) {
            // Undoes the centre-line fade so the next drop can fade it again.
            coreLine.setAlpha(1);

            // The left image returns in 100 ms and its end hides the surface; the right image
            // snaps back in 20 ms with no listener.
            animationView = leftImge;
            ObjectAnimator animator = ObjectAnimator.ofFloat(leftImge, "translationX", 305, 0);
            animator.addListener(moveAnimatorListener);
            animator.setDuration(100);
            animator.start();
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(rightImge, "translationX", -305, 0);
            animator2.setDuration(20);
            animator2.start();

            // Clears the fill-after scale left by the drop pulse before the right image is hidden.
            rightImge.clearAnimation();
            rightImge.invalidate();
            rightImge.setVisibility(View.GONE);
            // Brings back the drag layer so another choice can be made.
            dynamicLayout.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.GONE);
            // Cleared so a later visibility change cannot replay the finished video.
            proxyUrl = null;
        }
    }

    private void setNetworkOpenPath() {
        // Needs both a visible surface and a URL, so whichever of the slide end or the detail
        // arrival happens second starts playback.
        if (surfaceView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(proxyUrl)) {
            surfaceView.setNetworkOpenPath(proxyUrl, false, true);
        }
    }


    @Override
    public void onUpCancel(Object o, View... views) {
        // The object is the bean attached to the dropped copy; its follow id is requested as the
        // next video.
        MediaRelevanceBean bean = (MediaRelevanceBean) o;

        Map<String, String> map = new HashMap<>();
        map.put("mediaId", bean.getFollowId());

        getPresenter().getSonVideoDetail(map);

        coverView.setVisibility(View.VISIBLE);
        ImageView drag = (ImageView) views[0];
        // The right slot shows the dropped image while the pulse and slide run.
        rightImge.setImageDrawable(drag.getDrawable());
        rightImge.setVisibility(View.VISIBLE);
        ImageView target = (ImageView) views[1];

        for (int i = 0, count = adapter.getItemCount(); i < count; i++) {
            BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            ImageView imageView = holder.getView(R.id.column_cover);
            // Of the list covers, only the one matching the drop target is removed; the others
            // become visible again.
            imageView.setVisibility(target == imageView ? View.GONE : View.VISIBLE);
        }
        target.setVisibility(View.GONE);
        // The drag layer is hidden so no second drop can happen during playback.
        dynamicLayout.setVisibility(View.GONE);
        // Shrinks the right image from 105% to 100% around its centre over 250 ms; fill-after
        // keeps the end state and the end callback starts the fade.
        ScaleAnimation animation = new ScaleAnimation(1.05f, 1.0f, 1.05f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(250);
        animation.setFillAfter(true);
        animation.setAnimationListener(this);
        rightImge.startAnimation(animation);

    }

    @Override
    public void onMove() {
        // Only the first move records that the guide was seen and hides it; later moves do
        // nothing.
        if (!SpUtil.getBoolean(InteractPlayActivity.this, "互动拖动模式引导", false)) {
            SpUtil.putBoolean(InteractPlayActivity.this, "互动拖动模式引导", true);
            interactGuide.getOptions().setDecodeGifImage(false);
            guideLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Removed first because later layouts would otherwise add a second set of drag copies.
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        getMoveAnimator(new float[]{0, 0});
    }


    /**
     * With values 0 to 0 the list does not move; the 500 ms run only delays the recyclerView
     * branch that builds the drag copies.
     */
    private void getMoveAnimator(float[] values) {
        animationView = recyclerView;

        ObjectAnimator animator = ObjectAnimator.ofFloat(recyclerView, "translationX", values);
        animator.addListener(moveAnimatorListener);
        animator.setDuration(500);
        animator.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves progress after calling playOrNo so onResume can seek back to it.
        if (surfaceView != null) {
            surfaceView.playOrNo();
            videoSeekTo = surfaceView.getProgress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The background player is released once and nulled.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
