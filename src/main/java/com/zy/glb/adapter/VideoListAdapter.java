/*
 * Binds a grid of videos: the cover, the formatted duration, the title, and a play button whose
 * look and sound depend on whether isWatch is "2". setNotifyDataSetChanged reads stored login and
 * user data to set userIsVip, then rebinds every row.
 */
package com.zy.glb.adapter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.glb.R;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.ImageLoader;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.widget.VoiceView;

import java.util.List;

/**
 * 视频列表适配器
 */
public class VideoListAdapter extends BaseQuickAdapter<VideoDataBean, BaseViewHolder> {

    private CountDownTimer countDownTimer;
    private boolean userIsVip = false;

    public VideoListAdapter(@Nullable List<VideoDataBean> data, CountDownTimer countDownTimer) {
        super(R.layout.adapter_video_grid, data);
        this.countDownTimer = countDownTimer;
    }

    public void setNotifyDataSetChanged() {
        // The user check runs only when a non-empty string is stored under this key; otherwise
        // userIsVip keeps its last value. The stored object is cast to UserDetailBean, and the
        // user counts as a member only when getIsVip equals "1".
        if (!TextUtils.isEmpty(SpUtil.getString(mContext, "token\u5b58\u50a8"))) {
            //判断是否是会员
            userIsVip = "1".equals(((UserDetailBean) (SpUtil.getObject(mContext, "\u7528\u6237/\u5b9d\u8d1d\u4fe1\u606f"))).getIsVip());
        }
        // Rebinds all rows after the flag is updated.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoDataBean item) {
        ImageView imageView = helper.getView(R.id.video_cover);
        ImageLoader.loadImage(mContext, item.getImageUrl(), imageView);
        //视频时长
        String timeStamp = AppUtils.stringForTime(item.getDuration());
        helper.setText(R.id.video_duration, timeStamp);
        //视频名称
        helper.setText(R.id.video_name, item.getTitle());
        //设置遮罩
        String isWatch = item.getIsWatch();
        // With isWatch "2", the mask is shown and the play button switches to a lock icon and the
        // lock sound. Any other value, including null, gives the play icon and the play sound.
        helper.setGone(R.id.video_mask, "2".equals(isWatch));
        helper.setBackgroundRes(R.id.video_paly, ("2".equals(isWatch)) ? R.mipmap.qxlock_icon_01 : R.mipmap.video_play_01);
        ((VoiceView) helper.getView(R.id.video_paly)).setOpenRawResourceFd(("2".equals(isWatch)) ? R.raw.suo_13 : R.raw.spbf_10);
        // Taps on the play button go to the child-click listener whatever the lock state.
        helper.addOnClickListener(R.id.video_paly);
    }

}
