/*
 * Binds a list of more videos: a shadow on the selected item, the title, the cover, and a mask,
 * play icon and background chosen by whether isWatch is "2". setNotifyDataSetChanged reads stored
 * user data into userIsVip before rebinding every row.
 */
package com.zy.glb.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lihang.ShadowLayout;
import com.zy.glb.R;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.utils.ImageLoader;
import com.zy.glb.utils.SpUtil;

import java.util.List;

/**
 * 更多视频adapter
 */
public class VideoMoreAdapter extends BaseQuickAdapter<VideoDataBean, BaseViewHolder> {

    private boolean userIsVip = false;

    public VideoMoreAdapter(List<VideoDataBean> morevideolist) {
        super(R.layout.adapter_video_more, morevideolist);
    }

    public void setNotifyDataSetChanged() {
        // Only a non-empty stored string triggers reading the user object, and the member flag is
        // true only when its getIsVip equals "1".
        if (!TextUtils.isEmpty(SpUtil.getString(mContext, "token\u5b58\u50a8"))) {
            //判断是否是会员
            userIsVip = "1".equals(((UserDetailBean) (SpUtil.getObject(mContext, "\u7528\u6237/\u5b9d\u8d1d\u4fe1\u606f"))).getIsVip());
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoDataBean item) {
        ShadowLayout shadowLayout = helper.getView(R.id.shadow_layout);
        // The shadow follows the item's isSelect flag, so a change to that flag shows on the next
        // bind.
        shadowLayout.setShowShadow(item.isSelect());
        helper.setText(R.id.video_name, item.getTitle());
        ImageView imageView = helper.getView(R.id.video_cover);
        ImageLoader.loadImage(mContext, item.getImageUrl(), imageView);
        //设置video_mask
        String isWatch = item.getIsWatch();
        // With isWatch "2", both the mask and the play icon are shown and video_bg uses
        // bg_bababa_8. Any other value, including null, hides both and uses bg_00c5ff_8.
        helper.setGone(R.id.video_mask, "2".equals(isWatch));
        //设置播放图标
        helper.setGone(R.id.video_paly, "2".equals(isWatch));
        //设置video_bg
        helper.setBackgroundRes(R.id.video_bg, ("2".equals(isWatch)) ? R.drawable.bg_bababa_8 : R.drawable.bg_00c5ff_8);
        // Both the play icon and the cover report taps to the child-click listener.
        helper.addOnClickListener(R.id.video_paly);
        helper.addOnClickListener(R.id.video_cover);

    }
}
