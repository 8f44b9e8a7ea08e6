/*
 * Logs a test user in against the local server over HttpURLConnection and keeps the returned
 * token, so later calls send it as the "token" header. login runs the SMS flow (sendCode, then
 * regLogin with the code smsCodeFor reports) and writes the token to SpUtil, so activities built
 * afterwards see a logged-in user. vip, detail and send all go through call, while data, toast and
 * Events read results back.
 */
package com.zy.glb.activity;

import com.alibaba.fastjson.JSON;
import com.zy.glb.utils.SpUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import stubserver.StandInServer;

/** A user of the stand-in server, logged in through its endpoints as the login screens would. */
final class Account {
    final String token;

    private Account(String token) {
        this.token = token;
    }

    /** Logs this phone in (a new user the first time) and stores the token as the app does. */
    static Account login(StandInServer server, String phone) throws Exception {
        // sendCode must come first, so the server holds a code for this phone that smsCodeFor can
        // hand to regLogin.
        call("POST", "app/login/sendCode", null, "phone=" + phone);
        String token = data(call("POST", "app/login/regLogin", null, "phone=" + phone + "&code=" + server.smsCodeFor(phone)));
        SpUtil.putString(RuntimeEnvironment.getApplication(), "token存储", token);
        return new Account(token);
    }

    /** Pays a month's VIP as Alipay would tell the server. */
    Account vip() throws Exception {
        String body = JSON.parseObject(call("POST", "capital/vipAlipay", token, "paytype=1&money=25.00")).getJSONObject("data").getString("body");
        // The regex keeps only the text after out_trade_no= up to the next &; for example,
        // "a=1&out_trade_no=X%2D1&b=2" gives "X%2D1", which decodes to "X-1". If there is no
        // out_trade_no, replaceAll leaves the body whole.
        String tradeNo = URLDecoder.decode(body.replaceAll(".*out_trade_no=([^&]*).*", "$1"), "UTF-8");
        // This call carries no token, because the payment notice comes from Alipay rather than
        // from the user. The amount matches the 25.00 charged above.
        call("POST", "capital/alipayNotify", null, "out_trade_no=" + tradeNo + "&trade_status=TRADE_SUCCESS&total_amount=25.00");
        return this;
    }

    /** The user's detail as the server now has it. */
    com.alibaba.fastjson.JSONObject detail() throws Exception {
        return JSON.parseObject(call("GET", "user/userDetail", token, null)).getJSONObject("data");
    }

    String send(String method, String path, String form) throws Exception {
        return call(method, path, token, form);
    }

    /**
     * For an object-valued data field, fastjson's getString returns its JSON text.
     */
    static String data(String answer) {
        return JSON.parseObject(answer).getString("data");
    }

    /** The text of the latest toast (the app's toasts have their own view). */
    static String toast() {
        android.view.View v = org.robolectric.shadows.ShadowToast.getLatestToast().getView();
        // The toast text is read from the toast_custom view of the custom layout.
        return ((android.widget.TextView) v.findViewById(com.zy.glb.R.id.toast_custom)).getText().toString();
    }

    /** The codes of the events sent while it listens. */
    public static class Events {
        /**
         * Codes are kept in arrival order, duplicates included, and only for events posted after
         * construction.
         */
        final java.util.List<Integer> codes = new java.util.ArrayList<>();

        Events() {
            com.zy.glb.utils.EventBusUtil.register(this);
        }

        @org.greenrobot.eventbus.Subscribe
        public void on(com.zy.glb.bean.Event<?> event) {
            codes.add(event.getCode());
        }
    }

    /**
     * Each call opens a new connection. A null token omits the header and a null form sends no
     * body. An error status makes getInputStream throw IOException, so failures end the test
     * instead of returning error text.
     */
    private static String call(String method, String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("token", token);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        }
    }
}
