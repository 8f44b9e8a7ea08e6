/*
 * Binds the R.id.jz_video view to VideoPlayActivity.jzvdStd and clears it again on unbind.
 * findRequiredViewAsType fails when the view is missing or of another type, and a second unbind
 * throws because target is nulled by the first.
 */
package com.zy.glb.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.video.AppVideoPlayer;

public class VideoPlayActivity_ViewBinding implements Unbinder {
    private VideoPlayActivity target;

    public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
        // Without a given source view, the activity's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
        this.target = target;

        target.jzvdStd = Utils.findRequiredViewAsType(source,
                R.id.jz_video, "field 'jzvdStd'", AppVideoPlayer.class);
    }

    @Override
    public void unbind() {
        VideoPlayActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.jzvdStd = null;
    }
}
