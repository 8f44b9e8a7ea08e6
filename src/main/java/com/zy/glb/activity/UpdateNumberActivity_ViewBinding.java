/*
 * Connects UpdateNumberActivity's annotated fields to views found in a layout and routes clicks on
 * the code button and the back button to its click method. unbind undoes all of it.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;

public class UpdateNumberActivity_ViewBinding implements Unbinder {
  private UpdateNumberActivity target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View view2131296851;

  private View view2131296945;

  public UpdateNumberActivity_ViewBinding(UpdateNumberActivity target) {
    // Searches the whole window content, so this constructor is only useful once the activity's
    // layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateNumberActivity_ViewBinding(final UpdateNumberActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.sms_code, "field 'smsCode' and method 'click'");
    target.smsCode = Utils.castView(view, R.id.sms_code, "field 'smsCode'", TextView.class);
    view2131296851 = view;
    // The debouncing listener drops repeated taps that arrive in quick succession before calling
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.editIphone = Utils.findRequiredViewAsType(source, R.id.edit_iphone, "field 'editIphone'", EditText.class);
    target.iphoneTipsImage = Utils.findRequiredViewAsType(source, R.id.iphone_tips_image, "field 'iphoneTipsImage'", ImageView.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    target.tipsCodeMsg = Utils.findRequiredViewAsType(source, R.id.tips_code_msg, "field 'tipsCodeMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_back, "method 'click'");
    view2131296945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateNumberActivity target = this.target;
    // A second unbind throws instead of doing nothing; the target is cleared first so this check
    // works.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smsCode = null;
    target.topTitle = null;
    target.editIphone = null;
    target.iphoneTipsImage = null;
    target.editCode = null;
    target.tipsCodeMsg = null;

    // Listeners are removed as well as fields so the views no longer reach the activity.
    view2131296851.setOnClickListener(null);
    view2131296851 = null;
    view2131296945.setOnClickListener(null);
    view2131296945 = null;
  }
}
