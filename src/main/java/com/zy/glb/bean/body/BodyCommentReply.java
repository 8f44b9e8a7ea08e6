/*
 * Plain request body with no checks. commentId names the comment being answered, the same id that
 * ReplyDetailResults carries.
 */
package com.zy.glb.bean.body;

/**
 * A reply to a comment, for app/commentReply/addMediaCommentReply.
 */
public class BodyCommentReply {
    private String babyId;
    /**
     * Must be the commentId of an existing CommentDataBean.
     */
    private String commentId;
    private String replyName;
    private String content;

    public String getBabyId() {
        return babyId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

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
