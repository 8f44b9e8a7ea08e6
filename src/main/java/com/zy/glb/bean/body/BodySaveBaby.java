/*
 * Plain request body with the same profile fields as BabyResultBean, but without a babyId.
 */
package com.zy.glb.bean.body;

/**
 * A new baby, for baby/saveBaby.
 */
public class BodySaveBaby {
    private String nickName;
    /**
     * Sex as text, "1" for a boy or "2" for a girl as in BabyResultBean; not checked here.
     */
    private String sex;
    private String birthday;
    private String headUrl;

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
