/*
 * Binds each comment row: the commenter's avatar, name, date and text, plus a nested list of
 * replies built by a ReplyEvaluateAdapter. The listener passed to the constructor is handed to
 * each nested adapter, so taps on reply names and contents reach that listener.
 */
package com.zy.glb.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.glb.R;
import com.zy.glb.bean.CommentDataBean;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.ImageLoader;
import com.zy.glb.widget.NiceImageView;

import java.util.List;

/**
 * 评价adapter
 */
public class VideoEvaluateAdapter extends BaseQuickAdapter<CommentDataBean, BaseViewHolder> {

    private OnItemChildClickListener listener;

    public VideoEvaluateAdapter(List<CommentDataBean> mData, OnItemChildClickListener listener) {
        super(R.layout.adapter_video_evaluate, mData);
        this.listener = listener;
    }


    @Override
    protected void convert(BaseViewHolder helper, CommentDataBean item) {
        // This visibility is overwritten further down by the reply-count check, which alone
        // decides whether recycler_grid is shown.
        helper.setGone(R.id.recycler_grid, (helper.getLayoutPosition() % 2 == 0 || helper.getLayoutPosition() == 3));
        NiceImageView userImage = helper.getView(R.id.user_image);
        ImageLoader.loadImage(mContext, item.getHeadUrl(), userImage);
        helper.setText(R.id.baby_name, item.getName());
        // The creation time is formatted by AppUtils.getStringOrDataTime with the pattern MM-dd.
        helper.setText(R.id.timer, AppUtils.getStringOrDataTime(item.getCreationTime(), "MM-dd"));
        helper.setText(R.id.evaluate_content, item.getCommentContent());
        helper.addOnClickListener(R.id.evaluate_content);
        //当回复表为空的时候
        helper.setGone(R.id.recycler_grid, item.getReplyDetailResults().size() != 0);
        //recyclerView的add
        RecyclerView mReplyRecycler = helper.getView(R.id.recycler_grid);
        // A new layout manager and a new ReplyEvaluateAdapter are created on every bind, so a
        // recycled row shows only the current item's replies.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mReplyRecycler.setLayoutManager(linearLayoutManager);
        ReplyEvaluateAdapter replyEvaluateAdapter = new ReplyEvaluateAdapter(item.getReplyDetailResults());
        replyEvaluateAdapter.setOnItemChildClickListener(listener);
        mReplyRecycler.setAdapter(replyEvaluateAdapter);
    }

}
