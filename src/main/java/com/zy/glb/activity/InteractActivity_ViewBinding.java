/*
 * Connects InteractActivity's six view fields to its layout and sends taps on the back and
 * settings views to its click method. unbind, allowed once, clears the fields and removes both
 * listeners.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.VoiceView;

public class InteractActivity_ViewBinding implements Unbinder {
  private InteractActivity target;

  /**
   * These two fields keep the views that got listeners so unbind can detach them.
   */
  private View view7f0902b7;

  private View view7f0902b1;

  public InteractActivity_ViewBinding(InteractActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public InteractActivity_ViewBinding(final InteractActivity target, View source) {
    this.target = target;

    View view;
    // The settings and back views each get both a field and a debounced listener that forwards the
    // tapped view to click.
    view = Utils.findRequiredView(source, R.id.top_right_one, "field 'topRightImage' and method 'click'");
    target.topRightImage = Utils.castView(view, R.id.top_right_one, "field 'topRightImage'", VoiceView.class);
    view7f0902b7 = view;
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
    // The remaining four views are found and cast without a handler.
    target.topRightImageTwo = Utils.findRequiredViewAsType(source, R.id.top_right_two, "field 'topRightImageTwo'", VoiceView.class);
    target.recyclerGrid = Utils.findRequiredViewAsType(source, R.id.recycler_grid, "field 'recyclerGrid'", RecyclerView.class);
    target.modellingGif = Utils.findRequiredViewAsType(source, R.id.boby_modelling_gif, "field 'modellingGif'", ImageView.class);
    target.bobyModellingView = Utils.findRequiredViewAsType(source, R.id.boby_modelling, "field 'bobyModellingView'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    InteractActivity target = this.target;
    // A second call fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRightImage = null;
    target.topBack = null;
    target.topRightImageTwo = null;
    target.recyclerGrid = null;
    target.modellingGif = null;
    target.bobyModellingView = null;

    // Detaching the listeners drops the objects that capture target.
    view7f0902b7.setOnClickListener(null);
    view7f0902b7 = null;
    view7f0902b1.setOnClickListener(null);
    view7f0902b1 = null;
  }
}
