/*
 * Binds FeedbackActivity's title, input and counter views, and routes clicks on submit, phone and
 * back to its click method through debouncing listeners. The three clickable views are kept here
 * so that unbind, which may run only once, can detach their listeners and clear the activity's
 * fields.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View view7f090274;

  private View view7f090287;

  private View view7f0902b1;

  /**
   * Looks the views up under the window's decor view, so the layout must already be set.
   */
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Each of these lookups throws if the id is missing or the view has the wrong type.
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.inputContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'inputContent'", EditText.class);
    target.numberTips = Utils.findRequiredViewAsType(source, R.id.number_tips, "field 'numberTips'", TextView.class);
    // These three views are not activity fields; they are found only to attach listeners and are
    // stored so unbind can remove them.
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'click'");
    view7f090274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tel_phone, "method 'click'");
    view7f090287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_back, "method 'click'");
    view7f0902b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing the target first makes a repeated unbind throw instead of touching already-nulled
    // views.
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitle = null;
    target.inputContent = null;
    target.numberTips = null;

    view7f090274.setOnClickListener(null);
    view7f090274 = null;
    view7f090287.setOnClickListener(null);
    view7f090287 = null;
    view7f0902b1.setOnClickListener(null);
    view7f0902b1 = null;
  }
}
