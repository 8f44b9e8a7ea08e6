/*
 * Connects the player and button fields to views under a root view and routes back-button taps to
 * click with debouncing. The one-argument constructor uses the decor view as root. unbind nulls
 * both fields and detaches the listener, and throws if called twice.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.video.AppNoSeekVideoPlayer;

public class InteractTipsPlayActivity_ViewBinding implements Unbinder {
  private InteractTipsPlayActivity target;

  /**
   * Kept so unbind can remove the back button's listener.
   */
  private View view7f0902b1;

  public InteractTipsPlayActivity_ViewBinding(InteractTipsPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InteractTipsPlayActivity_ViewBinding(final InteractTipsPlayActivity target, View source) {
    this.target = target;

    View view;
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", AppNoSeekVideoPlayer.class);
    target.touchView = Utils.findRequiredViewAsType(source, R.id.touch_btn, "field 'touchView'", Button.class);
    view = Utils.findRequiredView(source, R.id.top_back, "method 'click'");
    view7f0902b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InteractTipsPlayActivity target = this.target;
    // The target is nulled first, so any second call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
    target.touchView = null;

    view7f0902b1.setOnClickListener(null);
    view7f0902b1 = null;
  }
}
