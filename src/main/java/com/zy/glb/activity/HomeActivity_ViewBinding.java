/*
 * Connects HomeActivity's fields and its click method to a view tree. The constructor looks up
 * each view by id below the given root, casts it to the field's type, stores it in eleven activity
 * fields, and attaches a click listener to eight views. Every one of those listeners calls the
 * same target.click, passing the tapped view, so that method must tell the views apart by id.
 * unbind undoes all of this and may run only once per instance.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.FontTextView;
import com.zy.glb.widget.NiceImageView;

import me.panpf.sketch.SketchImageView;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, where it is set to null; that null is how a second
   * unbind is detected.
   */
  private HomeActivity target;

  /**
   * Each view7f... field keeps one view that got a listener, so unbind can detach it later; for
   * evaluate_btn, policy_btn, exit_btn and vip_bg this is the only reference held.
   */
  private View view7f090059;

  private View view7f090057;

  private View view7f09005a;

  private View view7f090058;

  private View view7f0900ee;

  private View view7f0901ec;

  private View view7f0900f1;

  private View view7f09032f;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs, or the lookups cannot find their ids.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error raised when the id is missing or the view
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.baby_door, "field 'babyDoor' and method 'click'");
    target.babyDoor = Utils.castView(view, R.id.baby_door, "field 'babyDoor'", SketchImageView.class);
    view7f090059 = view;
    // The debouncing listener drops extra clicks that arrive before its pending re-enable runs on
    // the main thread, so a fast double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar_image, "field 'avatarImage' and method 'click'");
    target.avatarImage = Utils.castView(view, R.id.avatar_image, "field 'avatarImage'", NiceImageView.class);
    view7f090057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These views get no handler, so they are found and cast in one call and no reference is kept
    // for unbind.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.vipImage = Utils.findRequiredViewAsType(source, R.id.vip_image, "field 'vipImage'", ImageView.class);
    target.userIphone = Utils.findRequiredViewAsType(source, R.id.user_iphone, "field 'userIphone'", TextView.class);
    target.babyName = Utils.findRequiredViewAsType(source, R.id.baby_name, "field 'babyName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.baby_image, "field 'babyImage' and method 'click'");
    target.babyImage = Utils.castView(view, R.id.baby_image, "field 'babyImage'", ImageView.class);
    view7f09005a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tipsTimer = Utils.findRequiredViewAsType(source, R.id.tips_timer, "field 'tipsTimer'", TextView.class);
    target.vipTime = Utils.findRequiredViewAsType(source, R.id.vip_time, "field 'vipTime'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.baby_btn, "field 'babyTips' and method 'click'");
    target.babyTips = Utils.castView(view, R.id.baby_btn, "field 'babyTips'", TextView.class);
    view7f090058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // measureView is kept as a plain View, so no type check is made.
    target.measureView = Utils.findRequiredView(source, R.id.measure_view, "field 'measureView'");
    // This view and the three after it have a click handler but no activity field.
    view = Utils.findRequiredView(source, R.id.evaluate_btn, "method 'click'");
    view7f0900ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.policy_btn, "method 'click'");
    view7f0901ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_btn, "method 'click'");
    view7f0900f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_bg, "method 'click'");
    view7f09032f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind call fails here instead of calling setOnClickListener on the already nulled
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from keeping references to views that unbind has
    // released.
    target.babyDoor = null;
    target.avatarImage = null;
    target.userName = null;
    target.vipImage = null;
    target.userIphone = null;
    target.babyName = null;
    target.babyImage = null;
    target.tipsTimer = null;
    target.vipTime = null;
    target.babyTips = null;
    target.measureView = null;

    // Removing each listener drops the inner object that captures target, so a late tap cannot
    // call click on a released activity.
    view7f090059.setOnClickListener(null);
    view7f090059 = null;
    view7f090057.setOnClickListener(null);
    view7f090057 = null;
    view7f09005a.setOnClickListener(null);
    view7f09005a = null;
    view7f090058.setOnClickListener(null);
    view7f090058 = null;
    view7f0900ee.setOnClickListener(null);
    view7f0900ee = null;
    view7f0901ec.setOnClickListener(null);
    view7f0901ec = null;
    view7f0900f1.setOnClickListener(null);
    view7f0900f1 = null;
    view7f09032f.setOnClickListener(null);
    view7f09032f = null;
  }
}
