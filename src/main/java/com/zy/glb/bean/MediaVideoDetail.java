/*
 * Serializable playback details for a video: a collected flag held as a string, notice text, a
 * play url and a playSecond count.
 */
package com.zy.glb.bean;

import java.io.Serializable;

public class MediaVideoDetail implements Serializable {
    private String isCollect;  //是否收藏
    private String notice;  //宣传
    private String playUrl;
    /**
     * Held as a long, so an unset value reads as 0 rather than null.
     */
    private long playSecond;

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public long getPlaySecond() {
        return playSecond;
    }

    public void setPlaySecond(long playSecond) {
        this.playSecond = playSecond;
    }
}
