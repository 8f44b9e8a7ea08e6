package com.zy.glb.contract;

import android.view.View;

/**
 * 弹窗（选择器）确认按钮回调
 */
public interface ContractClickListener {
    /**
     * @param view    the confirm button that was tapped; its id tells which popup answered
     * @param objects the chosen values, e.g. (label, index) for a single wheel or a list of
     *                year/month/day for the birthday picker
     */
    void onContractClick(View view, Object... objects);
}
