/*
 * Connects a BindingActivity's views to its fields and sends taps on the SMS-code view and the
 * back button to the activity's click method. unbind undoes all of this. The one-argument
 * constructor searches the window's decor view. The two-argument constructor finds each view by id
 * and fails if the view is missing or of the wrong type. unbind may run only once per binding,
 * because a second call throws.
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

public class BindingActivity_ViewBinding implements Unbinder {
  private BindingActivity target;

  /**
   * Kept so that unbind can remove the click listener after the smsCode field on the activity has
   * been set to null.
   */
  private View smsCodeView;

  private View topBackView;

  public BindingActivity_ViewBinding(BindingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindingActivity_ViewBinding(final BindingActivity target, View source) {
    this.target = target;

    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'topBarLayout'", ConstraintLayout.class);
    View view;
    // One lookup serves both the smsCode field and the click listener, and castView then checks
    // that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.sms_code, "field 'smsCode' and method 'click'");
    target.smsCode = Utils.castView(view, R.id.sms_code, "field 'smsCode'", TextView.class);
    smsCodeView = view;
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // double tap runs click only once.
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
    // The back button has no field on the activity, so only its view is kept here, for unbind.
    view = Utils.findRequiredView(source, R.id.top_back, "method 'click'");
    topBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindingActivity target = this.target;
    // A null target means unbind has already run, so a repeated call fails instead of touching
    // views that were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarLayout = null;
    target.smsCode = null;
    target.editIphone = null;
    target.iphoneTipsImage = null;
    target.editCode = null;
    target.tipsCodeMsg = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listeners.
    smsCodeView.setOnClickListener(null);
    smsCodeView = null;
    topBackView.setOnClickListener(null);
    topBackView = null;
  }
}
