/*
 * Wires a LockScreenActivity to its views: the constructor looks up the required views in the
 * source tree and assigns them to the activity's fields. It routes clicks on the lock image to the
 * activity's click method through a debouncing listener. unbind reverses this by clearing the
 * fields and the listener, and it may run only once per binding.
 */
package com.zy.glb.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.VoiceView;

import me.panpf.sketch.SketchImageView;

public class LockScreenActivity_ViewBinding implements Unbinder {
  private LockScreenActivity target;

  private View view7f09017a;

  public LockScreenActivity_ViewBinding(LockScreenActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LockScreenActivity_ViewBinding(final LockScreenActivity target, View source) {
    this.target = target;

    target.lockScreenGif = Utils.findRequiredViewAsType(source, R.id.lock_screen_gif, "field 'lockScreenGif'", SketchImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.lock_img, "field 'lockImg' and method 'click'");
    target.lockImg = Utils.castView(view, R.id.lock_img, "field 'lockImg'", VoiceView.class);
    // The lock image is kept here so unbind can detach its click listener later.
    view7f09017a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LockScreenActivity target = this.target;
    // A second call throws, because the target reference is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lockScreenGif = null;
    target.lockImg = null;

    view7f09017a.setOnClickListener(null);
    view7f09017a = null;
  }
}
