/*
 * Binds the single RecyclerCoverFlow of PastVideoGatherFragment from its layout and clears it
 * again in unbind, which may run only once per binding.
 */
package com.zy.glb.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zy.glb.R;
import com.zy.glb.widget.coverflow.RecyclerCoverFlow;

public class PastVideoGatherFragment_ViewBinding implements Unbinder {
  private PastVideoGatherFragment target;

  public PastVideoGatherFragment_ViewBinding(PastVideoGatherFragment target, View source) {
    this.target = target;

    target.coverFlow = Utils.findRequiredViewAsType(source, R.id.coverflow, "field 'coverFlow'", RecyclerCoverFlow.class);
  }

  @Override
  public void unbind() {
    PastVideoGatherFragment target = this.target;
    // A second unbind throws here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverFlow = null;
  }
}
