/*
 * Looks up UnlockingActivity's back button, keypad grid, question text, three digit views and two
 * animated containers in the source view, and sends back-button taps to the activity's click
 * method. unbind nulls every bound field, removes that one listener and may be called only once.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.VoiceView;

/**
 *    desc   : 解锁模式
 */
public class UnlockingActivity_ViewBinding implements Unbinder {
  private UnlockingActivity target;

  /**
   * Held only so unbind can detach the listener; the activity's topBack field is cleared on its
   * own.
   */
  private View topBackView;

  /**
   * Uses the window's decor view, so the activity's layout must already be set when this runs.
   */
  public UnlockingActivity_ViewBinding(UnlockingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UnlockingActivity_ViewBinding(final UnlockingActivity target, View source) {
    this.target = target;

    View view;
    // The back button is both a field and a click target, so it is found once, then cast and given
    // its listener.
    view = Utils.findRequiredView(source, R.id.top_back, "field 'topBack' and method 'click'");
    target.topBack = Utils.castView(view, R.id.top_back, "field 'topBack'", VoiceView.class);
    topBackView = view;
    // The debounced listener forwards to target.click, where R.id.top_back finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.recyclerGrid = Utils.findRequiredViewAsType(source, R.id.recycler_grid, "field 'recyclerGrid'", RecyclerView.class);
    target.randomNumber = Utils.findRequiredViewAsType(source, R.id.random_number, "field 'randomNumber'", TextView.class);
    target.hundredNumber = Utils.findRequiredViewAsType(source, R.id.hundred_tv, "field 'hundredNumber'", TextView.class);
    target.tenNumber = Utils.findRequiredViewAsType(source, R.id.ten_tv, "field 'tenNumber'", TextView.class);
    target.individualNumber = Utils.findRequiredViewAsType(source, R.id.individual_tv, "field 'individualNumber'", TextView.class);
    target.answerView = Utils.findRequiredViewAsType(source, R.id.answer_view, "field 'answerView'", LinearLayout.class);
    target.shakeLayout = Utils.findRequiredViewAsType(source, R.id.shake_layout, "field 'shakeLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UnlockingActivity target = this.target;
    // target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBack = null;
    target.recyclerGrid = null;
    target.randomNumber = null;
    target.hundredNumber = null;
    target.tenNumber = null;
    target.individualNumber = null;
    target.answerView = null;
    target.shakeLayout = null;

    topBackView.setOnClickListener(null);
    topBackView = null;
  }
}
