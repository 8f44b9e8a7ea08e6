/*
 * Shows each related media item's cover from its follow URL. slip_image is shown only on an item
 * whose isSelect is true.
 */
package com.zy.glb.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.glb.R;
import com.zy.glb.bean.MediaRelevanceBean;
import com.zy.glb.utils.ImageLoader;

import java.util.List;

/**
 * 互动视频
 */
public class InterceptAdapter extends BaseQuickAdapter<MediaRelevanceBean, BaseViewHolder> {

    public InterceptAdapter(List<MediaRelevanceBean> data) {
        super(R.layout.adapter_intercept, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaRelevanceBean item) {
        ImageView videoCover = helper.getView(R.id.video_cover);
        ImageLoader.loadImage(mContext,item.getFollowUrl(),videoCover);
        // Selection is read on each bind, so moving it requires both the old and the new rows to
        // be rebound.
        helper.setGone(R.id.slip_image,item.isSelect());
    }
}
