/*
 * Attaches VideoMaxFragment to its layout. The constructor finds each required view, assigns it
 * into the fragment's fields and routes clicks on the play button, the more button and the close
 * button to the fragment's click method. unbind undoes this: it nulls the fragment fields,
 * detaches the three listeners and throws if called a second time.
 */
package com.zy.glb.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.VoiceView;

public class VideoMaxFragment_ViewBinding implements Unbinder {
  private VideoMaxFragment target;

  /**
   * view7f09031b, view7f09019b and view7f0900a4 hold the three clickable views only so that unbind
   * can remove their listeners.
   */
  private View view7f09031b;

  private View view7f09019b;

  private View view7f0900a4;

  public VideoMaxFragment_ViewBinding(final VideoMaxFragment target, View source) {
    this.target = target;

    View view;
    target.videoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'videoCover'", ImageView.class);
    // Looked up as a plain View so that the same instance is cast into the field and also gets the
    // click listener.
    view = Utils.findRequiredView(source, R.id.video_paly, "field 'videoPaly' and method 'click'");
    target.videoPaly = Utils.castView(view, R.id.video_paly, "field 'videoPaly'", VoiceView.class);
    view7f09031b = view;
    // Debouncing collapses rapid repeated taps, so one burst of taps opens one dialog or one
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.videoMask = Utils.findRequiredViewAsType(source, R.id.video_mask, "field 'videoMask'", ImageView.class);
    target.recyclerGrid = Utils.findRequiredViewAsType(source, R.id.recycler_grid, "field 'recyclerGrid'", RecyclerView.class);
    target.moreLayout = Utils.findRequiredViewAsType(source, R.id.more_layout, "field 'moreLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.more_btn, "field 'moreImage' and method 'click'");
    target.moreImage = Utils.castView(view, R.id.more_btn, "field 'moreImage'", ImageView.class);
    view7f09019b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // close_btn has no field in the fragment and is bound only for its click, so this reference is
    // the only one kept.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'click'");
    view7f0900a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoMaxFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind hits the check above and throws.
    this.target = null;

    target.videoCover = null;
    target.videoPaly = null;
    target.videoMask = null;
    target.recyclerGrid = null;
    target.moreLayout = null;
    target.moreImage = null;

    // Listeners are removed so that the views no longer call into the fragment after unbinding.
    view7f09031b.setOnClickListener(null);
    view7f09031b = null;
    view7f09019b.setOnClickListener(null);
    view7f09019b = null;
    view7f0900a4.setOnClickListener(null);
    view7f0900a4 = null;
  }
}
