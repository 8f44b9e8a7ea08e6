/*
 * Binds a favourited video row: the cover image, the display name, and a locked or playable state
 * taken from isWatch. An isWatch of "2" selects the mask, the lock icon and the lock sound. The
 * cover, the play button and the name each raise a child click.
 */
package com.zy.glb.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.glb.R;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.ImageLoader;
import com.zy.glb.widget.VoiceView;

import java.util.List;

/**
 * @desc   : 我的收藏
 */
public class CollectionVideoAdapter extends BaseQuickAdapter<VideoDataBean, BaseViewHolder> {

    public CollectionVideoAdapter(List<VideoDataBean> data) {
        super(R.layout.adapter_collection_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoDataBean item) {
        // Only the first two positions show top_space.
        helper.setGone(R.id.top_space, helper.getLayoutPosition() == 0 || helper.getLayoutPosition() == 1);
        ImageLoader.loadImage(mContext, item.getImageUrl(), (ImageView) helper.getView(R.id.video_cover));
        String title = item.getTitle();//获取名称
        String videoType = item.getType();//获取视频排序
        // title must be non-null. The type name is prefixed only when type is not "0" and the
        // title contains "No". For example, type "3" with title "No.5" becomes
        // setVideoTypeName("3") followed by "No.5", while type "0" keeps the bare title.
        helper.setText(R.id.video_name, !"0".equals(videoType) && title.contains("No") ? String.format("%s%s", AppUtils.setVideoTypeName(videoType),title) : title);
        String isWatch = item.getIsWatch();
        helper.setGone(R.id.video_mask, "2".equals(isWatch));
        helper.setBackgroundRes(R.id.video_paly, "2".equals(isWatch) ? R.mipmap.qxlock_icon_01 : R.mipmap.video_play_01);
        VoiceView voiceView = helper.getView(R.id.video_paly);
        voiceView.setOpenRawResourceFd("2".equals(isWatch) ? R.raw.suo_13 : R.raw.spbf_10);
        helper.addOnClickListener(R.id.video_cover);
        helper.addOnClickListener(R.id.video_paly);
        helper.addOnClickListener(R.id.video_name);
    }
}
