/*
 * Binds the pager into PastSingleColumnFragment and forwards clicks on the left_back and
 * right_back views to its click method. unbind clears the pager field and both listeners, and it
 * throws if called a second time.
 */
package com.zy.glb.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.NoScrollViewPager;

public class PastSingleColumnFragment_ViewBinding implements Unbinder {
  private PastSingleColumnFragment target;

  /**
   * The left_back view, kept so that unbind can detach its listener.
   */
  private View view7f09015d;

  /**
   * The right_back view, kept for the same reason.
   */
  private View view7f090215;

  public PastSingleColumnFragment_ViewBinding(final PastSingleColumnFragment target,
      View source) {
    this.target = target;

    View view;
    // Fails at bind time if the layout lacks a NoScrollViewPager with this id.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.left_back, "method 'click'");
    view7f09015d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_back, "method 'click'");
    view7f090215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PastSingleColumnFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;

    view7f09015d.setOnClickListener(null);
    view7f09015d = null;
    view7f090215.setOnClickListener(null);
    view7f090215 = null;
  }
}
