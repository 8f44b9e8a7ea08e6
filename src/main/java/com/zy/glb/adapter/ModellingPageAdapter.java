/*
 * Pages a ViewPager through head images whose URLs are built by AppUtils.setBobyHeadurl, and plays
 * only the selected page's animation. instantiateItem loads each page with Fresco. Once the final
 * image is set, the page's animated drawable is stored in animatedDrawableMap by position, started
 * if that position equals selectedPos and paused otherwise. setNotifyDataSetChanged later moves
 * selectedPos, pausing the stored drawables and starting the new one. Because getItemPosition
 * returns POSITION_NONE, every page is rebuilt when the pager is told the data changed.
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
 * 外观adapter
 */
public class ModellingPageAdapter extends PagerAdapter {

    private List<String> babyHeadUrl;
    private Context mContext;
    /**
     * Position whose animation should run. The load callback reads it, so a page that finishes
     * loading after the selection changes still gets the right state.
     */
    private int selectedPos = 0;
    /**
     * Filled asynchronously from the Fresco callback; a value is null when the loaded image is not
     * animated.
     */
    private Map<Integer, AbstractAnimatedDrawable> animatedDrawableMap = new HashMap<>();

    public ModellingPageAdapter(Context mContext, List<String> babyHeadUrl) {
        this.mContext = mContext;
        // A null list becomes an empty one so getCount returns 0 instead of throwing.
        this.babyHeadUrl = (babyHeadUrl == null) ? new ArrayList<String>() : babyHeadUrl;
    }

    /**
     * Pauses every stored animation, then starts the one at position. If no page has finished
     * loading yet, nothing starts here; the page starts when its image loads.
     */
    public void setNotifyDataSetChanged(int position) {
        selectedPos = position;
        if (animatedDrawableMap.size() != 0) {
            for (AbstractAnimatedDrawable animatedDrawable : animatedDrawableMap.values()) {
                if (animatedDrawable != null) {
                    animatedDrawable.pause();
                }
            }
            // Covers both a position that never loaded and one that stored null for a still image.
            if (animatedDrawableMap.get(position) == null) return;
            animatedDrawableMap.get(position).start();
        }
    }

    /**
     * Returns the held list itself, not a copy.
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
        View view = View.inflate(mContext, R.layout.adapter_modelling, null);
        SimpleDraweeView imageView = view.findViewById(R.id.pager_image);
        String bobyheadurl = AppUtils.setBobyHeadurl(babyHeadUrl.get(position), "1");
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(bobyheadurl).
                setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        // The cast assumes Fresco hands back an AbstractAnimatedDrawable, or null,
                        // for this image.
                        AbstractAnimatedDrawable animatedDrawable = (AbstractAnimatedDrawable) animatable;
                        if (animatedDrawable != null) {
                            // At load time a page starts only if it is the selected one.
                            if (position == selectedPos) {
                                animatedDrawable.start();
                            } else {
                                animatedDrawable.pause();
                            }
                        }
                        // Stored even when null, replacing any earlier entry for the same
                        // position.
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
        // POSITION_NONE makes ViewPager destroy and re-instantiate each page on
        // notifyDataSetChanged, which also reruns the image load and its callback.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated page view itself as the key, so an identity
        // comparison matches a page to its key.
        return view == object;
    }
}
