/*
 * Binds VIPActivity's seven view fields to views under a layout root and sends taps on four views
 * to the activity's click(View), undoing both on unbind. Lookup goes through Butterknife's Utils,
 * which throws when an id is missing or has the wrong type. unbind may run only once; it nulls the
 * fields and detaches every listener kept in this class.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.FontTextView;

public class VIPActivity_ViewBinding implements Unbinder {
  private VIPActivity target;

  /**
   * Views that carry listeners, held so unbind can detach them; of these, only renewBtn is also
   * stored in an activity field.
   */
  private View renewBtnView;
  private View topBackView;
  private View inviteBtnView;
  private View activityRulesView;

  public VIPActivity_ViewBinding(VIPActivity target) {
    // Searches the whole window's decor view, so call this once the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public VIPActivity_ViewBinding(final VIPActivity target, View source) {
    this.target = target;

    View view;
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.recyclerGrid = Utils.findRequiredViewAsType(source, R.id.recycler_grid, "field 'recyclerGrid'", RecyclerView.class);
    target.tipsCopywriting = Utils.findRequiredViewAsType(source, R.id.tips_copywriting, "field 'tipsCopywriting'", TextView.class);
    target.tipsTimer = Utils.findRequiredViewAsType(source, R.id.tips_timer, "field 'tipsTimer'", TextView.class);
    target.vipTime = Utils.findRequiredViewAsType(source, R.id.vip_time, "field 'vipTime'", FontTextView.class);
    // renew_btn is looked up once and used for both the field and the listener.
    view = Utils.findRequiredView(source, R.id.renew_btn, "field 'renewBtn' and method 'click'");
    target.renewBtn = Utils.castView(view, R.id.renew_btn, "field 'renewBtn'", TextView.class);
    renewBtnView = view;
    // Debounced, so a fast second tap on renew does not reach click and cannot send another order
    // request in the same burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.renewTips = Utils.findRequiredViewAsType(source, R.id.renew_tips, "field 'renewTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_back, "method 'click'");
    topBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_invite_btn, "method 'click'");
    inviteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_rules, "method 'click'");
    activityRulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VIPActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitle = null;
    target.recyclerGrid = null;
    target.tipsCopywriting = null;
    target.tipsTimer = null;
    target.vipTime = null;
    target.renewBtn = null;
    target.renewTips = null;

    // Detaching each listener drops the anonymous listener's reference to the activity before the
    // stored view is cleared.
    renewBtnView.setOnClickListener(null);
    renewBtnView = null;
    topBackView.setOnClickListener(null);
    topBackView = null;
    inviteBtnView.setOnClickListener(null);
    inviteBtnView = null;
    activityRulesView.setOnClickListener(null);
    activityRulesView = null;
  }
}
