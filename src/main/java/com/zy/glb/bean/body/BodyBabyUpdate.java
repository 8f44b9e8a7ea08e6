/*
 * One body that serves as both request and response for a baby and its room, with every field a
 * string and nothing checked. Profile fields come first, then the board picture, the light and the
 * colour, and finally nine room slots. Each slot string holds two picture references joined by
 * "##", the day one first; nothing here splits them or joins them.
 */
package com.zy.glb.bean.body;

/**
 * Baby data sent to baby/babyUpdate and read back from baby/babyDetail, with the room: light "1"/"2", suit colour ("0" none) and each slot's "day##night" picture pair.
 */
public class BodyBabyUpdate {
    /**
     * Identifies the baby that the other fields describe.
     */
    private String babyId;
    private String nickName;
    private String sex;
    private String birthday;
    private String headUrl;
    private String boardUrl;  //画板图片
    /**
     * Chooses which half of each slot pair applies: "1" for the day picture, "2" for the night
     * one.
     */
    private String light;
    private String colour;
    /**
     * Example slot value: "wall_d.png##wall_n.png", where the text before "##" is the day picture
     * and the text after it is the night one.
     */
    private String wallpaper;
    private String draw;
    private String pad;
    private String tableLamp;
    private String photoFrame;
    private String carpet;
    private String book;
    private String waterBucket;
    private String buildBlock;

    public String getBabyId() {
        return babyId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getBoardUrl() {
        return boardUrl;
    }

    public void setBoardUrl(String boardUrl) {
        this.boardUrl = boardUrl;
    }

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

    public String getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }

    public String getDraw() {
        return draw;
    }

    public void setDraw(String draw) {
        this.draw = draw;
    }

    public String getPad() {
        return pad;
    }

    public void setPad(String pad) {
        this.pad = pad;
    }

    public String getTableLamp() {
        return tableLamp;
    }

    public void setTableLamp(String tableLamp) {
        this.tableLamp = tableLamp;
    }

    public String getPhotoFrame() {
        return photoFrame;
    }

    public void setPhotoFrame(String photoFrame) {
        this.photoFrame = photoFrame;
    }

    public String getCarpet() {
        return carpet;
    }

    public void setCarpet(String carpet) {
        this.carpet = carpet;
    }

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }

    public String getWaterBucket() {
        return waterBucket;
    }

    public void setWaterBucket(String waterBucket) {
        this.waterBucket = waterBucket;
    }

    public String getBuildBlock() {
        return buildBlock;
    }

    public void setBuildBlock(String buildBlock) {
        this.buildBlock = buildBlock;
    }
}
