/*
 * Connects the activity's annotated fields to views found under a root view and routes back-button
 * taps to click. The one-argument constructor uses the window's decor view as that root. Each
 * lookup fails with an exception naming the field if the view is missing or of the wrong type.
 * unbind nulls every field and detaches the click listener, and a second call throws.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.MySurfaceView;

import me.panpf.sketch.SketchImageView;

public class InteractPlayActivity_ViewBinding implements Unbinder {
  private InteractPlayActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View view7f0902b1;

  public InteractPlayActivity_ViewBinding(InteractPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InteractPlayActivity_ViewBinding(final InteractPlayActivity target, View source) {
    this.target = target;

    View view;
    // The lookups run in declaration order and stop at the first view that is missing or of the
    // wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.dynamicLayout = Utils.findRequiredViewAsType(source, R.id.dynamic_layout, "field 'dynamicLayout'", RelativeLayout.class);
    target.coreLine = Utils.findRequiredView(source, R.id.core_line, "field 'coreLine'");
    target.leftImge = Utils.findRequiredViewAsType(source, R.id.left_imge, "field 'leftImge'", ImageView.class);
    target.rightImge = Utils.findRequiredViewAsType(source, R.id.right_imge, "field 'rightImge'", ImageView.class);
    target.topSpeedView = Utils.findRequiredView(source, R.id.top_speed, "field 'topSpeedView'");
    target.bottomSpeedView = Utils.findRequiredView(source, R.id.bottom_speed, "field 'bottomSpeedView'");
    target.coverView = Utils.findRequiredView(source, R.id.cover_view, "field 'coverView'");
    target.rangeView = Utils.findRequiredView(source, R.id.range_view, "field 'rangeView'");
    target.interactGuide = Utils.findRequiredViewAsType(source, R.id.interact_guide, "field 'interactGuide'", SketchImageView.class);
    target.guideLayout = Utils.findRequiredViewAsType(source, R.id.guide_layout, "field 'guideLayout'", RelativeLayout.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", MySurfaceView.class);
    view = Utils.findRequiredView(source, R.id.top_back, "method 'click'");
    view7f0902b1 = view;
    // The debouncing listener ignores repeated taps that arrive in quick succession, so click runs
    // at most once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InteractPlayActivity target = this.target;
    // The target is cleared before the fields, so a repeated unbind fails here instead of touching
    // nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.dynamicLayout = null;
    target.coreLine = null;
    target.leftImge = null;
    target.rightImge = null;
    target.topSpeedView = null;
    target.bottomSpeedView = null;
    target.coverView = null;
    target.rangeView = null;
    target.interactGuide = null;
    target.guideLayout = null;
    target.surfaceView = null;

    // Detaching the listener stops later taps from reaching a cleared activity.
    view7f0902b1.setOnClickListener(null);
    view7f0902b1 = null;
  }
}
