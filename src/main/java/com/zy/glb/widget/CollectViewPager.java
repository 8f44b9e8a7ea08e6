/*
 * ViewPager that neither intercepts nor handles touches itself. Drags therefore pass through to
 * its pages and never change the page by swiping.
 */
package com.zy.glb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CollectViewPager extends ViewPager {
    public CollectViewPager(Context context) {
        super(context);
    }

    public CollectViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Touch-down position, recorded by dispatchTouchEvent on each ACTION_DOWN.
     */
    int downX = 0;
    int downY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // On each move, lets the parent intercept the gesture again, undoing any earlier
                // disallow request from a child.
                getParent().requestDisallowInterceptTouchEvent(false);
                System.out.println("=========================================================");
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
