/*
 * Finds the baby video button in the activity's layout and sends its debounced clicks to
 * BabyRegionActivity.click. unbind removes that listener and clears the reference. It can run only
 * once, because a second call finds target null and throws.
 */
package com.zy.glb.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;

public class BabyRegionActivity_ViewBinding implements Unbinder {
  private BabyRegionActivity target;

  /**
   * This field holds the button so that unbind can detach its listener.
   */
  private View view7f08007b;

  public BabyRegionActivity_ViewBinding(BabyRegionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BabyRegionActivity_ViewBinding(final BabyRegionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.baby_video_btn, "method 'click'");
    view7f08007b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BabyRegionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // No activity fields were bound, so only the listener needs to be cleared.
    view7f08007b.setOnClickListener(null);
    view7f08007b = null;
  }
}
