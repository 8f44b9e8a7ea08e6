/*
 * Plain request body for a partial user update, in which only the fields to change are set. No
 * format is checked here, for phone, birthday or any other field.
 */
package com.zy.glb.bean.body;

/**
 * The user fields to change with user/userUpdate; fields left null stay as they are.
 */
public class BodyUserDetail {
    private String username;
    /**
     * Uses the same codes as UserDetailBean.sex: "1" for male, "2" for female.
     */
    private String sex;
    private String birthday;
    private String phone;
    private String headUrl;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
