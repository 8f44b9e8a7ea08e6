/*
 * Binds each reply row: the replier's name as colored HTML text, followed by the reply content,
 * with child clicks on both views.
 */
package com.zy.glb.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.glb.R;
import com.zy.glb.bean.ReplyDetailResults;

import java.util.List;

/**
 * 回复评价adapter
 */
public class ReplyEvaluateAdapter extends BaseQuickAdapter<ReplyDetailResults, BaseViewHolder> {

    public ReplyEvaluateAdapter(List<ReplyDetailResults> replyDetailResultsList) {
        super(R.layout.adapter_reply_evaluate, replyDetailResultsList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReplyDetailResults replyDetailResults) {
        // TextUtils.htmlEncode escapes characters such as < and &, so a name cannot add markup;
        // String.valueOf turns a null name into the text null.
        TextView user_name = baseViewHolder.getView(R.id.reply_name);
        // The name is rendered in #00c5ff, as plain text, and followed by a full-width colon.
        user_name.setText(Html.fromHtml("<font color= '#00c5ff'>" + TextUtils.htmlEncode(String.valueOf(replyDetailResults.getReplyName())) + "</font>：")
        );
        baseViewHolder.setText(R.id.reply_content,replyDetailResults.getContent());
        // Both the content and the name report taps to whatever child-click listener is set, such
        // as the one VideoEvaluateAdapter passes in.
        baseViewHolder.addOnClickListener(R.id.reply_content);
        baseViewHolder.addOnClickListener(R.id.reply_name);
    }

}
