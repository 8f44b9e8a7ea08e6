/*
 * Serializable holder for the signed-in user, with the baby nested as a BabyResultBean. Every flag
 * is a string, so checks compare text such as "1", never numbers or booleans.
 */
package com.zy.glb.bean;

import java.io.Serializable;

/**
 * The signed-in user. isVip "1" is VIP; whetherBinWx "1" WeChat bound, "2" unbound; an empty userId means the token is no longer valid.
 */
public class UserDetailBean implements Serializable {
    /**
     * Test with isEmpty as well as for null, because an empty string and a missing value are
     * different cases.
     */
    private String userId;
    private String username;
    private String headUrl;
    private String phone;
    private String sex;  //"1" 男 "2" 女
    private String birthday;
    /**
     * Any value other than "1", null included, means the user is not a VIP.
     */
    private String isVip;  //"1" 会员
    /**
     * End of the VIP period as the server's string; it is not parsed here.
     */
    private String vipTime;  //会员到期时间
    private String whetherBinWx;  //"1" 已绑定 "2" 未绑定
    /**
     * Null until set. getBabyResult returns the same object, so a caller who changes it changes
     * this user.
     */
    private BabyResultBean babyResult;  //宝宝信息

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getVipTime() {
        return vipTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    public String getWhetherBinWx() {
        return whetherBinWx;
    }

    public void setWhetherBinWx(String whetherBinWx) {
        this.whetherBinWx = whetherBinWx;
    }

    public BabyResultBean getBabyResult() {
        return babyResult;
    }

    public void setBabyResult(BabyResultBean babyResult) {
        this.babyResult = babyResult;
    }
}
