/*
 * Binds UpdateBindingActivity's title and WeChat-binding views from the source view and sends taps
 * on the binding icon and the back button to the activity's click method, which switches on view
 * id. unbind nulls both fields and detaches both listeners, and throws if it is called again.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;

public class UpdateBindingActivity_ViewBinding implements Unbinder {
  private UpdateBindingActivity target;

  /**
   * Kept only so unbind can remove this view's listener after the activity's field has been
   * cleared.
   */
  private View bindingWxView;

  private View topBackView;

  public UpdateBindingActivity_ViewBinding(UpdateBindingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateBindingActivity_ViewBinding(final UpdateBindingActivity target, View source) {
    this.target = target;

    View view;
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.binding_wx, "field 'bindingState' and method 'click'");
    target.bindingState = Utils.castView(view, R.id.binding_wx, "field 'bindingState'", ImageView.class);
    bindingWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The back button has no field in the activity, so it is looked up only to attach its listener
    // and is kept here so unbind can detach it.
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
    UpdateBindingActivity target = this.target;
    // target is nulled on the first call, so a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitle = null;
    target.bindingState = null;

    bindingWxView.setOnClickListener(null);
    bindingWxView = null;
    topBackView.setOnClickListener(null);
    topBackView = null;
  }
}
