/*
 * Binds VideoListPagerActivity's three header icons, its pager and its grid from a source view.
 * Each header icon is cast to VoiceView, stored in the activity and given a debouncing listener
 * that calls click(View), while the pager and grid are only looked up by type. The three clicked
 * views are kept so that unbind can remove their listeners, and unbind clears every field and may
 * run only once.
 */
package com.zy.glb.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.VoiceView;

public class VideoListPagerActivity_ViewBinding implements Unbinder {
  private VideoListPagerActivity target;

  private View topRightOneClickView;

  private View topRightTwoClickView;

  private View topBackClickView;

  @UiThread
  public VideoListPagerActivity_ViewBinding(VideoListPagerActivity target) {
    // Without an explicit root the decor view is searched, so the layout must contain all five
    // ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoListPagerActivity_ViewBinding(final VideoListPagerActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the method, so the quoted description names both
    // in any error.
    view = Utils.findRequiredView(source, R.id.top_right_one, "field 'topRightImage' and method 'click'");
    target.topRightImage = Utils.castView(view, R.id.top_right_one, "field 'topRightImage'", VoiceView.class);
    topRightOneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_two, "field 'topRightImageTwo' and method 'click'");
    target.topRightImageTwo = Utils.castView(view, R.id.top_right_two, "field 'topRightImageTwo'", VoiceView.class);
    topRightTwoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_back, "field 'topBack' and method 'click'");
    target.topBack = Utils.castView(view, R.id.top_back, "field 'topBack'", VoiceView.class);
    topBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The pager and the grid are both required, even though the activity shows only one of them at
    // a time.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.recyclerGrid = Utils.findRequiredViewAsType(source, R.id.recycler_grid, "field 'recyclerGrid'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListPagerActivity target = this.target;
    // The target is cleared before the fields, so a second call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRightImage = null;
    target.topRightImageTwo = null;
    target.topBack = null;
    target.viewPager = null;
    target.recyclerGrid = null;

    topRightOneClickView.setOnClickListener(null);
    topRightOneClickView = null;
    topRightTwoClickView.setOnClickListener(null);
    topRightTwoClickView = null;
    topBackClickView.setOnClickListener(null);
    topBackClickView = null;
  }
}
