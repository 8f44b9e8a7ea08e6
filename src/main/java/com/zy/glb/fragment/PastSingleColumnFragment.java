/*
 * Shows five image sets in a looping pager and animates the set of the page on screen. loadImage
 * fetches each URL with Glide into one of five lists chosen by key "0" to "4". Once every list
 * holds an image, drawableMap maps each key to its list and the pager gets one page per list,
 * showing that list's first image. The pager then jumps far into its range so that both directions
 * can be paged. Page and visibility changes call setAnimStart, which turns the current page's list
 * into a looping frame animation; onPageSelected first stops the previous animation and puts that
 * page back on its first frame.
 */
package com.zy.glb.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zy.glb.R;
import com.zy.glb.action.FragmentBaseAction;
import com.zy.glb.adapter.PastSingleColumnAdapter;
import com.zy.glb.bean.ColumnCoverBean;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 过往集锦单一列表
 */
@Deprecated
public class PastSingleColumnFragment extends FragmentBaseAction implements ViewPager.OnPageChangeListener, NetWorkView {

    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;

    private ColumnCoverBean columnCoverBean;
    /**
     * Keys "0" to "4" point at the same list objects as oneDrawable to fiveDrawable, so images
     * that arrive after set-up still grow these lists.
     */
    private Map<String, List<Drawable>> drawableMap = new ArrayMap<>();
    private List<Drawable> oneDrawable = new ArrayList<>();
    private List<Drawable> twoDrawable = new ArrayList<>();
    private List<Drawable> threeDrawable = new ArrayList<>();
    private List<Drawable> fourDrawable = new ArrayList<>();
    private List<Drawable> fiveDrawable = new ArrayList<>();
    /**
     * Holds the first image of each non-empty list and is rebuilt on every image load. It becomes
     * the adapter data once it reaches five.
     */
    private List<Drawable> imagesDrawable;
    private ImageView animImage;
    private AnimationDrawable animationDrawable;
    /**
     * The key index, 0 to 4, of the page that animImage and animationDrawable belong to.
     */
    private int drawablePosition;
    private boolean isVisibleToUser;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_past_single_column;
    }

    @Override
    public void initView() {
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        getPresenter().getCheckColumnCoverUrl();
    }

    @OnClick({R.id.left_back, R.id.right_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                // left_back moves forward one page and right_back moves back one, both without
                // scroll animation. The large start page leaves room in either direction.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
                break;
            case R.id.right_back:
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
                break;
        }
    }

    @Override
    public void onNetWorkData(int code, Object object) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (isVisibleToUser) {
            // animImage stays null until setAnimStart has found a page view for the first time.
            if (animImage != null) {
                if (animationDrawable != null) {
                    animationDrawable.stop();
                    // Puts the page being left on its still first frame instead of a stopped
                    // animation.
                    List<Drawable> lastPageDrawables = drawableMap.get(String.valueOf(drawablePosition));
                    List<Drawable> lastPageFrames = new ArrayList<>(lastPageDrawables);
                    if (lastPageFrames.size() != 0) {
                        Drawable firstFrame = lastPageFrames.get(0);
                        animImage.setImageDrawable(firstFrame);
                    }
                    setAnimStart(position);
                }
            } else {
                // The page view may not exist yet right after a page change, so this tries now and
                // again after 50 ms. The retry either resets and restarts the animation through
                // the branch above or, if no page view has been found yet, tries once more.
                setAnimStart(position);
                handler.postDelayed(() -> onPageSelected(position), 50);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // The non-empty check keeps setAnimStart from taking a modulo by zero before loadImage has
        // filled drawableMap.
        if (isVisibleToUser && drawableMap.size() != 0) {
            setAnimStart(viewPager.getCurrentItem());
        }
    }

    private void setAnimStart(int position) {
        if (isVisibleToUser) {
            // Pager positions map to keys by modulo: the start page 16380 % 5 gives 0, and the
            // next page 16381 gives 1.
            drawablePosition = position % drawableMap.size();
            // Finds the page view tagged with this key index as an Integer. If none matches,
            // animImage and the previous animation are left as they were.
            View pageView = viewPager.findViewWithTag(drawablePosition);
            if (pageView != null) {
                animImage = pageView.findViewById(R.id.sing_image);
                List<Drawable> drawables = drawableMap.get(String.valueOf(drawablePosition));
                // The copy fixes the frame set at this moment, so images loaded later join the
                // next animation, not this one.
                List<Drawable> frames = new ArrayList<>(drawables);
                if (animImage != null) {
                    animationDrawable = new AnimationDrawable();
                    for (int i = 0; i < frames.size(); ++i) {
                        Drawable frame = frames.get(i);
                        // Each frame stays on screen for 2000 ms, so a list of five images cycles
                        // every 10 s.
                        animationDrawable.addFrame(frame, 2000);
                    }
                    //设置是否只循环播放一次
                    animationDrawable.setOneShot(false);
                    //设置图片播放的背景
                    animImage.setImageDrawable(animationDrawable);
                    // A hidden image gets the animation set on it but not started.
                    if (animImage.getVisibility() == View.VISIBLE) {
                        //开始播放
                        animationDrawable.start();
                    }
                }
            }
        }
    }

    /**
     * key chooses the list: "0" to "4" go to oneDrawable through fiveDrawable, and any other key
     * adds nothing but still reruns the set-up check. Several URLs may share a key, and each
     * becomes another frame. Frames are added in the order the loads finish.
     */
    public void loadImage(String key, String url) {
        Glide.with(getActivity())
                .load(url)
                .into(new CustomTarget<Drawable>() {

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if ("0".equals(key)) {
                            oneDrawable.add(resource);
                        } else if ("1".equals(key)) {
                            twoDrawable.add(resource);
                        } else if ("2".equals(key)) {
                            threeDrawable.add(resource);
                        } else if ("3".equals(key)) {
                            fourDrawable.add(resource);
                        } else if ("4".equals(key)) {
                            fiveDrawable.add(resource);
                        }
                        // Each page shows the first image of its key's list and animates the
                        // whole list. Set up once, when every key has an image.
                        List<List<Drawable>> lists = Arrays.asList(oneDrawable, twoDrawable, threeDrawable, fourDrawable, fiveDrawable);
                        imagesDrawable = new ArrayList<>();
                        for (List<Drawable> list : lists) {
                            if (list.size() != 0) {
                                imagesDrawable.add(list.get(0));
                            }
                        }
                        // Because drawableMap must be empty, set-up runs only once, even though
                        // every later image also passes the size check.
                        if (imagesDrawable.size() == 5 && drawableMap.size() == 0) {
                            for (int i = 0; i < lists.size(); i++) {
                                drawableMap.put(String.valueOf(i), lists.get(i));
                            }
                            viewPager.setAdapter(new PastSingleColumnAdapter(getActivity(), imagesDrawable));
                            // Integer division rounds down to a multiple of the page count: 16383
                            // / 5 = 3276, and 3276 × 5 = 16380, so the first page shown maps to
                            // key 0.
                            int page = (16383 / imagesDrawable.size()) * imagesDrawable.size();
                            viewPager.setCurrentItem(page);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    /**
     * Created on the thread that builds the fragment. It carries the 50 ms retries posted by
     * onPageSelected.
     */
    private Handler handler = new Handler();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing pending callbacks stops the retry loop from reaching the pager after
            // destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
