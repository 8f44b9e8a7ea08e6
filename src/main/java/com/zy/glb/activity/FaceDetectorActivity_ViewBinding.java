/*
 * Connects FaceDetectorActivity's @BindView fields and its click handler to views in the layout,
 * and undoes that in unbind. The constructor looks up each view by id and stores it in the
 * target's fields, and unbind sets those fields back to null. Both steps work on the same target
 * reference, which unbind clears.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.FontTextView;

public class FaceDetectorActivity_ViewBinding implements Unbinder {
  private FaceDetectorActivity target;

  private View view7f0902b1;

  public FaceDetectorActivity_ViewBinding(FaceDetectorActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public FaceDetectorActivity_ViewBinding(final FaceDetectorActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when a view is missing or has a different type, naming the field
    // in the message.
    target.snakeGif = Utils.findRequiredViewAsType(source, R.id.snake_gif, "field 'snakeGif'", ImageView.class);
    target.dinosaurGif = Utils.findRequiredViewAsType(source, R.id.dinosaur_gif, "field 'dinosaurGif'", ImageView.class);
    target.carGif = Utils.findRequiredViewAsType(source, R.id.car_gif, "field 'carGif'", ImageView.class);
    target.characterTopGif = Utils.findRequiredViewAsType(source, R.id.character_top_gif, "field 'characterTopGif'", ImageView.class);
    target.characterBotGif = Utils.findRequiredViewAsType(source, R.id.character_bot_gif, "field 'characterBotGif'", ImageView.class);
    target.downTimer = Utils.findRequiredViewAsType(source, R.id.down_timer, "field 'downTimer'", FontTextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.top_back, "method 'click'");
    view7f0902b1 = view;
    // A debouncing listener drops a repeat click that arrives too quickly and passes only one on
    // to target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FaceDetectorActivity target = this.target;
    // Clearing target makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.snakeGif = null;
    target.dinosaurGif = null;
    target.carGif = null;
    target.characterTopGif = null;
    target.characterBotGif = null;
    target.downTimer = null;
    target.frameLayout = null;

    // Detaching the listener stops the view from keeping a reference to the activity through the
    // anonymous listener.
    view7f0902b1.setOnClickListener(null);
    view7f0902b1 = null;
  }
}
