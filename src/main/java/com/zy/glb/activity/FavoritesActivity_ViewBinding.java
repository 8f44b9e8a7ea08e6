/*
 * Binds a favorites screen's views and click handlers onto a FavoritesActivity and releases them
 * again. The constructor looks up each view id in a source view, assigns most of them to the
 * activity's fields, and attaches debouncing click listeners that forward to the activity's click
 * or onReplaceClick method. Views that get a listener are also kept in this object's own fields,
 * so that unbind can detach the listeners later. unbind may run only once, because it nulls every
 * reference, including the target.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.VoiceView;

public class FavoritesActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and a second unbind call detects that and
   * throws.
   */
  private FavoritesActivity target;

  /**
   * Each view… field keeps a view that received a click listener, only so that unbind can remove
   * it; views bound only to target fields are not kept here.
   */
  private View view7f0902b7;

  private View view7f0902b1;

  private View view7f0900e7;

  private View view7f0900a7;

  private View view7f090154;

  private View view7f09020d;

  private View view7f090205;

  private View view7f09020b;

  private View view7f090208;

  private View view7f09020a;

  private View view7f09020c;

  private View view7f090206;

  private View view7f090207;

  private View view7f090203;

  private View view7f090209;

  /**
   * Searches the activity window's decor view, so the layout must already be set on the activity
   * or the required-view lookups below fail.
   */
  public FavoritesActivity_ViewBinding(FavoritesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException, with its description string in the message, if the
   * id is missing; castView and findRequiredViewAsType also throw if the view is not of the
   * requested class.
   */
  public FavoritesActivity_ViewBinding(final FavoritesActivity target, View source) {
    this.target = target;

    View view;
    // top_right_one becomes both the topRightImage field, which must be a VoiceView, and a click
    // source for click.
    view = Utils.findRequiredView(source, R.id.top_right_one, "field 'topRightImage' and method 'click'");
    target.topRightImage = Utils.castView(view, R.id.top_right_one, "field 'topRightImage'", VoiceView.class);
    view7f0902b7 = view;
    // ButterKnife's debouncing listener shares one enabled flag across all such listeners, so a
    // second click anywhere is ignored until the main thread re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_back, "field 'topBack' and method 'click'");
    target.topBack = Utils.castView(view, R.id.top_back, "field 'topBack'", VoiceView.class);
    view7f0902b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // modellingGif is a field only; it has no listener, so unbind just nulls it.
    target.modellingGif = Utils.findRequiredViewAsType(source, R.id.boby_modelling_gif, "field 'modellingGif'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.egg_bg, "field 'eggBackground' and method 'click'");
    target.eggBackground = Utils.castView(view, R.id.egg_bg, "field 'eggBackground'", ImageView.class);
    view7f0900e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These plain field bindings store no reference here; unbind only clears the target fields.
    target.videoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'videoCover'", ImageView.class);
    target.ipadBase = Utils.findRequiredViewAsType(source, R.id.ipad_base, "field 'ipadBase'", ImageView.class);
    target.wholeImage = Utils.findRequiredViewAsType(source, R.id.room_img, "field 'wholeImage'", ImageView.class);
    target.wallpaperImage = Utils.findRequiredViewAsType(source, R.id.wall_frame, "field 'wallpaperImage'", ImageView.class);
    target.paintingImge = Utils.findRequiredViewAsType(source, R.id.painting_imge, "field 'paintingImge'", ImageView.class);
    target.ipadImge = Utils.findRequiredViewAsType(source, R.id.ipad_imge, "field 'ipadImge'", ImageView.class);
    target.lampImge = Utils.findRequiredViewAsType(source, R.id.lamp_imge, "field 'lampImge'", ImageView.class);
    target.framesImge = Utils.findRequiredViewAsType(source, R.id.frames_imge, "field 'framesImge'", ImageView.class);
    target.carpetImge = Utils.findRequiredViewAsType(source, R.id.carpet_imge, "field 'carpetImge'", ImageView.class);
    target.bookImge = Utils.findRequiredViewAsType(source, R.id.book_imge, "field 'bookImge'", ImageView.class);
    target.bucketImge = Utils.findRequiredViewAsType(source, R.id.bucket_imge, "field 'bucketImge'", ImageView.class);
    target.buildingBlocksImge = Utils.findRequiredViewAsType(source, R.id.building_blocks_imge, "field 'buildingBlocksImge'", ImageView.class);
    target.roomAll = Utils.findRequiredViewAsType(source, R.id.room_all, "field 'roomAll'", ConstraintLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.frame_recycler, "field 'recyclerView'", RecyclerView.class);
    // From here on, views are looked up only to attach listeners; none of them becomes a field of
    // the activity.
    view = Utils.findRequiredView(source, R.id.collection_layout, "method 'click'");
    view7f0900a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lamp_btn, "method 'click'");
    view7f090154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // All nine replace_* views forward to the same onReplaceClick, which receives the clicked view
    // so it can tell them apart.
    view = Utils.findRequiredView(source, R.id.replace_wallpaper, "method 'onReplaceClick'");
    view7f09020d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplaceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.replace_bucket, "method 'onReplaceClick'");
    view7f090205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplaceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.replace_ipad, "method 'onReplaceClick'");
    view7f09020b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplaceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.replace_frame, "method 'onReplaceClick'");
    view7f090208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplaceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.replace_frame_two, "method 'onReplaceClick'");
    view7f09020a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplaceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.replace_lamp, "method 'onReplaceClick'");
    view7f09020c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplaceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.replace_building_blocks, "method 'onReplaceClick'");
    view7f090206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplaceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.replace_carpet, "method 'onReplaceClick'");
    view7f090207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplaceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.replace_book, "method 'onReplaceClick'");
    view7f090203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplaceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.replace_frame_there, "method 'onReplaceClick'");
    view7f090209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplaceClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the target into a local and clears the field first, so any later unbind call hits the
    // null check.
    FavoritesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field on the activity so it holds no views after unbinding.
    target.topRightImage = null;
    target.topBack = null;
    target.modellingGif = null;
    target.eggBackground = null;
    target.videoCover = null;
    target.ipadBase = null;
    target.wholeImage = null;
    target.wallpaperImage = null;
    target.paintingImge = null;
    target.ipadImge = null;
    target.lampImge = null;
    target.framesImge = null;
    target.carpetImge = null;
    target.bookImge = null;
    target.bucketImge = null;
    target.buildingBlocksImge = null;
    target.roomAll = null;
    target.recyclerView = null;

    // Each stored view has its listener removed before the reference is dropped; otherwise the
    // listener, which captures the activity, would stay attached to the view.
    view7f0902b7.setOnClickListener(null);
    view7f0902b7 = null;
    view7f0902b1.setOnClickListener(null);
    view7f0902b1 = null;
    view7f0900e7.setOnClickListener(null);
    view7f0900e7 = null;
    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
    view7f090154.setOnClickListener(null);
    view7f090154 = null;
    view7f09020d.setOnClickListener(null);
    view7f09020d = null;
    view7f090205.setOnClickListener(null);
    view7f090205 = null;
    view7f09020b.setOnClickListener(null);
    view7f09020b = null;
    view7f090208.setOnClickListener(null);
    view7f090208 = null;
    view7f09020a.setOnClickListener(null);
    view7f09020a = null;
    view7f09020c.setOnClickListener(null);
    view7f09020c = null;
    view7f090206.setOnClickListener(null);
    view7f090206 = null;
    view7f090207.setOnClickListener(null);
    view7f090207 = null;
    view7f090203.setOnClickListener(null);
    view7f090203 = null;
    view7f090209.setOnClickListener(null);
    view7f090209 = null;
  }
}
