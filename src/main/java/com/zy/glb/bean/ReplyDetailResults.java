/*
 * Serializable holder for one reply, nested in the reply list of a CommentDataBean.
 */
package com.zy.glb.bean;

import java.io.Serializable;

/**
 * One reply to a comment; commentId is the comment replied to.
 */
public class ReplyDetailResults implements Serializable {
    /**
     * Matches CommentDataBean.commentId of the comment that was answered.
     */
    private String commentId;
    /**
     * The replier's display name, stored as plain text.
     */
    private String replyName;  //回复人
    private String content;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
