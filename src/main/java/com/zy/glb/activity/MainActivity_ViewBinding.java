/*
 * ButterKnife binder for MainActivity. The constructor looks up the surface view and both buttons
 * under the source view and assigns them to the activity's fields. It routes clicks on both
 * buttons to MainActivity.click through debouncing listeners. The clicked views are also kept, so
 * unbind can detach their listeners and clear every bound field.
 */
package com.zy.glb.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.MySurfaceView;
import com.zy.glb.widget.VoiceView;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Kept only so unbind can remove the click listener set on btn_left. view7f090080 does the
     * same for btn_right.
     */
    private View view7f09007f;

    private View view7f090080;

    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the search root, so only views in the activity's own
        // hierarchy can be bound.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", MySurfaceView.class);
        view = Utils.findRequiredView(source, R.id.btn_left, "field 'leftBtn' and method 'click'");
        target.leftBtn = Utils.castView(view, R.id.btn_left, "field 'leftBtn'", VoiceView.class);
        view7f09007f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'rightBtn' and method 'click'");
        target.rightBtn = Utils.castView(view, R.id.btn_right, "field 'rightBtn'", VoiceView.class);
        view7f090080 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind fails here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.surfaceView = null;
        target.leftBtn = null;
        target.rightBtn = null;

        view7f09007f.setOnClickListener(null);
        view7f09007f = null;
        view7f090080.setOnClickListener(null);
        view7f090080 = null;
    }
}
