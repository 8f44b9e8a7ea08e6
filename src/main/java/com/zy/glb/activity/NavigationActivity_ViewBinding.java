/*
 * ButterKnife binder for NavigationActivity. It finds the guide video view under the source view
 * and assigns it to surfaceView. It also attaches debouncing click listeners to video_btn,
 * interact_btn and favorites_btn, all forwarding to NavigationActivity.click, which picks the
 * target screen by id. The three buttons are kept in fields only so unbind can detach their
 * listeners; none of them is assigned to the activity.
 */
package com.zy.glb.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.MySurfaceView;

public class NavigationActivity_ViewBinding implements Unbinder {
    private NavigationActivity target;

    /**
     * Holds video_btn. view7f09013e holds interact_btn, and view7f0900f7 holds favorites_btn.
     */
    private View view7f09030d;

    private View view7f09013e;

    private View view7f0900f7;

    public NavigationActivity_ViewBinding(NavigationActivity target) {
        // Searches the decor view, so the top bar that NavigationActivity adds as a separate
        // window is out of reach here and is wired by hand in that activity.
        this(target, target.getWindow().getDecorView());
    }

    public NavigationActivity_ViewBinding(final NavigationActivity target, View source) {
        this.target = target;

        View view;
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'surfaceView'", MySurfaceView.class);
        view = Utils.findRequiredView(source, R.id.video_btn, "method 'click'");
        view7f09030d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.interact_btn, "method 'click'");
        view7f09013e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.favorites_btn, "method 'click'");
        view7f0900f7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        NavigationActivity target = this.target;
        // Clearing target first makes any later unbind throw before it reaches the already-cleared
        // view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.surfaceView = null;

        view7f09030d.setOnClickListener(null);
        view7f09030d = null;
        view7f09013e.setOnClickListener(null);
        view7f09013e = null;
        view7f0900f7.setOnClickListener(null);
        view7f0900f7 = null;
    }
}
