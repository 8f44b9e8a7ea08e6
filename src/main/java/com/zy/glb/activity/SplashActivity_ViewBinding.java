/*
 * Binds SplashActivity's surface view from the source view and clears that reference on unbind; no
 * click listener is attached, so unbind only nulls the field.
 */
package com.zy.glb.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.MySurfaceView;

/**
 *    desc   : app闪屏页
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", MySurfaceView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // Calling unbind a second time throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
  }
}
