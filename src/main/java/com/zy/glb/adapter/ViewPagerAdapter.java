/*
 * Hands a caller-supplied list of fragments to a ViewPager by position; the list is kept by
 * reference, not copied.
 */
package com.zy.glb.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment 页面适配器。用旧的构造（BEHAVIOR_SET_USER_VISIBLE_HINT），页面切换时仍会调用
 * setUserVisibleHint，各页面靠它开始 / 停止动画。
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    @SuppressWarnings("deprecation")
    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages. getItem has no such guard and expects a position below
        // getCount.
        return mFragments == null ? 0 : mFragments.size();
    }
}
