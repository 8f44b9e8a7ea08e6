/*
 * Lists devices found for TV casting, one row per LelinkServiceInfo, showing each device's name.
 */
package com.zy.glb.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.zy.glb.R;

import java.util.List;

/**
 * 电视投影适配器
 */
public class TVProjectionAdapter extends BaseQuickAdapter<LelinkServiceInfo, BaseViewHolder> {

    public TVProjectionAdapter(@Nullable List<LelinkServiceInfo> data) {
        super(R.layout.adapter_tv_projection, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LelinkServiceInfo item) {
        // Only the name is bound; this adapter sets up no clicks on the row.
        helper.setText(R.id.tv_name, item.getName());
    }

}
