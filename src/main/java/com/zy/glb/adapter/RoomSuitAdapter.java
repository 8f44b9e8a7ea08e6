/*
 * Shows each room toolbar item as an image loaded from its play URL, enlarging the selected item's
 * image.
 */
package com.zy.glb.adapter;

import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.glb.R;
import com.zy.glb.bean.RoomToolbarBean;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.ImageLoader;
import com.zy.glb.widget.NiceImageView;

import java.util.List;

/**
 * 房间
 */
public class RoomSuitAdapter extends BaseQuickAdapter<RoomToolbarBean, BaseViewHolder> {

    public RoomSuitAdapter(@Nullable List<RoomToolbarBean> data) {
        super(R.layout.adapter_room_suit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomToolbarBean item) {
        NiceImageView niceImageView = helper.getView(R.id.room_img);
        ImageLoader.loadUrlImage(mContext,item.getPlayUrl(),niceImageView);

        // Selected items get a 22 dp square and others a 16 dp square. The size is set on every
        // bind, so a recycled view does not keep the other size.
        int dip = AppUtils.dip2px(mContext, item.isSelect()?22:16);
        // The cast requires the image's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) niceImageView.getLayoutParams();
        layoutParams.height = dip;
        layoutParams.width = dip;
        niceImageView.setLayoutParams(layoutParams);
    }

}
