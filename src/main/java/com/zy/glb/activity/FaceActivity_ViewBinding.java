/*
 * Binds FaceActivity's annotated view fields and its back-button click to the views in a layout,
 * and undoes that binding in unbind. The one-argument constructor uses the window's decor view as
 * the source. Each lookup fails if the id is missing or the view has the wrong type, and clicks on
 * top_back reach FaceActivity.click through a debouncing listener.
 */
package com.zy.glb.activity;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.FontTextView;

public class FaceActivity_ViewBinding implements Unbinder {
  private FaceActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View topBackView;

  public FaceActivity_ViewBinding(FaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FaceActivity_ViewBinding(final FaceActivity target, View source) {
    this.target = target;

    View view;
    // In these required lookups, the description string names the field in the error raised when
    // the view is absent.
    target.snakeGif = Utils.findRequiredViewAsType(source, R.id.snake_gif, "field 'snakeGif'", ImageView.class);
    target.dinosaurGif = Utils.findRequiredViewAsType(source, R.id.dinosaur_gif, "field 'dinosaurGif'", ImageView.class);
    target.carGif = Utils.findRequiredViewAsType(source, R.id.car_gif, "field 'carGif'", ImageView.class);
    target.characterTopGif = Utils.findRequiredViewAsType(source, R.id.character_top_gif, "field 'characterTopGif'", ImageView.class);
    target.characterBotGif = Utils.findRequiredViewAsType(source, R.id.character_bot_gif, "field 'characterBotGif'", ImageView.class);
    target.downTimer = Utils.findRequiredViewAsType(source, R.id.down_timer, "field 'downTimer'", FontTextView.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_preview, "field 'textureView'", TextureView.class);
    view = Utils.findRequiredView(source, R.id.top_back, "method 'click'");
    topBackView = view;
    // DebouncingOnClickListener passes clicks on through doClick while filtering out rapid
    // repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FaceActivity target = this.target;
    // A second unbind fails at once, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.snakeGif = null;
    target.dinosaurGif = null;
    target.carGif = null;
    target.characterTopGif = null;
    target.characterBotGif = null;
    target.downTimer = null;
    target.textureView = null;

    topBackView.setOnClickListener(null);
    topBackView = null;
  }
}
