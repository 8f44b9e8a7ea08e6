/*
 * Shows a tappable slideshow of cover images that opens VideoSytleTwoActivity with the stored
 * video type. setDrawableUrl hands over a URL list, which onDownloadDraw works through one URL at
 * a time with Glide. Each finished image is added to drawableList and re-runs setUserVisibleHint.
 * That method rebuilds a looping frame animation from all loaded images when the page is visible,
 * shows the first image as a still when it is not, and does nothing before any image exists.
 * initData resumes downloading when URLs were left over because the fragment had no activity.
 */
package com.zy.glb.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.FragmentBaseAction;
import com.zy.glb.activity.VideoSytleTwoActivity;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.LoadingUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WarehouseFragment extends FragmentBaseAction {

    @BindView(R.id.sing_image)
    ImageView singImage;
    @BindView(R.id.loading_view)
    ImageView loadingView;
    @BindView(R.id.left_tips)
    View leftTips;

    private String videoType;
    /**
     * Rebuilt from scratch on every visible call, so newly arrived images join the loop.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Loaded images in arrival order; a failed URL adds nothing, so the list has no gaps.
     */
    private List<Drawable> drawableList = new ArrayList<>();
    /**
     * The caller's list, shrunk in place as each URL succeeds or fails.
     */
    private List<String> imageUrlList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_warehouse;
    }

    @Override
    public void initData() {
        // Cover URLs handed over before the fragment was attached are still in the list.
        if (imageUrlList != null) {
            onDownloadDraw();
        }
    }

    @Override
    public void initView() {
        // Shown until the first image is ready or the URL list runs out.
        LoadingUtil.showLoading(getActivity());
        if (AppUtils.isAllScreenDevice(getActivity())) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) leftTips.getLayoutParams();
            layoutParams.setMarginStart(App.getInstance().getStatusHeight());
            leftTips.setLayoutParams(layoutParams);
        }
        // Animated placeholder inside the page; it is hidden once the first image arrives.
        Glide.with(this)
                .asGif()
                .load(R.mipmap.loading_icon)
                .into(loadingView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With no image yet, the loader stays and singImage is left alone; this also covers calls
        // made before initView.
        if (drawableList.size() == 0) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        // The first finished image hides the loading indicator.
        LoadingUtil.hideLoading();
        if (isVisibleToUser) {
            animationDrawable = new AnimationDrawable();
            // With several images, playback starts at the second and wraps to the first last; e.g.
            // [A, B, C] gives frames B, C, A at 1200 ms each, a 3.6 s loop. A single image becomes
            // one frame.
            int offsetIndex = drawableList.size() > 1 ? 1 : 0;
            for (int i = offsetIndex; i < drawableList.size(); i++) {
                Drawable drawable = drawableList.get(i);
                animationDrawable.addFrame(drawable, 1200);
            }
            if (offsetIndex == 1) {
                Drawable drawable = drawableList.get(0);
                animationDrawable.addFrame(drawable, 1200);
            }
            // Loops until the page is hidden again.
            animationDrawable.setOneShot(false);
            singImage.setImageDrawable(animationDrawable);
            animationDrawable.start();
        } else {
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
            // A hidden page shows the first image as a still.
            Drawable drawable = drawableList.get(0);
            singImage.setImageDrawable(drawable);
        }
    }

    @OnClick(R.id.sing_image)
    public void click(View view) {
        if (view.getId() == R.id.sing_image) {
            // videoType is null until setDrawableUrl has run.
            startActivity(VideoSytleTwoActivity.class, videoType);
        }
    }

    public void setDrawableUrl(List<String> imageUrlList, String videoType) {
        // The list is stored by reference and downloading starts at once, continuing through
        // onDownloadDraw.
        this.imageUrlList = imageUrlList;
        this.videoType = videoType;
        onDownloadDraw();
    }

    // Loads the images one after another, each step taking the head of imageUrlList
    private void onDownloadDraw() {
        // The chain ends when no URLs are left, and the loading indicator goes even if none
        // loaded.
        if (imageUrlList.size() == 0) {
            LoadingUtil.hideLoading();
            return;
        }
        // Stops if the fragment is detached, and the remaining URLs stay in the list for initData.
        if (getActivity() == null) {
            return;
        }

        // DiskCacheStrategy.ALL keeps both the source data and the decoded resource on disk, so
        // later loads of the same URL can come from cache.
        Glide.with(Objects.requireNonNull(getActivity())).load(imageUrlList.get(0))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Removing the head before recursing is what advances the chain; without
                        // it the same URL would be requested again and again.
                        imageUrlList.remove(0);
                        drawableList.add(resource);
                        // Hides loading and shows the images: animated if the page is visible,
                        // else the first as a still.
                        setUserVisibleHint(getUserVisibleHint());
                        // The next URL is requested only after this one finishes, so images arrive
                        // in list order.
                        onDownloadDraw();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failed URL is dropped and skipped, so one bad link does not stop the
                        // rest.
                        imageUrlList.remove(0);
                        onDownloadDraw();
                    }
                });
    }
}
