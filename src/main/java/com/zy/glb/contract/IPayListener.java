package com.zy.glb.contract;

/**
 * 支付结果回调
 */
public interface IPayListener {
    /**
     * 支付成功
     */
    void onSuccess();

    /**
     * 支付失败
     */
    void onFail();

    /**
     * 用户取消支付
     */
    void onCancel();
}
