/*
 * Binds BabyInfoActivity's views for Butter Knife. The constructor finds each view by id under a
 * root view, which defaults to the window's decor view, assigns it to the activity's fields and
 * routes clicks on five views to target.click through debouncing listeners. unbind clears the
 * fields and removes the listeners; a second call throws.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;

public class BabyInfoActivity_ViewBinding implements Unbinder {
  private BabyInfoActivity target;

  /**
   * Each view that gets a click listener is kept so unbind can remove the listener; the field
   * names follow the resource ids.
   */
  private View view7f090118;

  private View view7f09006a;

  private View view7f0900c4;

  private View view7f0902b1;

  private View view7f090274;

  @UiThread
  public BabyInfoActivity_ViewBinding(BabyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyInfoActivity_ViewBinding(final BabyInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string is
    // used in that error message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.container_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.gender_btn, "field 'gender' and method 'click'");
    target.gender = Utils.castView(view, R.id.gender_btn, "field 'gender'", TextView.class);
    view7f090118 = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so click is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_btn, "field 'birthday' and method 'click'");
    target.birthday = Utils.castView(view, R.id.birthday_btn, "field 'birthday'", TextView.class);
    view7f09006a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickname_edit, "field 'nickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.del_btn, "field 'delBtn' and method 'click'");
    target.delBtn = Utils.castView(view, R.id.del_btn, "field 'delBtn'", TextView.class);
    view7f0900c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // top_back and submit_btn only route clicks and have no field in the activity.
    view = Utils.findRequiredView(source, R.id.top_back, "method 'click'");
    view7f0902b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'click'");
    view7f090274 = view;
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
    BabyInfoActivity target = this.target;
    // target is cleared before the views, so the null check is what makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.gender = null;
    target.birthday = null;
    target.nickName = null;
    target.delBtn = null;

    // Removing the listeners stops detached views from calling back into the activity.
    view7f090118.setOnClickListener(null);
    view7f090118 = null;
    view7f09006a.setOnClickListener(null);
    view7f09006a = null;
    view7f0900c4.setOnClickListener(null);
    view7f0900c4 = null;
    view7f0902b1.setOnClickListener(null);
    view7f0902b1 = null;
    view7f090274.setOnClickListener(null);
    view7f090274 = null;
  }
}
