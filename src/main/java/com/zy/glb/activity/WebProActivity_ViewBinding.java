/*
 * Binds the title text and the bridge web view of WebProActivity from a source view, and sends
 * taps on top_back to the activity's click method. The back view is kept here only so unbind can
 * remove its listener. unbind clears everything once and throws on a second call.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.itheima.view.BridgeWebView;
import com.zy.glb.R;

public class WebProActivity_ViewBinding implements Unbinder {
  private WebProActivity target;

  private View topBackView;

  public WebProActivity_ViewBinding(WebProActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public WebProActivity_ViewBinding(final WebProActivity target, View source) {
    this.target = target;

    View view;
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.bridgeWebView = Utils.findRequiredViewAsType(source, R.id.bridge_web_view, "field 'bridgeWebView'", BridgeWebView.class);
    // Only a method is bound to top_back, so the view is not stored on the activity, but a missing
    // id still throws.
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
    WebProActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitle = null;
    target.bridgeWebView = null;

    topBackView.setOnClickListener(null);
    topBackView = null;
  }
}
