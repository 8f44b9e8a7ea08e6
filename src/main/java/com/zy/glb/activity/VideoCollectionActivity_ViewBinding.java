/*
 * ButterKnife binding for VideoCollectionActivity. The constructor finds each bound view by id in
 * the source view, casts it to the field's declared type, and gives the four buttons debounced
 * click listeners that forward to target.onClick. unbind undoes all of this: it nulls the fields
 * and removes the listeners.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zy.glb.R;
import com.zy.glb.widget.MyDrawingBoard;
import com.zy.glb.widget.NiceImageView;
import com.zy.glb.widget.VoiceView;

public class VideoCollectionActivity_ViewBinding implements Unbinder {
  private VideoCollectionActivity target;

  /**
   * These fields keep the views that got click listeners so that unbind can detach them.
   */
  private View view7f0901de;

  private View view7f0900ec;

  private View view7f09011e;

  private View view7f0900a4;

  public VideoCollectionActivity_ViewBinding(VideoCollectionActivity target) {
    // The one-argument form uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws if an id is absent, so the activity's layout must already be set.
   */
  public VideoCollectionActivity_ViewBinding(final VideoCollectionActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.drawingBoardView = Utils.findRequiredViewAsType(source, R.id.drawing_board_view, "field 'drawingBoardView'", RelativeLayout.class);
    target.baseMapImage = Utils.findRequiredViewAsType(source, R.id.base_map_image, "field 'baseMapImage'", NiceImageView.class);
    target.upperStoryImage = Utils.findRequiredViewAsType(source, R.id.upper_story_image, "field 'upperStoryImage'", NiceImageView.class);
    // pen_edit is both a field and a click target, so it is found once, cast for the field, and
    // kept for unbinding.
    view = Utils.findRequiredView(source, R.id.pen_edit, "field 'penEdit' and method 'onClick'");
    target.penEdit = Utils.castView(view, R.id.pen_edit, "field 'penEdit'", VoiceView.class);
    view7f0901de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.erase_edit, "field 'eraseEdit' and method 'onClick'");
    target.eraseEdit = Utils.castView(view, R.id.erase_edit, "field 'eraseEdit'", VoiceView.class);
    view7f0900ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerGrid = Utils.findRequiredViewAsType(source, R.id.recycler_grid, "field 'recyclerGrid'", RecyclerView.class);
    target.myDrawingBoard = Utils.findRequiredViewAsType(source, R.id.drawing_board, "field 'myDrawingBoard'", MyDrawingBoard.class);
    view = Utils.findRequiredView(source, R.id.graffiti_ok, "field 'graffitiOk' and method 'onClick'");
    target.graffitiOk = Utils.castView(view, R.id.graffiti_ok, "field 'graffitiOk'", VoiceView.class);
    view7f09011e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // close_btn only gets a click listener and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    view7f0900a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoCollectionActivity target = this.target;
    // A second call to unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.drawingBoardView = null;
    target.baseMapImage = null;
    target.upperStoryImage = null;
    target.penEdit = null;
    target.eraseEdit = null;
    target.recyclerGrid = null;
    target.myDrawingBoard = null;
    target.graffitiOk = null;

    // Removing the listeners stops the views from holding a reference to the activity through the
    // callbacks.
    view7f0901de.setOnClickListener(null);
    view7f0901de = null;
    view7f0900ec.setOnClickListener(null);
    view7f0900ec = null;
    view7f09011e.setOnClickListener(null);
    view7f09011e = null;
    view7f0900a4.setOnClickListener(null);
    view7f0900a4 = null;
  }
}
