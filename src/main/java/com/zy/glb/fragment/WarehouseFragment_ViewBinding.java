/*
 * Binds a WarehouseFragment's views: the constructor finds three required views in the source
 * layout, assigns them to the fragment's fields, and attaches a debounced click handler on the
 * sing image that forwards to the fragment's click method. unbind reverses this by clearing the
 * fields and removing the click listener.
 */
package com.zy.glb.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;

public class WarehouseFragment_ViewBinding implements Unbinder {
  private WarehouseFragment target;

  private View view7f09024e;

  public WarehouseFragment_ViewBinding(final WarehouseFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sing_image, "field 'singImage' and method 'click'");
    target.singImage = Utils.castView(view, R.id.sing_image, "field 'singImage'", ImageView.class);
    view7f09024e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.leftTips = Utils.findRequiredView(source, R.id.left_tips, "field 'leftTips'");
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ImageView.class);
  }

  @Override
  public void unbind() {
    WarehouseFragment target = this.target;
    // Clearing target makes a second unbind fail loudly here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singImage = null;
    target.leftTips = null;
    target.loadingView = null;

    view7f09024e.setOnClickListener(null);
    view7f09024e = null;
  }
}
