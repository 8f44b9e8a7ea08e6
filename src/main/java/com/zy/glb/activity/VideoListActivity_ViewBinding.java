/*
 * Binds VideoListActivity's download image from a source view and routes its taps through a
 * debouncing listener to click(View). unbind clears the field and the listener, and it may run
 * only once.
 */
package com.zy.glb.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;

import me.panpf.sketch.SketchImageView;

public class VideoListActivity_ViewBinding implements Unbinder {
  private VideoListActivity target;

  private View downloadClickView;

  @UiThread
  public VideoListActivity_ViewBinding(VideoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoListActivity_ViewBinding(final VideoListActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method, so the same view is cast into the
    // field and also kept for unbinding.
    view = Utils.findRequiredView(source, R.id.download, "field 'downloadGif' and method 'click'");
    target.downloadGif = Utils.castView(view, R.id.download, "field 'downloadGif'", SketchImageView.class);
    downloadClickView = view;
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
    VideoListActivity target = this.target;
    // Target is cleared before anything else, so a repeated call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadGif = null;

    downloadClickView.setOnClickListener(null);
    downloadClickView = null;
  }
}
