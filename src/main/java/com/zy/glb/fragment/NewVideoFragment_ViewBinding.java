/*
 * Binds the NewVideoFragment views by id into its fields and routes clicks on the cover and play
 * views to its click method; unbind reverses both. Each lookup goes through ButterKnife's
 * required-view helpers, so a layout missing any of these ids fails while binding instead of
 * leaving a null field.
 */
package com.zy.glb.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.FontTextView;
import com.zy.glb.widget.VoiceView;

public class NewVideoFragment_ViewBinding implements Unbinder {
  private NewVideoFragment target;

  /**
   * Holds the video_cover view so that unbind can remove its click listener after the target's
   * fields are cleared.
   */
  private View view7f09030e;

  /**
   * Holds the egg_video_paly view for the same reason.
   */
  private View view7f0900e8;

  public NewVideoFragment_ViewBinding(final NewVideoFragment target, View source) {
    this.target = target;

    View view;
    target.newGifImage = Utils.findRequiredViewAsType(source, R.id.new_gif, "field 'newGifImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.video_cover, "field 'videoCover' and method 'click'");
    target.videoCover = Utils.castView(view, R.id.video_cover, "field 'videoCover'", ImageView.class);
    view7f09030e = view;
    // DebouncingOnClickListener ignores a click that arrives before it has re-enabled itself after
    // the previous one, so rapid repeat taps reach click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // This one view supplies both the videoPaly field, cast to VoiceView, and the click binding.
    view = Utils.findRequiredView(source, R.id.egg_video_paly, "field 'videoPaly' and method 'click'");
    target.videoPaly = Utils.castView(view, R.id.egg_video_paly, "field 'videoPaly'", VoiceView.class);
    view7f0900e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.guideRight = Utils.findRequiredViewAsType(source, R.id.guide_right, "field 'guideRight'", ImageView.class);
    target.videoName = Utils.findRequiredViewAsType(source, R.id.video_name, "field 'videoName'", FontTextView.class);
    target.videoDuration = Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'videoDuration'", FontTextView.class);
    target.rlGifLeft = Utils.findRequiredViewAsType(source, R.id.rl_gif_left, "field 'rlGifLeft'", ImageView.class);
    target.yfGifLeftTop = Utils.findRequiredViewAsType(source, R.id.yf_gif_left_top, "field 'yfGifLeftTop'", ImageView.class);
    target.yfGifBottom = Utils.findRequiredViewAsType(source, R.id.yf_gif_bottom, "field 'yfGifBottom'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewVideoFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newGifImage = null;
    target.videoCover = null;
    target.videoPaly = null;
    target.guideRight = null;
    target.videoName = null;
    target.videoDuration = null;
    target.rlGifLeft = null;
    target.yfGifLeftTop = null;
    target.yfGifBottom = null;

    // The anonymous listeners capture the fragment, so detaching them stops the views from keeping
    // it reachable after unbinding.
    view7f09030e.setOnClickListener(null);
    view7f09030e = null;
    view7f0900e8.setOnClickListener(null);
    view7f0900e8 = null;
  }
}
