/*
 * Shows share targets as an icon plus a name, pairing each label string with an icon by position.
 */
package com.zy.glb.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.glb.R;

import java.util.List;

/**
 * 分享好友
 */
public class ShareAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int[] shareImg;

    public ShareAdapter(@Nullable List<String> data) {
        super(R.layout.adapter_share, data);
        // Icon order must match the order of the label list; a seventh label would index past this
        // six-entry array and throw.
        shareImg = new int[]{R.mipmap.dialog_wx, R.mipmap.dialog_pyq,
                R.mipmap.dialog_qq, R.mipmap.dialog_kj, R.mipmap.dialog_wb, R.mipmap.dialog_lj};
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setBackgroundRes(R.id.share_image,shareImg[helper.getLayoutPosition()]);
        helper.setText(R.id.share_name,item);
    }

}
