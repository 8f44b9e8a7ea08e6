/*
 * Binds each video to a gallery item that shows only its cover image, loaded from the image URL.
 * No click targets are registered here.
 */
package com.zy.glb.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.glb.R;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.utils.ImageLoader;

import java.util.List;

/**
 * 滑动视图
 */
public class FlowViewAdapter extends BaseQuickAdapter<VideoDataBean,BaseViewHolder> {

    public FlowViewAdapter(List<VideoDataBean> data) {
        super(R.layout.adapter_gallery_flow, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoDataBean item) {
        ImageView videoCover = helper.getView(R.id.video_cover);//封面
        ImageLoader.loadImage(mContext,item.getImageUrl(),videoCover);
    }
}
