/*
 * ViewPager calls transformPage for every visible page while it scrolls; pages shrink from full
 * size down to 0.8 and, when isAlpha, fade down to 0.6 as they move away from the centre.
 */
package com.zy.glb.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 缩放切换效果：当前页原大小，两侧页缩小（可选变淡），让左右相邻的页露出在当前页旁边。
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.8f;
    /**
     * Used only when isAlpha is true.
     */
    private static final float MIN_ALPHA = 0.6f;

    /**
     * 两侧页是否同时变淡
     */
    private final boolean isAlpha;

    public ScalePageTransformer(boolean isAlpha) {
        this.isAlpha = isAlpha;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // position is 0 for the centred page and -1/1 for its neighbours. With page margins and
        // padding it is not a whole number, so the pages in between get in-between sizes.
        float distance = Math.min(1f, Math.abs(position));
        // Position 0.5 gives scale 0.9 and alpha 0.8; pages one step away or more stay at 0.8 and
        // 0.6.
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        if (isAlpha) {
            page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
        }
    }
}
