/*
 * Serializable holder for one media item that mixes server fields with three fields filled on the
 * phone: downState, localVideoPath and select. Being Serializable, a whole item can be passed
 * between screens.
 */
package com.zy.glb.bean;

import java.io.Serializable;

/**
 * One media item. isWatch "2" is locked to VIPs; downState and localVideoPath and select are set on the phone.
 */
public class VideoDataBean implements Serializable {
    /**
     * Also names the cached file, because App.localVideoPath looks for <mediaId>.mp4 in the cache
     * directory.
     */
    private String mediaId;
    private String title;
    private String type;  //栏目类型, "0" 无前缀
    private String imageUrl;  //封面
    /**
     * Milliseconds as text; for example "90000" becomes 1 minute 30 seconds once parsed.
     */
    private String duration;  //时长(毫秒)
    private String isWatch;  //"1" 可看 "2" 会员
    private String playType;  //"1" 带提示的互动
    private String colourType;  //"1" 深色图标
    private String downState;  //"1" 排队 "2" 完成 "3" 已缓存
    /**
     * When filled from App.localVideoPath, an empty string means the item is not cached.
     */
    private String localVideoPath;
    /**
     * Selection flag for local use only; it starts false.
     */
    private boolean select;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIsWatch() {
        return isWatch;
    }

    public void setIsWatch(String isWatch) {
        this.isWatch = isWatch;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getColourType() {
        return colourType;
    }

    public void setColourType(String colourType) {
        this.colourType = colourType;
    }

    public String getDownState() {
        return downState;
    }

    public void setDownState(String downState) {
        this.downState = downState;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
