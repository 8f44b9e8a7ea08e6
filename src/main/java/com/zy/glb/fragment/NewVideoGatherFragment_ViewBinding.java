/*
 * Binds the NewVideoGatherFragment views by id into its fields and forwards clicks on the
 * egg_video_paly view to its click method. unbind clears the fields and removes that listener. The
 * required-view helpers make a layout missing any of these ids fail during binding.
 */
package com.zy.glb.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.FontTextView;

public class NewVideoGatherFragment_ViewBinding implements Unbinder {
  private NewVideoGatherFragment target;

  /**
   * Kept only so unbind can detach the click listener, since the fragment itself has no field for
   * this view.
   */
  private View view7f0900e8;

  public NewVideoGatherFragment_ViewBinding(final NewVideoGatherFragment target, View source) {
    this.target = target;

    View view;
    target.videoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'videoCover'", ImageView.class);
    target.videoName = Utils.findRequiredViewAsType(source, R.id.video_name, "field 'videoName'", FontTextView.class);
    target.videoDuration = Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'videoDuration'", FontTextView.class);
    target.yfGifLeft = Utils.findRequiredViewAsType(source, R.id.gather_yf_gif_left, "field 'yfGifLeft'", ImageView.class);
    target.yfGifRight = Utils.findRequiredViewAsType(source, R.id.gather_yf_gif_right, "field 'yfGifRight'", ImageView.class);
    target.yfGifBottom = Utils.findRequiredViewAsType(source, R.id.gather_yf_gif_bottom, "field 'yfGifBottom'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.egg_video_paly, "method 'click'");
    view7f0900e8 = view;
    // Rapid repeat clicks are filtered by DebouncingOnClickListener before they reach click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewVideoGatherFragment target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoCover = null;
    target.videoName = null;
    target.videoDuration = null;
    target.yfGifLeft = null;
    target.yfGifRight = null;
    target.yfGifBottom = null;

    view7f0900e8.setOnClickListener(null);
    view7f0900e8 = null;
  }
}
