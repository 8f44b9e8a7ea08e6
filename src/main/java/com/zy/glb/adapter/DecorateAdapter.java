/*
 * Shows each decoration as an image loaded from its play URL, with tip markers only at the two
 * ends of the list.
 */
package com.zy.glb.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.glb.R;
import com.zy.glb.bean.RoomToolbarBean;
import com.zy.glb.utils.ImageLoader;

import java.util.List;

/**
 * @desc   : 装饰
 */
public class DecorateAdapter extends BaseQuickAdapter<RoomToolbarBean, BaseViewHolder> {

    public DecorateAdapter(List<RoomToolbarBean> data) {
        super(R.layout.adapter_decorate, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomToolbarBean item) {
        //设置左右提示
        helper.setGone(R.id.left_tips, helper.getLayoutPosition() == 0);
        // right_tips shows only at the last position. With a single item, both tips show on the
        // same row.
        helper.setGone(R.id.right_tips, helper.getLayoutPosition() == getData().size() - 1);

        ImageView customImage = helper.getView(R.id.custom_image);
        ImageLoader.loadImage(mContext,item.getPlayUrl(),customImage);
    }
}
