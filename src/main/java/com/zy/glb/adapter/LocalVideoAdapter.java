package com.zy.glb.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.zy.glb.R;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.utils.AppUtils;

import java.io.File;
import java.util.List;

/**
 * @desc   : 本地视频
 */
public class LocalVideoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private List<String> videoImagePathList;

    public LocalVideoAdapter(List<String> data) {
        super(R.layout.adapter_local_video, data);
        // The cover path list is fetched once here and reused for every row.
        this.videoImagePathList = AppUtils.getVideoImagePathList();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setGone(R.id.top_space, helper.getLayoutPosition() == 0 || helper.getLayoutPosition() == 1);
        //取出视频的ID
        String videoID = item.substring(item.indexOf("egg/") + 4, item.indexOf(".mp4"));
        String coverPath = AppUtils.localVideoImagePath(videoImagePathList, videoID);
        // A row with no cover path gets no image load, and a reused row drops its old cover.
        if (!TextUtils.isEmpty(coverPath)) {
            Glide.with(mContext).load(Uri.fromFile(new File(coverPath))).into((ImageView) helper.getView(R.id.video_cover));
        } else {
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.video_cover));
        }
        String readFile = AppUtils.readTextFile(videoID);
        // The name comes from the text file for this ID, whose title must be non-null; without
        // one the name is left empty.
        if (!TextUtils.isEmpty(readFile)) {
            VideoDataBean videoDataBean = new Gson().fromJson(readFile, VideoDataBean.class);
            String title = videoDataBean.getTitle();//获取名称
            String videoType = videoDataBean.getType();//获取视频排序
            helper.setText(R.id.video_name, !"0".equals(videoType) && title.contains("No") ? String.format("%s%s", AppUtils.setVideoTypeName(videoType),title) : title);
        } else {
            helper.setText(R.id.video_name, "");
        }
        helper.addOnClickListener(R.id.del_btn);
        helper.addOnClickListener(R.id.video_paly);
        helper.addOnClickListener(R.id.video_cover);
        helper.addOnClickListener(R.id.video_name);
    }
}
