/*
 * Plain request body for a new comment. name and headUrl travel with it, matching the fields a
 * CommentDataBean carries back.
 */
package com.zy.glb.bean.body;

/**
 * A new comment on a media item, for app/commentReply/addMediaComment.
 */
public class BodyVideoComment {
    /**
     * The commenting baby, while mediaId names the item commented on.
     */
    private String babyId;
    private String mediaId;
    private String name;
    private String headUrl;
    /**
     * Sent exactly as typed; nothing here trims or limits it.
     */
    private String commentContent;

    public String getBabyId() {
        return babyId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
