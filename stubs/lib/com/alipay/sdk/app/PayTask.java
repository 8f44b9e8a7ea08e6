// Stand-in for the Alipay SDK: pays an order string. The billing service is not rebuilt: it answers unpaid unless a test sets it paid, and then notifies the order's notify_url as Alipay's servers do.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String TAG = "PayTask";

    /** Unpaid unless a test says otherwise. */
    private static volatile boolean paidForTest = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: makes every following payV2 pay the order. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Pays the order. Blocking: call it off the main thread. Answers "resultStatus" ("9000" paid,
     * "4000" not paid), "result" and "memo".
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        // Unlike the Alipay SDK, which shows its payment page and returns once the user has paid
        // or left, this returns at once with 4000 unless setPaidForTest(true) was called, and
        // never gives 6001 for a cancel.
        if (!paidForTest) {
            answer.put("resultStatus", "4000");
            answer.put("result", "");
            answer.put("memo", "payment not completed");
            return answer;
        }
        Map<String, String> order = parseOrder(orderInfo);
        String outTradeNo = orderField(order, "out_trade_no");
        String totalAmount = orderField(order, "total_amount");
        String notifyUrl = order.get("notify_url");
        // In Alipay the signed asynchronous notify comes from its servers. Here the client POSTs
        // an unsigned form itself before payV2 returns, and the result carries no sign.
        if (notifyUrl != null && !notifyUrl.isEmpty()) {
            notify(notifyUrl, "out_trade_no=" + encode(outTradeNo)
                    + "&trade_status=TRADE_SUCCESS"
                    + "&total_amount=" + encode(totalAmount));
        }
        JSONObject response = new JSONObject();
        try {
            response.put("alipay_trade_app_pay_response", new JSONObject()
                    .put("code", "10000")
                    .put("out_trade_no", outTradeNo)
                    .put("total_amount", totalAmount));
        } catch (JSONException ignored) {
            // put only fails on non-finite numbers.
        }
        answer.put("resultStatus", "9000");
        answer.put("result", response.toString());
        answer.put("memo", "");
        return answer;
    }

    /** key=value pairs joined by '&', each value URL-encoded. */
    private static Map<String, String> parseOrder(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        if (orderInfo == null) {
            return order;
        }
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            order.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return order;
    }

    /** A field at the top of the order, or else inside its biz_content JSON. */
    private static String orderField(Map<String, String> order, String key) {
        String value = order.get(key);
        if (value == null && order.get("biz_content") != null) {
            try {
                value = new JSONObject(order.get("biz_content")).optString(key, null);
            } catch (JSONException ignored) {
                // biz_content is not JSON: the field is missing.
            }
        }
        return value == null ? "" : value;
    }

    /** POSTs the form to the merchant's notify_url, as Alipay's servers do for a paid order. */
    private static void notify(String notifyUrl, String form) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            byte[] body = form.getBytes(StandardCharsets.UTF_8);
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.w(TAG, "notify_url answered HTTP " + code);
            }
        } catch (IOException e) {
            Log.w(TAG, "notify_url failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
