/*
 * Holds the single order string returned by the server; being Serializable, it can travel in an
 * Intent or a Bundle.
 */
package com.zy.glb.bean;

import java.io.Serializable;

/**
 * The order made by capital/vipAlipay: body is the signed order string handed to the Alipay SDK.
 */
public class AlipayBean implements Serializable {
    private String body;  //支付宝订单串

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
