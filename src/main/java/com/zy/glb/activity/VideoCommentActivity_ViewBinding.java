/*
 * Wires VideoCommentActivity to its layout: the constructor finds the image, grid and
 * refresh-layout views under a source view and stores them in the activity's fields. It then
 * attaches debouncing click listeners to the close button, the comment input and the root view,
 * and all three forward to the activity's click(View). The three clickable views are kept so that
 * unbind can detach their listeners, and unbind may run only once after construction.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zy.glb.R;

public class VideoCommentActivity_ViewBinding implements Unbinder {
  private VideoCommentActivity target;

  private View closeBtnClickView;

  private View commentInputClickView;

  private View rootClickView;

  @UiThread
  public VideoCommentActivity_ViewBinding(VideoCommentActivity target) {
    // With only the activity given, the window's decor view is the search root, so every id must
    // be present in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCommentActivity_ViewBinding(VideoCommentActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field or method when the id is missing or
    // the view has another type.
    target.defaultImage = Utils.findRequiredViewAsType(source, R.id.default_image, "field 'defaultImage'", ImageView.class);
    target.recyclerGrid = Utils.findRequiredViewAsType(source, R.id.recycler_grid, "field 'recyclerGrid'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'click'");
    closeBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_input, "method 'click'");
    commentInputClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.root_view, "method 'click'");
    rootClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCommentActivity target = this.target;
    // Target is cleared first, so a second unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.defaultImage = null;
    target.recyclerGrid = null;
    target.refreshLayout = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer reference it.
    closeBtnClickView.setOnClickListener(null);
    closeBtnClickView = null;
    commentInputClickView.setOnClickListener(null);
    commentInputClickView = null;
    rootClickView.setOnClickListener(null);
    rootClickView = null;
  }
}
