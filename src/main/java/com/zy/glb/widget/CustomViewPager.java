/*
 * ViewPager that treats a nested plain ViewPager as horizontally scrollable only for touches to
 * the right of x = 400.
 */
package com.zy.glb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // The class name must match exactly, so subclasses get the default check. At x = 300 this
        // returns false.
        if (v.getClass().getName().equals("androidx.viewpager.widget.ViewPager")) {
            return x > 400;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
