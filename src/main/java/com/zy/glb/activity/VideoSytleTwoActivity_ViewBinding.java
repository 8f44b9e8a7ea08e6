/*
 * Looks up the views of a VideoSytleTwoActivity inside a source view, stores them in the
 * activity's fields and attaches click handling, and unbind undoes both. Four views are also kept
 * in private fields here so their listeners can be removed later: the two top-right VoiceViews,
 * the back button and the play button. Taps on any of these four go to the activity's one click
 * method, which can tell them apart by view id. The other views are only assigned. unbind may run
 * once; a second call throws.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.VoiceView;

public class VideoSytleTwoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private VideoSytleTwoActivity target;

  /**
   * Kept only so unbind can detach the click listener. The matching activity field is cleared
   * separately.
   */
  private View topRightOneView;
  private View topRightTwoView;
  private View topBackView;
  private View videoPalyView;

  public VideoSytleTwoActivity_ViewBinding(VideoSytleTwoActivity activity) {
    // Searches from the window's decor view, so the ids are looked up across the whole window.
    this(activity, activity.getWindow().getDecorView());
  }

  public VideoSytleTwoActivity_ViewBinding(final VideoSytleTwoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error. castView then fails if the layout uses a type other than
    // VoiceView.
    view = Utils.findRequiredView(source, R.id.top_right_one, "field 'topRightImage' and method 'click'");
    target.topRightImage = Utils.castView(view, R.id.top_right_one, "field 'topRightImage'", VoiceView.class);
    topRightOneView = view;
    // The debouncing listener drops a repeated tap that arrives before the previous one has been
    // dispatched, so click gets one call per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_two, "field 'topRightImageTwo' and method 'click'");
    target.topRightImageTwo = Utils.castView(view, R.id.top_right_two, "field 'topRightImageTwo'", VoiceView.class);
    topRightTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_back, "field 'topBack' and method 'click'");
    target.topBack = Utils.castView(view, R.id.top_back, "field 'topBack'", VoiceView.class);
    topBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.videoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'videoCover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.video_paly, "field 'videoPaly' and method 'click'");
    target.videoPaly = Utils.castView(view, R.id.video_paly, "field 'videoPaly'", VoiceView.class);
    videoPalyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.videoMask = Utils.findRequiredViewAsType(source, R.id.video_mask, "field 'videoMask'", ImageView.class);
    target.recyclerGrid = Utils.findRequiredViewAsType(source, R.id.recycler_grid, "field 'recyclerGrid'", RecyclerView.class);
    target.videoFrame = Utils.findRequiredViewAsType(source, R.id.video_frame, "field 'videoFrame'", ImageView.class);
    target.videoName = Utils.findRequiredViewAsType(source, R.id.video_name, "field 'videoName'", TextView.class);
    target.constraintView = Utils.findRequiredViewAsType(source, R.id.gravity_center, "field 'constraintView'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    VideoSytleTwoActivity target = this.target;
    // A second unbind finds target already null and throws instead of repeating the clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRightImage = null;
    target.topRightImageTwo = null;
    target.topBack = null;
    target.videoCover = null;
    target.videoPaly = null;
    target.videoMask = null;
    target.recyclerGrid = null;
    target.videoFrame = null;
    target.videoName = null;
    target.constraintView = null;

    // Each listener is removed before its view reference is dropped. Each anonymous listener holds
    // the activity and would otherwise keep it reachable through the view.
    topRightOneView.setOnClickListener(null);
    topRightOneView = null;
    topRightTwoView.setOnClickListener(null);
    topRightTwoView = null;
    topBackView.setOnClickListener(null);
    topBackView = null;
    videoPalyView.setOnClickListener(null);
    videoPalyView = null;
  }
}
