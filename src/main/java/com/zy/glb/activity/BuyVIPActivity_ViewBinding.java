/*
 * Connects BuyVIPActivity's four views to its fields and sends taps on the back, invite, renew and
 * rules views to the activity's click method. The constructor finds each view by id and fails if
 * the view is missing or of the wrong type. Each clickable view is kept in a field of this binding
 * so that unbind can remove its listener later. unbind clears everything and throws if it is
 * called a second time.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;

public class BuyVIPActivity_ViewBinding implements Unbinder {
  private BuyVIPActivity target;

  /**
   * These four views have no fields on the activity and are kept here only so that unbind can
   * remove their listeners.
   */
  private View topBackView;

  private View inviteView;

  private View renewView;

  private View rulesView;

  public BuyVIPActivity_ViewBinding(BuyVIPActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuyVIPActivity_ViewBinding(final BuyVIPActivity target, View source) {
    this.target = target;

    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'topBarLayout'", ConstraintLayout.class);
    target.tipsCopywriting = Utils.findRequiredViewAsType(source, R.id.tips_copywriting, "field 'tipsCopywriting'", TextView.class);
    target.recyclerGrid = Utils.findRequiredViewAsType(source, R.id.recycler_grid, "field 'recyclerGrid'", RecyclerView.class);
    target.renewTips = Utils.findRequiredViewAsType(source, R.id.renew_tips, "field 'renewTips'", TextView.class);
    View view;
    // All four listeners call the same click method, which tells the views apart by their id.
    // Debouncing ignores further taps until the current one has been handled.
    view = Utils.findRequiredView(source, R.id.top_back, "method 'click'");
    topBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_invite_btn, "method 'click'");
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.renew_btn, "method 'click'");
    renewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_rules, "method 'click'");
    rulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BuyVIPActivity target = this.target;
    // A null target shows that the bindings were already cleared, which stops a repeated unbind
    // from touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarLayout = null;
    target.tipsCopywriting = null;
    target.recyclerGrid = null;
    target.renewTips = null;

    // Removing the listeners breaks the link from each view back to the activity through the
    // anonymous listener.
    topBackView.setOnClickListener(null);
    topBackView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    renewView.setOnClickListener(null);
    renewView = null;
    rulesView.setOnClickListener(null);
    rulesView = null;
  }
}
