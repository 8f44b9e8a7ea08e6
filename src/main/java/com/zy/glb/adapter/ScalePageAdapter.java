/*
 * Drives a home-page ViewPager carousel whose pages load head images with Fresco, from URLs built
 * by AppUtils.setBobyHeadurl. When a page's final image is set, its animated drawable is stored in
 * animatedDrawableMap under the page position and started only if that position is selectedPos.
 * setNotifyDataSetChanged updates selectedPos, pauses stored drawables and starts the one for the
 * new position. getItemPosition returns POSITION_NONE, which makes the pager rebuild every page
 * when notified.
 */
package com.zy.glb.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zy.glb.R;
import com.zy.glb.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页轮播适配器
 */
public class ScalePageAdapter extends PagerAdapter {

    private List<String> babyHeadUrl;
    /**
     * Read both by setNotifyDataSetChanged and by each load callback, so pages that finish loading
     * later still start or pause correctly.
     */
    private int selectedPos = 0;
    private Context mContext;
    /**
     * Written from the load callback; holds null for pages whose image is not animated.
     */
    private Map<Integer, AbstractAnimatedDrawable> animatedDrawableMap = new HashMap<>();

    public ScalePageAdapter(Context context, List<String> mData) {
        this.mContext = context;
        // Null input becomes an empty list so getCount returns 0.
        this.babyHeadUrl = (mData == null) ? new ArrayList<String>() : mData;
    }

    public void setNotifyDataSetChanged(int position) {
        selectedPos = position;
        if (animatedDrawableMap.size() != 0) {
            // Pauses the entries under keys 0 up to the map size minus one. Example: with entries
            // for positions 0, 1 and 2, the loop visits keys 0, 1 and 2.
            for (int i = 0; i < animatedDrawableMap.size(); i++) {
                if (animatedDrawableMap.get(i) != null) {
                    animatedDrawableMap.get(i).pause();
                }
            }
            // Returns early when the position has not loaded yet or its image is still.
            if (animatedDrawableMap.get(position) == null) return;
            animatedDrawableMap.get(position).start();
        }
    }

    /**
     * Hands out the held list itself, not a copy.
     */
    public List<String> getAdapterDate() {
        return babyHeadUrl;
    }


    @Override
    public int getCount() {
        return babyHeadUrl.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.adapter_viewpager_scale, null);
        SimpleDraweeView imageView = view.findViewById(R.id.baby_image);
        String bobyheadurl = AppUtils.setBobyHeadurl(babyHeadUrl.get(position), "1");
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(bobyheadurl).
                setControllerListener(new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        AbstractAnimatedDrawable animatedDrawable = (AbstractAnimatedDrawable) animatable;
                        if (animatedDrawable != null) {
                            if (position == selectedPos) {//判断当前选中的是否是第 position 个
                                animatedDrawable.start();
                            } else {
                                animatedDrawable.pause();
                            }
                        }
                        // Overwrites any earlier drawable for the same position, including with
                        // null.
                        animatedDrawableMap.put(position, animatedDrawable);
                    }
                })
                .build();
        imageView.setController(controller);
        view.setTag(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Forces each page to be destroyed and rebuilt on notifyDataSetChanged, which reruns its
        // image load.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
