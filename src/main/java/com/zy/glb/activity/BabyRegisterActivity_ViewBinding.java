/*
 * Binds a BabyRegisterActivity to its layout. It looks up nine views and assigns them to the
 * activity's fields, including the header layout, the pager, the three date wheels, the nickname
 * field and the tip image. Debounced listeners on the boy, girl, back and next step views all call
 * the activity's click method. Because binding happens when the constructor runs, the fields are
 * usable once the activity is bound. unbind nulls the fields and the four listeners, and throws if
 * called a second time.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.picker.LoopView;

public class BabyRegisterActivity_ViewBinding implements Unbinder {
  private BabyRegisterActivity target;

  /**
   * These four fields hold only the clicked views, so unbind can remove their listeners.
   */
  private View view7f08009c;

  private View view7f080086;

  private View view7f080097;

  private View view7f080087;

  public BabyRegisterActivity_ViewBinding(BabyRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BabyRegisterActivity_ViewBinding(final BabyRegisterActivity target, View source) {
    this.target = target;

    View view;
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'topBarLayout'", ConstraintLayout.class);
    // nanRelative is both stored on the activity and clicked, so one lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.nan_relative, "field 'nanRelative' and method 'click'");
    target.nanRelative = Utils.castView(view, R.id.nan_relative, "field 'nanRelative'", RelativeLayout.class);
    view7f080086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nv_relative, "field 'nvRelative' and method 'click'");
    target.nvRelative = Utils.castView(view, R.id.nv_relative, "field 'nvRelative'", RelativeLayout.class);
    view7f080087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The pager and wheels are fields only. Their listeners are set by the activity itself, not
    // here.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.container_pager, "field 'viewPager'", ViewPager.class);
    target.loopYear = Utils.findRequiredViewAsType(source, R.id.loop_year, "field 'loopYear'", LoopView.class);
    target.loopMonth = Utils.findRequiredViewAsType(source, R.id.loop_month, "field 'loopMonth'", LoopView.class);
    target.loopDay = Utils.findRequiredViewAsType(source, R.id.loop_day, "field 'loopDay'", LoopView.class);
    target.babyNickName = Utils.findRequiredViewAsType(source, R.id.baby_nickname, "field 'babyNickName'", EditText.class);
    target.bobyTipsImage = Utils.findRequiredViewAsType(source, R.id.baby_tips_image, "field 'bobyTipsImage'", ImageView.class);
    // The back and next step buttons have no activity field, so only their listeners are attached.
    view = Utils.findRequiredView(source, R.id.top_back, "method 'click'");
    view7f08009c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextstep, "method 'click'");
    view7f080097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BabyRegisterActivity target = this.target;
    // This guard stops a second unbind before it reaches listener fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views once unbind runs.
    target.topBarLayout = null;
    target.nanRelative = null;
    target.nvRelative = null;
    target.viewPager = null;
    target.loopYear = null;
    target.loopMonth = null;
    target.loopDay = null;
    target.babyNickName = null;
    target.bobyTipsImage = null;

    // Only the four clickable views need their listeners removed; the other views never had one
    // set here.
    view7f080086.setOnClickListener(null);
    view7f080086 = null;
    view7f080087.setOnClickListener(null);
    view7f080087 = null;
    view7f08009c.setOnClickListener(null);
    view7f08009c = null;
    view7f080097.setOnClickListener(null);
    view7f080097 = null;
  }
}
