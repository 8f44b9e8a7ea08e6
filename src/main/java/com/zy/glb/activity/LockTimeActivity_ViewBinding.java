/*
 * Binds LockTimeActivity's grid, two top buttons and tips view from a root view. Clicks on both
 * buttons go to the activity's single click method, which tells them apart by view id. Each button
 * is saved in its own field so unbind can remove its debouncing listener. unbind then nulls the
 * activity's fields and throws if it is called a second time.
 */
package com.zy.glb.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.VoiceView;

public class LockTimeActivity_ViewBinding implements Unbinder {
  private LockTimeActivity target;

  private View view7f0902b7;

  private View view7f0902b1;

  public LockTimeActivity_ViewBinding(LockTimeActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LockTimeActivity_ViewBinding(final LockTimeActivity target, View source) {
    this.target = target;

    target.recyclerGrid = Utils.findRequiredViewAsType(source, R.id.recycler_grid, "field 'recyclerGrid'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.top_right_one, "field 'topRightImage' and method 'click'");
    target.topRightImage = Utils.castView(view, R.id.top_right_one, "field 'topRightImage'", VoiceView.class);
    view7f0902b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The same local variable is reused; the first button was saved to its own field before this
    // reassignment, so it can still be unbound.
    view = Utils.findRequiredView(source, R.id.top_back, "field 'topBack' and method 'click'");
    target.topBack = Utils.castView(view, R.id.top_back, "field 'topBack'", VoiceView.class);
    view7f0902b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // leftTips is bound as a plain View with no click listener; initView later adjusts its margin.
    target.leftTips = Utils.findRequiredView(source, R.id.left_tips, "field 'leftTips'");
  }

  @Override
  public void unbind() {
    LockTimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerGrid = null;
    target.topRightImage = null;
    target.topBack = null;
    target.leftTips = null;

    view7f0902b7.setOnClickListener(null);
    view7f0902b7 = null;
    view7f0902b1.setOnClickListener(null);
    view7f0902b1 = null;
  }
}
