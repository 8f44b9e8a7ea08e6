/*
 * Binds each VIP plan to a list row, styles the row as selected or not, and shows the plan's
 * current and original prices.
 */
package com.zy.glb.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.glb.R;
import com.zy.glb.bean.BuyVipBean;
import com.zy.glb.utils.AppUtils;

import java.util.List;

public class VipAdapter extends BaseQuickAdapter<BuyVipBean, BaseViewHolder> {


    public VipAdapter(List<BuyVipBean> data) {
        super(R.layout.adapter_vip, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyVipBean resultsBean) {
        // A selected plan gets the filled background and white text; unselected rows use the light
        // background with the accent colour.
        helper.setBackgroundRes(R.id.item_bg,resultsBean.isSelect() ?
                R.drawable.bg_00c5ff_10 : R.drawable.bg_99f0f0f0_10);
        helper.setTextColor(R.id.vip_type_name,ContextCompat.getColor(mContext,
                resultsBean.isSelect() ? R.color.white : R.color.color_00c5ff));
        helper.setText(R.id.vip_type_name,resultsBean.getVipName());

        helper.setTextColor(R.id.price_tips,ContextCompat.getColor(mContext,
                resultsBean.isSelect() ? R.color.white : R.color.color_00c5ff));
        helper.setTextColor(R.id.price,ContextCompat.getColor(mContext,
                resultsBean.isSelect() ? R.color.white :R.color.color_00c5ff));
        String presentPrice = AppUtils.setPriceFormat(resultsBean.getPresent_price());
        String originalPrice = AppUtils.setPriceFormat(resultsBean.getOriginal_price());
        helper.setText(R.id.price,presentPrice);
        helper.setText(R.id.marking_price,originalPrice);

        // The original price is shown only when it is higher than the current one, e.g. 29.90
        // against 19.90; both formatted strings must parse as floats.
        helper.setGone(R.id.marking_price,Float.parseFloat(originalPrice)>Float.parseFloat(presentPrice));

        // Taps on the row background are reported through the adapter's child click listener.
        helper.addOnClickListener(R.id.item_bg);
    }
}
