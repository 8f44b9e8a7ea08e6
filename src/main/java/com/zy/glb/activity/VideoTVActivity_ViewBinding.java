/*
 * Fills the two view fields of VideoTVActivity from a source view and clears them again in unbind,
 * which throws if called a second time. No click listeners are attached, so there is nothing else
 * to detach.
 */
package com.zy.glb.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zy.glb.R;

import me.panpf.sketch.SketchImageView;

public class VideoTVActivity_ViewBinding implements Unbinder {
  private VideoTVActivity target;

  public VideoTVActivity_ViewBinding(VideoTVActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public VideoTVActivity_ViewBinding(VideoTVActivity target, View source) {
    this.target = target;

    // Throws if search_gif is missing or is not a SketchImageView.
    target.sketchGif = Utils.findRequiredViewAsType(source, R.id.search_gif, "field 'sketchGif'", SketchImageView.class);
    target.recyclerGrid = Utils.findRequiredViewAsType(source, R.id.recycler_grid, "field 'recyclerGrid'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VideoTVActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sketchGif = null;
    target.recyclerGrid = null;
  }
}
