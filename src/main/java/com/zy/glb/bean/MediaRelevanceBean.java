/*
 * Serializable record that links a video to related clips, each given as an id and url pair for
 * the follow, main and next entries, plus a select flag.
 */
package com.zy.glb.bean;

import java.io.Serializable;

public class MediaRelevanceBean implements Serializable {
    private String followId;   //跟拍正片ID
    private String followUrl;   //跟拍正片视频
    private String mainId;  // 跟拍短片ID
    private String mainUrl; // 跟拍短片视频


    /**
     * All six strings are independent and stay null until set; nothing checks that an id has a
     * matching url.
     */
    private String nextId;//下一个的ID
    private String nextUrl;//下一个的视频
    /**
     * Starts unselected; only setSelect changes it.
     */
    private boolean select = false;

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getFollowUrl() {
        return followUrl;
    }

    public void setFollowUrl(String followUrl) {
        this.followUrl = followUrl;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }

    public String getNextId() {
        return nextId;
    }

    public void setNextId(String nextId) {
        this.nextId = nextId;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
