/*
 * A deprecated screen with no setup of its own; its only action is opening BabyNavigationActivity.
 */
package com.zy.glb.activity;

import android.view.View;

import butterknife.OnClick;

import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;

/**
 *  宝贝选择操作
 */
@Deprecated
public class BabyRegionActivity extends ActivityBaseAction  {

    @Override
    public int getLayoutId() {
        return R.layout.activity_baby_region;
    }

    @Override
    public void initView() {
    }


    @Override
    public void initData() {
    }

    /**
     * This is the only id wired to click, so the id check below always passes.
     */
    @OnClick({R.id.baby_video_btn})
    public void click(View v) {
        if(v.getId() == R.id.baby_video_btn) {
            startActivity(BabyNavigationActivity.class);
        }

    }
}
