/*
 * Shows each column as a cover image loaded through ImageLoader.loadUrlCache from the item's
 * follow URL. Nothing else is bound.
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
 * 互动视频栏目
 */
public class InteractColumnAdapter extends BaseQuickAdapter<MediaRelevanceBean, BaseViewHolder> {

    public InteractColumnAdapter(List<MediaRelevanceBean> data) {
        super(R.layout.adapter_interact_column, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaRelevanceBean item) {
        ImageView columnCover = helper.getView(R.id.column_cover);
        ImageLoader.loadUrlCache(mContext,item.getFollowUrl(),columnCover);
    }
}
