/*
 * Runs an Alipay payment on a worker thread and reports the outcome to one listener on the main
 * thread. setAliPay starts the blocking PayTask and returns at once. A setIPayListener call
 * chained after it therefore installs the listener before any result can be posted. The posted
 * runnable maps resultStatus to onSuccess, onCancel or onFail. Every payment shares the single
 * helper and its one listener field, so a later setIPayListener also replaces the listener for
 * payments that are still running.
 */
package com.zy.glb.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.zy.glb.contract.IPayListener;

import java.util.Map;

/**
 * 支付工具
 * PayHelper.getInstance(activity).setAliPay(activity, orderBody).setIPayListener(listener)
 * 支付结果在主线程回调 IPayListener
 */
public class PayHelper {
    /**
     * 支付宝：支付成功
     */
    private static final String ALI_PAY_SUCCESS = "9000";
    /**
     * 支付宝：用户取消
     */
    private static final String ALI_PAY_CANCEL = "6001";

    /**
     * Created lazily by the synchronized getInstance, so racing callers get the same helper.
     */
    private static PayHelper instance;
    /**
     * Bound to the main looper, so the callbacks run on the UI thread whichever thread called
     * setAliPay.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The only listener for all payments; while it is null, results are dropped.
     */
    private IPayListener mIPayListener;

    private PayHelper() {
    }

    public static synchronized PayHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new PayHelper();
        }
        return instance;
    }

    /**
     * 支付宝支付
     *
     * @param activity  当前页面
     * @param orderBody 服务端返回的订单信息
     */
    public PayHelper setAliPay(final Activity activity, final String orderBody) {
        // PayTask blocks until the payment ends, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                final Map<String, String> result = payTask.payV2(orderBody, true);
                // The listener is read on the main thread, after the caller's chained
                // setIPayListener has run.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result map is treated like a missing status, so it ends in onFail
                        // below.
                        String resultStatus = result == null ? null : result.get("resultStatus");
                        if (mIPayListener == null) {
                            return;
                        }
                        if (TextUtils.equals(resultStatus, ALI_PAY_SUCCESS)) {
                            mIPayListener.onSuccess();
                        } else if (TextUtils.equals(resultStatus, ALI_PAY_CANCEL)) {
                            mIPayListener.onCancel();
                        } else {
                            // Any other status, including null, is reported as a failure.
                            mIPayListener.onFail();
                        }
                    }
                });
            }
        }).start();
        // Returns this before the payment finishes, which lets the caller chain setIPayListener.
        return this;
    }

    public void setIPayListener(IPayListener iPayListener) {
        mIPayListener = iPayListener;
    }
}
