/*
 * Connects NewVideoActivity's fields to the views of its layout and sends taps on the three top
 * buttons to its click method; unbind undoes this. The constructor looks up each view by id under
 * the source view and stores it in the activity, so those fields can be used only after
 * construction and until unbind. The three clickable views are also kept here because unbind must
 * detach their listeners as well as clear the activity's fields.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;
import com.zy.glb.R;
import com.zy.glb.widget.CustomViewPager;
import com.zy.glb.widget.VoiceView;

public class NewVideoActivity_ViewBinding implements Unbinder {
  private NewVideoActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity's own field for this view is
   * cleared separately.
   */
  private View topRightOneView;

  private View topBackView;

  private View topRightTwoView;

  /**
   * Binds against the window's decor view, so every id below must be present in the activity's
   * content once its layout has been set.
   */
  public NewVideoActivity_ViewBinding(NewVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewVideoActivity_ViewBinding(final NewVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the message names the field and the
    // method so the failure points to the binding that needs it.
    view = Utils.findRequiredView(source, R.id.top_right_one, "field 'topRightImage' and method 'click'");
    target.topRightImage = Utils.castView(view, R.id.top_right_one, "field 'topRightImage'", VoiceView.class);
    topRightOneView = view;
    // All three top buttons share target.click, which tells them apart by view id; the debouncing
    // listener drops rapid repeat clicks.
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
    view = Utils.findRequiredView(source, R.id.top_right_two, "field 'topRightImageTwo' and method 'click'");
    target.topRightImageTwo = Utils.castView(view, R.id.top_right_two, "field 'topRightImageTwo'", VoiceView.class);
    topRightTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.customViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'customViewPager'", CustomViewPager.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", PageIndicatorView.class);
    target.modellingGif = Utils.findRequiredViewAsType(source, R.id.boby_modelling_gif, "field 'modellingGif'", ImageView.class);
    target.bobyModellingView = Utils.findRequiredViewAsType(source, R.id.boby_modelling, "field 'bobyModellingView'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    NewVideoActivity target = this.target;
    // target is nulled on the first call, so calling unbind a second time throws instead of
    // running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRightImage = null;
    target.topBack = null;
    target.topRightImageTwo = null;
    target.customViewPager = null;
    target.indicatorView = null;
    target.modellingGif = null;
    target.bobyModellingView = null;

    topRightOneView.setOnClickListener(null);
    topRightOneView = null;
    topBackView.setOnClickListener(null);
    topBackView = null;
    topRightTwoView.setOnClickListener(null);
    topRightTwoView = null;
  }
}
