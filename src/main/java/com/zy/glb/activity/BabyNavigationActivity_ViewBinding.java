/*
 * Binds a BabyNavigationActivity to the views in its layout. It stores two VoiceView fields and
 * three SketchImageView fields on the activity, and sends clicks from five views to the activity's
 * click method. The one-argument constructor searches the window's decor view, so it works only
 * after the content view is set. A missing id makes the Butter Knife lookup throw. unbind clears
 * the activity's fields and removes each listener. A second unbind throws IllegalStateException,
 * because target is already null by then.
 */
package com.zy.glb.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.VoiceView;

import me.panpf.sketch.SketchImageView;

public class BabyNavigationActivity_ViewBinding implements Unbinder {
  private BabyNavigationActivity target;

  /**
   * Each view7f… field keeps one clicked view so that unbind can remove its listener later.
   */
  private View view7f08009c;

  private View view7f0800aa;

  private View view7f0800b2;

  private View view7f080096;

  private View view7f0800af;

  public BabyNavigationActivity_ViewBinding(BabyNavigationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BabyNavigationActivity_ViewBinding(final BabyNavigationActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.top_back, "field 'mediaView' and method 'click'");
    target.mediaView = Utils.castView(view, R.id.top_back, "field 'mediaView'", VoiceView.class);
    view7f08009c = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so click is not called twice for one
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_one, "field 'topRightImage' and method 'click'");
    target.topRightImage = Utils.castView(view, R.id.top_right_one, "field 'topRightImage'", VoiceView.class);
    view7f0800aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.interactGif = Utils.findRequiredViewAsType(source, R.id.interact_gif, "field 'interactGif'", SketchImageView.class);
    target.videoGif = Utils.findRequiredViewAsType(source, R.id.video_gif, "field 'videoGif'", SketchImageView.class);
    target.favoritesGif = Utils.findRequiredViewAsType(source, R.id.favorites_gif, "field 'favoritesGif'", SketchImageView.class);
    // The three button views only need a listener, so they are kept here and never stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.video_btn, "method 'click'");
    view7f0800b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.interact_btn, "method 'click'");
    view7f080096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.favorites_btn, "method 'click'");
    view7f0800af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BabyNavigationActivity target = this.target;
    // Nulling target first means a repeated unbind fails at this guard instead of reaching the
    // listener fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaView = null;
    target.topRightImage = null;
    target.interactGif = null;
    target.videoGif = null;
    target.favoritesGif = null;

    view7f08009c.setOnClickListener(null);
    view7f08009c = null;
    view7f0800aa.setOnClickListener(null);
    view7f0800aa = null;
    view7f0800b2.setOnClickListener(null);
    view7f0800b2 = null;
    view7f080096.setOnClickListener(null);
    view7f080096 = null;
    view7f0800af.setOnClickListener(null);
    view7f0800af = null;
  }
}
