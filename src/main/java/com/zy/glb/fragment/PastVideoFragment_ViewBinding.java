/*
 * Connects PastVideoFragment to its layout. The constructor looks up each bound view in source,
 * assigns it into the fragment's fields and routes cover clicks to click(). unbind reverses this
 * and may run only once per binding, since a second call throws.
 */
package com.zy.glb.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;

public class PastVideoFragment_ViewBinding implements Unbinder {
  private PastVideoFragment target;

  /**
   * Kept only so that unbind can detach the click listener from the cover view.
   */
  private View view7f0901da;

  public PastVideoFragment_ViewBinding(final PastVideoFragment target, View source) {
    this.target = target;

    View view;
    target.guideLeft = Utils.findRequiredViewAsType(source, R.id.guide_left, "field 'guideLeft'", ImageView.class);
    // The view is looked up once as a plain View because the same instance serves both the field
    // and the click handler.
    view = Utils.findRequiredView(source, R.id.past_video_image, "field 'videoCover' and method 'click'");
    target.videoCover = Utils.castView(view, R.id.past_video_image, "field 'videoCover'", ImageView.class);
    view7f0901da = view;
    // The debouncing listener collapses rapid repeated taps, so a burst of taps starts the
    // activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.rlGifLeftTop = Utils.findRequiredViewAsType(source, R.id.past_rl_gif_left_top, "field 'rlGifLeftTop'", ImageView.class);
    target.yfGifRight = Utils.findRequiredViewAsType(source, R.id.past_yf_gif_right, "field 'yfGifRight'", ImageView.class);
    target.yfGifBottom = Utils.findRequiredViewAsType(source, R.id.past_yf_gif_bottom, "field 'yfGifBottom'", ImageView.class);
  }

  @Override
  public void unbind() {
    PastVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a later unbind fail at the check above instead of nulling the
    // fields twice.
    this.target = null;

    target.guideLeft = null;
    target.videoCover = null;
    target.rlGifLeftTop = null;
    target.yfGifRight = null;
    target.yfGifBottom = null;

    view7f0901da.setOnClickListener(null);
    view7f0901da = null;
  }
}
