/*
 * Binds the share screen's views to a VideoShareActivity. The constructor finds the video view and
 * the list in the given root view and stores them on the activity. It then wires the close, QQ,
 * WeChat and Sina buttons so that every tap goes to target.click. The four button views are kept
 * in fields so that unbind can detach their listeners. unbind must follow binding and may run only
 * once.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;

public class VideoShareActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private VideoShareActivity target;

    /**
     * Close button, kept only so that unbind can remove its listener.
     */
    private View view7f0900a4;

    private View view7f0901fa;

    private View view7f090347;

    private View view7f09024d;

    public VideoShareActivity_ViewBinding(VideoShareActivity target) {
        // Searches from the window's decor view, so the window must already hold the inflated
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public VideoShareActivity_ViewBinding(final VideoShareActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, using the quoted description, if the id is missing or the
        // view has another type.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.close_btn, "method 'click'");
        view7f0900a4 = view;
        // The listener is debounced, so rapid repeat taps reach click once. All four buttons share
        // click, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qq_share, "method 'click'");
        view7f0901fa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wx_share, "method 'click'");
        view7f090347 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sina_share, "method 'click'");
        view7f09024d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VideoShareActivity target = this.target;
        // A second unbind fails here instead of dereferencing the button fields that were already
        // set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
        target.recyclerView = null;

        // Removing the listeners drops the anonymous classes' hold on the activity.
        view7f0900a4.setOnClickListener(null);
        view7f0900a4 = null;
        view7f0901fa.setOnClickListener(null);
        view7f0901fa = null;
        view7f090347.setOnClickListener(null);
        view7f090347 = null;
        view7f09024d.setOnClickListener(null);
        view7f09024d = null;
    }
}
