/*
 * Describes one plan card. The constructor fixes name, content and pay_type, which have no
 * setters; only the selection and the two prices can change later.
 */
package com.zy.glb.bean;

import java.io.Serializable;

/**
 * One VIP plan on the buy screens. pay_type is "1" month, "2" quarter, "3" year; the two prices
 * come from PayCostBean and stay null until set.
 */
public class BuyVipBean implements Serializable {
    /**
     * Local selection flag; its starting value comes from the constructor.
     */
    private boolean select;
    private String vipName;
    private String content;
    private String pay_type;
    /**
     * Both prices are kept as display strings, and no arithmetic is done on them here.
     */
    private String original_price;  //原价
    private String present_price;  //现价

    public BuyVipBean(boolean select, String vipName, String content, String pay_type) {
        this.select = select;
        this.vipName = vipName;
        this.content = content;
        this.pay_type = pay_type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getVipName() {
        return vipName;
    }

    public String getContent() {
        return content;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getPresent_price() {
        return present_price;
    }

    public void setPresent_price(String present_price) {
        this.present_price = present_price;
    }
}
