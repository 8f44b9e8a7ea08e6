/*
 * Binds interactive video cards and switches between two looks by playType. "1" uses the plain
 * cover, shell background and first mask, while any other value uses the second cover, box
 * background and second mask. An isWatch of "2" marks a locked card and picks the lock icon and
 * lock sound on the play button, the only child click target. The first card is indented by the
 * status bar height, and gap views pad only the two ends of the list.
 */
package com.zy.glb.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.utils.ImageLoader;
import com.zy.glb.widget.VoiceView;

import java.util.List;

/**
 * 互动视频
 */
public class InteractAdapter extends BaseQuickAdapter<VideoDataBean, BaseViewHolder> {

    public InteractAdapter(List<VideoDataBean> data) {
        super(R.layout.adapter_interact_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoDataBean item) {
        if (helper.getLayoutPosition() == 0) {
            View gapLeft = helper.getView(R.id.gap_left);
            // The margin is set only at position 0 and is never reset. Because gap_left is gone at
            // every other position, a recycled holder that keeps this margin shows no change.
            ConstraintLayout.LayoutParams constraintParams =  (ConstraintLayout.LayoutParams) gapLeft.getLayoutParams();
            constraintParams.setMarginStart(App.getInstance().getStatusHeight());
            gapLeft.setLayoutParams(constraintParams);
        }
        helper.setGone(R.id.gap_left, helper.getLayoutPosition() == 0);
        helper.setGone(R.id.gap_right, helper.getLayoutPosition() == getItemCount() - 1);
        ImageView videoCover = helper.getView(R.id.video_cover);//封面
        ImageLoader.loadImage(mContext,item.getImageUrl(),videoCover);
        ImageView videoCoverTwo = helper.getView(R.id.video_cover_two);//彩蛋
        ImageLoader.loadImage(mContext,item.getImageUrl(),videoCoverTwo);
        //设置视频名称
        helper.setText(R.id.video_name,item.getTitle());
        String playType = item.getPlayType();//播放类型
        helper.setGone(R.id.video_type_one, !"1".equals(playType));
        helper.setGone(R.id.video_type_two, "1".equals(playType));
        helper.setBackgroundRes(R.id.video_shell,"1".equals(playType) ? R.mipmap.new_video_bg : R.mipmap.view_hezi_bg);
        // setVisible hides with INVISIBLE, so both covers keep their space and the card size does
        // not depend on playType.
        helper.setVisible(R.id.video_cover,"1".equals(playType));
        helper.setVisible(R.id.video_cover_two,!"1".equals(playType));
        String isWatch = item.getIsWatch();//获取是否解锁（2未解锁）
        //是否锁定
        helper.setGone(R.id.video_mask, "1".equals(playType) && "2".equals(isWatch));
        helper.setGone(R.id.video_mask_two, !"1".equals(playType) && "2".equals(isWatch));
        helper.setBackgroundRes(R.id.egg_video_paly, "2".equals(isWatch) ? R.mipmap.qxlock_icon_01 : R.mipmap.video_play_01);
        VoiceView voiceView = helper.getView(R.id.egg_video_paly);
        voiceView.setOpenRawResourceFd("2".equals(isWatch) ? R.raw.suo_13 : R.raw.spbf_10);
        helper.addOnClickListener(R.id.egg_video_paly);
    }
}
