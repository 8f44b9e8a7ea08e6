/*
 * Binds VideoStyleOneActivity's three header buttons, grid and refresh layout from a root view
 * into the activity's fields. Taps on the header buttons are routed to target.click. The button
 * views are kept so that unbind can detach their listeners and null the activity's fields. unbind
 * may run only once.
 */
package com.zy.glb.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zy.glb.R;
import com.zy.glb.widget.VoiceView;

public class VideoStyleOneActivity_ViewBinding implements Unbinder {
    private VideoStyleOneActivity target;

    /**
     * Settings button view, kept only for unbind.
     */
    private View view7f0902b7;

    private View view7f0902b9;

    private View view7f0902b1;

    public VideoStyleOneActivity_ViewBinding(VideoStyleOneActivity target) {
        // Searches from the window's decor view, so the layout must already be set on the window.
        this(target, target.getWindow().getDecorView());
    }

    public VideoStyleOneActivity_ViewBinding(final VideoStyleOneActivity target, View source) {
        this.target = target;

        View view;
        // Each header button is both a field and a click source. findRequiredView fails if the id
        // is absent, and castView fails if the view is not a VoiceView.
        view = Utils.findRequiredView(source, R.id.top_right_one, "field 'topRightImage' and method 'click'");
        target.topRightImage = Utils.castView(view, R.id.top_right_one, "field 'topRightImage'", VoiceView.class);
        view7f0902b7 = view;
        // The listener is debounced, so rapid repeat taps are suppressed. click tells the three
        // buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.top_right_two, "field 'topRightImageTwo' and method 'click'");
        target.topRightImageTwo = Utils.castView(view, R.id.top_right_two, "field 'topRightImageTwo'", VoiceView.class);
        view7f0902b9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.top_back, "field 'topBack' and method 'click'");
        target.topBack = Utils.castView(view, R.id.top_back, "field 'topBack'", VoiceView.class);
        view7f0902b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // These two are fields only and get no listener.
        target.recyclerGrid = Utils.findRequiredViewAsType(source, R.id.recycler_grid, "field 'recyclerGrid'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        VideoStyleOneActivity target = this.target;
        // Guards against a second unbind, which would otherwise dereference the button fields
        // after they were set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topRightImage = null;
        target.topRightImageTwo = null;
        target.topBack = null;
        target.recyclerGrid = null;
        target.refreshLayout = null;

        // Detaching the listeners releases their hold on the activity.
        view7f0902b7.setOnClickListener(null);
        view7f0902b7 = null;
        view7f0902b9.setOnClickListener(null);
        view7f0902b9 = null;
        view7f0902b1.setOnClickListener(null);
        view7f0902b1 = null;
    }
}
