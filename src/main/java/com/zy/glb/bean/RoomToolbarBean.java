/*
 * Serializable holder for one room item. Every field except select comes from the server as a
 * string; select starts false and is kept only on the phone.
 */
package com.zy.glb.bean;

import java.io.Serializable;

/**
 * One item of the baby room. light: "1" day picture, "2" night picture, "3" single item, "4" whole suit. select is local state only.
 */
public class RoomToolbarBean implements Serializable {
    /**
     * Compared as text; values outside the four listed are not rejected here.
     */
    private String light;
    private String colour;  //套装颜色
    private String type;  //物件类型
    /**
     * Null until set; nothing here checks it.
     */
    private String playUrl;
    private boolean select;

    public String getLight() {
        return light;
    }

    public void setLight(String light) {
        this.light = light;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
