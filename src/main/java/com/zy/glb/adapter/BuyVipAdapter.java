/*
 * Renders one VIP plan row. The selected plan gets a solid background and a highlighted name
 * colour, and both prices are formatted. The crossed-out price shows only when it is above the
 * current price. Taps on item_bg are reported as child clicks.
 */
package com.zy.glb.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.glb.R;
import com.zy.glb.bean.BuyVipBean;
import com.zy.glb.utils.AppUtils;

import java.util.List;

/**
 * @desc   : 购买VIP
 */
public class BuyVipAdapter extends BaseQuickAdapter<BuyVipBean, BaseViewHolder> {

    public BuyVipAdapter(List<BuyVipBean> data) {
        super(R.layout.adapter_buy_vip, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyVipBean item) {
        helper.setBackgroundRes(R.id.item_bg, item.isSelect() ? R.drawable.bg_ffffff_10 : R.drawable.bg_b3ffffff_10);
        helper.setTextColor(R.id.vip_type_name, ContextCompat.getColor(mContext, item.isSelect() ? R.color.color_00c5ff : R.color.color_5c5c5c));
        helper.setText(R.id.vip_type_name,item.getVipName());
        String present_price = AppUtils.setPriceFormat(item.getPresent_price());
        String original_price = AppUtils.setPriceFormat(item.getOriginal_price());
        helper.setText(R.id.price,present_price);
        helper.setText(R.id.marking_price,original_price);
        // setGone shows the view when the condition is true. Both formatted strings must parse as
        // floats or this throws. For example, 29.9 against 19.9 shows the marking price, while
        // equal prices hide it.
        helper.setGone(R.id.marking_price, Float.parseFloat(original_price) > Float.parseFloat(present_price));
        helper.addOnClickListener(R.id.item_bg);
    }
}
