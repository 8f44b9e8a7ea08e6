/*
 * Serializable holder for the baby returned inside the user data, with every field kept as a
 * string and nothing checked.
 */
package com.zy.glb.bean;

import java.io.Serializable;

/**
 * The user's baby, nested in UserDetailBean. sex is "1" boy or "2" girl.
 */
public class BabyResultBean implements Serializable {
    private String babyId;
    private String nickName;
    /**
     * Kept as text; values other than "1" and "2" are not rejected here.
     */
    private String sex;
    /**
     * Stored as the server's string and never parsed here.
     */
    private String birthday;
    private String headUrl;  //宝宝头像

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
}
