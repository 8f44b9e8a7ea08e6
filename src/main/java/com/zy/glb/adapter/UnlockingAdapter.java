/*
 * Binds each key string to the unlocking_key view of the adapter_unlocking layout; the eleven keys
 * are fixed when the adapter is constructed.
 */
package com.zy.glb.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.glb.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 解锁键盘adapter：1-9、0 和删除键 "x"（三列）
 */
public class UnlockingAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public UnlockingAdapter() {
        // Wrapped in a new ArrayList so the list can grow or shrink; the Arrays.asList view alone
        // is fixed-size.
        super(R.layout.adapter_unlocking, new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "x")));
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.unlocking_key, item);
        // Taps reach UnlockingActivity's item-child click listener, which reads the key's String.
        helper.addOnClickListener(R.id.unlocking_key);
    }
}
