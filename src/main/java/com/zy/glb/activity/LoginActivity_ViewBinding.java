/*
 * Binds LoginActivity's top bar, code button, two edit fields, hint image and message text from a
 * root view, and routes clicks on three views to the activity's click method. The code button is
 * both a field and a click target. The WeChat and back buttons are click targets only, so no field
 * holds them. Each clickable view is saved so unbind can detach its listener after nulling the
 * fields, and a second unbind throws.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view7f090253;

  private View view7f090345;

  private View view7f0902b1;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'topBarLayout'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.sms_code, "field 'smsCode' and method 'click'");
    target.smsCode = Utils.castView(view, R.id.sms_code, "field 'smsCode'", TextView.class);
    view7f090253 = view;
    // The debouncing listener suppresses repeated quick clicks before calling click, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.editIphone = Utils.findRequiredViewAsType(source, R.id.edit_iphone, "field 'editIphone'", EditText.class);
    target.iphoneTipsImage = Utils.findRequiredViewAsType(source, R.id.iphone_tips_image, "field 'iphoneTipsImage'", ImageView.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    target.tipsCodeMsg = Utils.findRequiredViewAsType(source, R.id.tips_code_msg, "field 'tipsCodeMsg'", TextView.class);
    // wx_login and top_back must still exist in the layout, because findRequiredView throws when a
    // view is absent.
    view = Utils.findRequiredView(source, R.id.wx_login, "method 'click'");
    view7f090345 = view;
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
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarLayout = null;
    target.smsCode = null;
    target.editIphone = null;
    target.iphoneTipsImage = null;
    target.editCode = null;
    target.tipsCodeMsg = null;

    // Listeners are detached after the fields are cleared, using the views saved during binding.
    view7f090253.setOnClickListener(null);
    view7f090253 = null;
    view7f090345.setOnClickListener(null);
    view7f090345 = null;
    view7f0902b1.setOnClickListener(null);
    view7f0902b1 = null;
  }
}
