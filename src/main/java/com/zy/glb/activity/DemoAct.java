/*
 * Plays a video bundled with the app in a VideoView as soon as the view is set up, and has no data
 * to load.
 */
package com.zy.glb.activity;

import android.net.Uri;
import android.widget.VideoView;

import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;

public class DemoAct extends ActivityBaseAction {
    @Override
    protected int getActionBarType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.demo_activity;
    }

    @Override
    public void initView() {
        VideoView videoView = findViewById(R.id.video_view);

        // The URI is built from the package name and points at the raw resource named splash
        // inside this app's own package.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/raw/splash"));
        videoView.requestFocus();
        videoView.start();
    }

    @Override
    public void initData() {

    }
}
