/*
 * Serializable holder for one comment and its nested replies, as read from a comment page.
 */
package com.zy.glb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One comment on a media item, with the replies made to it.
 */
public class CommentDataBean implements Serializable {
    /**
     * The id that ReplyDetailResults.commentId refers back to for the replies to this comment.
     */
    private String commentId;
    private String headUrl;
    private String name;
    /**
     * Kept as the server's time string and never parsed here.
     */
    private String creationTime;  //评论时间
    private String commentContent;
    /**
     * Null until set. The getter returns the list itself, so edits a caller makes change this
     * comment.
     */
    private List<ReplyDetailResults> replyDetailResults;  //回复列表

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public List<ReplyDetailResults> getReplyDetailResults() {
        return replyDetailResults;
    }

    public void setReplyDetailResults(List<ReplyDetailResults> replyDetailResults) {
        this.replyDetailResults = replyDetailResults;
    }
}
