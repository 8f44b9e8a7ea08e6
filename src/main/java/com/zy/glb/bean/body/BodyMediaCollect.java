/*
 * Plain request body pairing a baby with a media item; the same pair serves both collecting and
 * dropping, and the endpoint called decides which.
 */
package com.zy.glb.bean.body;

/**
 * The media item a baby collects or drops.
 */
public class BodyMediaCollect {
    private String babyId;
    private String mediaId;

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
}
