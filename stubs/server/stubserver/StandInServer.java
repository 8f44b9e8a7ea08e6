package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers every path of the app's ApiService with the envelope {code, message, data}, keeps its
 * state in memory, starts from stubs/server/data.json and serves stubs/server/files/ under
 * /files/ (with Range). It also takes the OSS client's PutObject (path style, /<bucket>/<key>)
 * and serves the object back, and it plays Alipay's part at capital/alipayNotify.
 * The login token comes in the request header "token". The SMS gateway can't be had either:
 * each code is written to System.out and can be read with {@link #smsCodeFor(String)}.
 * Run alone: java -cp ... stubserver.StandInServer [port]  (data dir: -Dstubserver.dir=stubs/server)
 */
public class StandInServer {
    public static final int DEFAULT_PORT = 8765;

    private static final String OK = "200";
    private static final String NEW_USER = "4001";      // new user / phone taken
    private static final String BAD_CODE = "4002";      // wrong SMS code
    private static final String NEED_PHONE = "4003";    // WeChat account without a phone
    private static final String NOT_FOUND = "4004";
    private static final String BAD_INPUT = "4005";
    private static final String NEED_VIP = "4006";
    private static final String TAKEN = "4007";         // WeChat account bound elsewhere
    private static final String NEED_LOGIN = "4010";

    /** Which BodyBabyUpdate field holds the room picture of each item type. */
    private static final Map<String, String> ROOM_SLOTS = new HashMap<>();

    static {
        ROOM_SLOTS.put("2", "waterBucket");
        ROOM_SLOTS.put("3", "buildBlock");
        ROOM_SLOTS.put("4", "draw");
        ROOM_SLOTS.put("5", "tableLamp");
        ROOM_SLOTS.put("6", "pad");
        ROOM_SLOTS.put("7", "carpet");
        ROOM_SLOTS.put("8", "photoFrame");
        ROOM_SLOTS.put("9", "wallpaper");
        ROOM_SLOTS.put("10", "book");
    }

    private final int requestedPort;
    private final File filesDir;
    private final Seed seed;
    private final Map<String, Seed.Media> mediaById = new LinkedHashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Records.User> users = new LinkedHashMap<>();   // by userId
    private final Map<String, String> tokens = new HashMap<>();               // token -> userId
    private final Map<String, String> smsCodes = new HashMap<>();             // phone -> code
    private final List<Records.Comment> comments = new ArrayList<>();
    private final Map<String, Records.Order> orders = new HashMap<>();
    private final List<Records.Feedback> feedback = new ArrayList<>();
    private final Map<String, Records.StoredObject> objects = new ConcurrentHashMap<>(); // "bucket/key"
    private long serial;

    private HttpServer server;
    private ExecutorService executor;
    private int port;

    public StandInServer(int port) {
        this.requestedPort = port;
        File dir = new File(System.getProperty("stubserver.dir", "stubs/server"));
        this.filesDir = new File(dir, "files");
        try (Reader in = new InputStreamReader(Files.newInputStream(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException("data file not found under " + dir.getAbsolutePath(), e);
        }
        for (Seed.Media m : seed.media) mediaById.put(m.mediaId, m);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        s.start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stand-in server on http://127.0.0.1:" + s.port + "/");
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        port = server.getAddress().getPort();
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
    }

    /** The SMS code last sent to this phone and not yet used, or null. */
    public synchronized String smsCodeFor(String phone) {
        return smsCodes.get(phone);
    }

    /** Makes this the newest app build on offer ("1" in forced: the update can't be skipped). */
    public synchronized void setLatestApp(String versionName, String isForceUpdate) {
        seed.latestApp.versionName = versionName;
        seed.latestApp.isForceUpdate = isForceUpdate;
    }

    // ============================================ HTTP ============================================

    /** One API request: its query, form and JSON body, and the user its token names. */
    private static class Call {
        Map<String, String> query = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        JsonObject json = new JsonObject();
        String token;
        Records.User user;

        String param(String name) {
            String v = form.get(name);
            if (v == null) v = query.get(name);
            if (v == null && json.has(name) && json.get(name).isJsonPrimitive()) v = json.get(name).getAsString();
            return v;
        }
    }

    /** The envelope every API answer comes in. */
    private static class Envelope {
        final String code;
        final String message;
        final Object data;

        Envelope(String code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    private static Envelope ok(Object data) {
        return new Envelope(OK, "成功", data);
    }

    private static Envelope fail(String code, String message) {
        return new Envelope(code, message, null);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") && (method.equals("GET") || method.equals("HEAD"))) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("/capital/alipayNotify")) {
                sendText(ex, 200, "text/plain", alipayNotify(parseForm(new String(body, StandardCharsets.UTF_8))));
                return;
            }
            Call call = new Call();
            call.query = parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String text = new String(body, StandardCharsets.UTF_8);
            if (type != null && type.contains("x-www-form-urlencoded")) {
                call.form = parseForm(text);
            } else if (!text.trim().isEmpty() && text.trim().startsWith("{")) {
                call.json = JsonParser.parseString(text).getAsJsonObject();
            }
            call.token = ex.getRequestHeaders().getFirst("token");
            Envelope answer;
            synchronized (this) {
                call.user = call.token == null ? null : users.get(tokens.get(call.token));
                answer = api(method + " " + path.substring(1), call);
            }
            if (answer != null) {
                sendText(ex, 200, "application/json;charset=UTF-8", gson.toJson(answer));
            } else if (!objectRequest(ex, method, path, body)) {
                sendText(ex, 404, "application/json;charset=UTF-8", gson.toJson(fail(NOT_FOUND, "没有这个接口")));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendText(ex, 500, "application/json;charset=UTF-8", gson.toJson(fail("500", "服务器错误")));
        } finally {
            ex.close();
        }
    }

    /** Routes an API call; null when no API has this method and path. */
    private Envelope api(String route, Call c) {
        switch (route) {
            case "POST app/login/sendCode": return sendCode(c);
            case "POST app/login/regLogin": return regLogin(c);
            case "POST app/login/wxLogin": return wxLogin(c);
            case "POST app/login/wxBindLogin": return wxBindLogin(c);
            case "POST app/login/wxBindThird": return wxBindThird(c);
            case "POST app/login/wxUnbundleThird": return wxUnbundleThird(c);
            case "GET user/userDetail": return userDetail(c);
            case "PUT user/userUpdate": return userUpdate(c);
            case "POST user/checkPhoneNum": return checkPhoneNum(c);
            case "POST user/saveFeedBack": return saveFeedBack(c);
            case "POST baby/saveBaby": return saveBaby(c);
            case "PUT baby/babyUpdate": return babyUpdate(c);
            case "GET baby/babyDetail": return babyDetail(c);
            case "DELETE baby/deleteBabyByBabyId": return deleteBaby(c);
            case "GET baby/babyBoardDetail": return babyBoardDetail(c);
            case "GET oss/babyHeadurl": return babyHeadurl();
            case "GET oss/babyPlayList": return babyPlayList();
            case "GET oss/apkCheck": return apkCheck(c);
            case "GET system/getPayCost": return payCost();
            case "POST capital/vipAlipay": return vipAlipay(c);
            case "GET app/media/checkFirstMedia": return checkFirstMedia(c);
            case "GET app/media/checkColumnFirstPast": return checkColumnFirstPast(c);
            case "GET app/media/checkColumnCoverUrl": return checkColumnCoverUrl();
            case "GET app/media/newCoauthorPastPage/page": return page(coauthorMedia(false), c);
            case "GET app/media/coauthorPastPage/page": return page(coauthorMedia(true), c);
            case "GET app/media/columnPastPage/page": return page(columnMedia(c.param("type")), c);
            case "GET app/media/mediaPlayPage/page": return page(interactiveMedia(), c);
            case "GET app/media/mediaDetail": return mediaDetail(c);
            case "GET app/media/mediaShareDetail": return mediaShareDetail(c);
            case "GET app/media/checkMediaRelevanceUrl": return checkMediaRelevanceUrl(c);
            case "GET app/media/checkMediaShareUrl": return checkMediaShareUrl(c);
            case "GET app/media/checkBabyRoomCollectUrl": return checkBabyRoomCollectUrl(c);
            case "GET app/commentReply/myProject/page": return queryComments(c);
            case "POST app/commentReply/addMediaComment": return addMediaComment(c);
            case "POST app/commentReply/addMediaCommentReply": return addMediaCommentReply(c);
            case "POST app/commentReply/addMediaCollect": return addMediaCollect(c);
            case "DELETE app/commentReply/deleteMediaCollect": return deleteMediaCollect(c);
            case "GET app/commentReply/MediaCollectPage/page": return collectPage(c);
            default: return null;
        }
    }

    // ============================================ login ============================================

    private Envelope sendCode(Call c) {
        String phone = c.param("phone");
        if (!isPhone(phone)) return fail(BAD_INPUT, "请输入正确的手机号");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stand-in SMS] " + phone + " code " + code);
        return new Envelope(OK, "验证码已发送", null);
    }

    /** Checks and uses up the code sent to this phone. */
    private boolean takeCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    private Envelope regLogin(Call c) {
        String phone = c.param("phone");
        if (!takeCode(phone, c.param("code"))) return fail(BAD_CODE, "验证码错误");
        Records.User user = userByPhone(phone);
        if (user != null) return new Envelope(OK, "登录成功", newToken(user));
        user = newUser(phone);
        return new Envelope(NEW_USER, "新用户", newToken(user));
    }

    private Envelope wxLogin(Call c) {
        String unionid = unionidFor(c.param("code"));
        if (unionid == null) return fail(BAD_INPUT, "微信授权失败");
        Records.User user = userByUnionid(unionid);
        if (user == null) return new Envelope(NEED_PHONE, "请绑定手机号", unionid);
        return new Envelope(OK, "登录成功", newToken(user));
    }

    private Envelope wxBindLogin(Call c) {
        String phone = c.param("phone");
        String unionid = c.param("unionid");
        if (unionid == null || unionid.isEmpty()) return fail(BAD_INPUT, "缺少微信信息");
        if (!takeCode(phone, c.param("checkcode"))) return fail(BAD_CODE, "验证码错误");
        Records.User user = userByPhone(phone);
        Records.User holder = userByUnionid(unionid);
        if (holder != null && holder != user) return fail(TAKEN, "该微信已绑定其他手机号");
        boolean known = user != null;
        if (!known) user = newUser(phone);
        user.unionid = unionid;
        return new Envelope(known ? OK : NEW_USER, known ? "登录成功" : "新用户", newToken(user));
    }

    private Envelope wxBindThird(Call c) {
        if (c.user == null) return needLogin();
        String unionid = unionidFor(c.param("code"));
        if (unionid == null) return fail(BAD_INPUT, "微信授权失败");
        Records.User holder = userByUnionid(unionid);
        if (holder != null && holder != c.user) return fail(TAKEN, "该微信已绑定其他账号");
        c.user.unionid = unionid;
        return new Envelope(OK, "绑定成功", null);
    }

    private Envelope wxUnbundleThird(Call c) {
        if (c.user == null) return needLogin();
        if (c.user.unionid == null) return fail(BAD_INPUT, "当前账号未绑定微信");
        c.user.unionid = null;
        return new Envelope(OK, "解绑成功", null);
    }

    /**
     * The WeChat stand-in's auth codes read "account" or "account-anything": every code of one
     * WeChat account gives that account's one unionid.
     */
    private static String unionidFor(String code) {
        if (code == null || code.trim().isEmpty()) return null;
        int dash = code.indexOf('-');
        // WeChat's OAuth codes can be used only once and are exchanged with WeChat for the
        // unionid. Here, any code can be used again, and the unionid comes straight from the
        // code's own text.
        return "union_" + (dash > 0 ? code.substring(0, dash) : code.trim());
    }

    // ============================================ user ============================================

    private Envelope userDetail(Call c) {
        Map<String, Object> d = new LinkedHashMap<>();
        Records.User u = c.user;
        if (u == null) {
            d.put("userId", "");    // the app signs out on an empty userId
            return ok(d);
        }
        d.put("userId", u.userId);
        d.put("username", u.username);
        d.put("headUrl", u.headUrl);
        d.put("phone", u.phone);
        d.put("sex", u.sex);
        d.put("birthday", u.birthday);
        d.put("isVip", isVip(u) ? "1" : "0");
        d.put("vipTime", u.vipUntil == 0 ? "" : time(u.vipUntil));
        d.put("whetherBinWx", u.unionid != null ? "1" : "2");
        if (u.baby != null) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("babyId", u.baby.babyId);
            b.put("nickName", u.baby.nickName);
            b.put("sex", u.baby.sex);
            b.put("birthday", u.baby.birthday);
            b.put("headUrl", u.baby.headUrl);
            d.put("babyResult", b);
        }
        return ok(d);
    }

    private Envelope userUpdate(Call c) {
        Records.User u = c.user;
        if (u == null) return needLogin();
        String phone = c.param("phone");
        if (phone != null) {
            if (!phone.equals(u.verifiedPhone)) return fail(BAD_CODE, "请先验证新手机号");
            Records.User other = userByPhone(phone);
            if (other != null && other != u) return fail(NEW_USER, "该手机号已被注册");
            u.phone = phone;
            u.verifiedPhone = null;
        }
        if (c.param("username") != null) u.username = c.param("username");
        if (c.param("sex") != null) u.sex = c.param("sex");
        if (c.param("birthday") != null) u.birthday = c.param("birthday");
        if (c.param("headUrl") != null) u.headUrl = c.param("headUrl");
        return new Envelope(OK, "修改成功", u.userId);
    }

    private Envelope checkPhoneNum(Call c) {
        if (c.user == null) return needLogin();
        String phone = c.param("phone");
        if (!takeCode(phone, c.param("code"))) return fail(BAD_CODE, "验证码错误");
        if (phone.equals(c.user.phone)) return fail(NEW_USER, "新手机号与当前手机号相同");
        if (userByPhone(phone) != null) return fail(NEW_USER, "该手机号已被注册");
        c.user.verifiedPhone = phone;
        return new Envelope(OK, "验证成功", phone);
    }

    private Envelope saveFeedBack(Call c) {
        if (c.user == null) return needLogin();
        String content = c.param("content");
        if (content == null || content.trim().isEmpty()) return fail(BAD_INPUT, "反馈内容不能为空");
        Records.Feedback f = new Records.Feedback();
        f.userId = c.user.userId;
        f.content = content;
        f.time = time(System.currentTimeMillis());
        feedback.add(f);
        return new Envelope(OK, "提交成功", String.valueOf(feedback.size()));
    }

    // ============================================ baby ============================================

    private Envelope saveBaby(Call c) {
        if (c.user == null) return needLogin();
        String nickName = c.param("nickName");
        if (nickName == null || nickName.trim().isEmpty()) return fail(BAD_INPUT, "宝贝昵称不能为空");
        Records.Baby b = new Records.Baby();
        b.babyId = "b" + (++serial);
        b.nickName = nickName;
        b.sex = c.param("sex");
        b.birthday = c.param("birthday");
        b.headUrl = c.param("headUrl");
        b.light = "1";
        b.colour = seed.defaultRoomColour;
        for (Map.Entry<String, String> slot : ROOM_SLOTS.entrySet()) {
            setField(b, slot.getValue(), dayNight(seed.defaultRoomColour, slot.getKey()));
        }
        c.user.baby = b;
        return new Envelope(OK, "保存成功", b.babyId);
    }

    /** The "day##night" pictures of one colour and item type, or null when the data has none. */
    private String dayNight(String colour, String type) {
        String day = null, night = null;
        for (Seed.RoomItem r : seed.room) {
            if (colour.equals(r.colour) && type.equals(r.type)) {
                if ("1".equals(r.light)) day = url(r.file);
                if ("2".equals(r.light)) night = url(r.file);
            }
        }
        return day == null || night == null ? null : day + "##" + night;
    }

    /** The caller's baby if babyId names it. */
    private Records.Baby ownBaby(Call c) {
        Records.Baby b = c.user.baby;
        return b != null && b.babyId.equals(c.param("babyId")) ? b : null;
    }

    private Envelope babyUpdate(Call c) {
        if (c.user == null) return needLogin();
        Records.Baby b = ownBaby(c);
        if (b == null) return fail(NOT_FOUND, "宝贝不存在");
        // Only the fields sent change: the board upload sends babyId and boardUrl alone.
        for (Map.Entry<String, JsonElement> e : c.json.entrySet()) {
            if (!e.getKey().equals("babyId") && e.getValue().isJsonPrimitive()) {
                setField(b, e.getKey(), e.getValue().getAsString());
            }
        }
        return new Envelope(OK, "保存成功", b.babyId);
    }

    private Envelope babyDetail(Call c) {
        if (c.user == null) return needLogin();
        Records.Baby b = ownBaby(c);
        return b == null ? fail(NOT_FOUND, "宝贝不存在") : ok(b);
    }

    private Envelope deleteBaby(Call c) {
        if (c.user == null) return needLogin();
        Records.Baby b = ownBaby(c);
        if (b == null) return fail(NOT_FOUND, "宝贝不存在");
        c.user.baby = null;
        return new Envelope(OK, "删除成功", b.babyId);
    }

    private Envelope babyBoardDetail(Call c) {
        if (c.user == null) return needLogin();
        Records.Baby b = ownBaby(c);
        return b == null ? fail(NOT_FOUND, "宝贝不存在") : ok(b.boardUrl);
    }

    private Envelope checkBabyRoomCollectUrl(Call c) {
        if (c.user == null) return needLogin();
        Records.Baby b = ownBaby(c);
        return b == null ? fail(NOT_FOUND, "宝贝不存在") : ok(b.boardUrl == null ? "" : b.boardUrl);
    }

    private Envelope babyHeadurl() {
        List<String> heads = new ArrayList<>();
        for (String f : seed.babyHeads) heads.add(url(f));
        return ok(heads);
    }

    private Envelope babyPlayList() {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Seed.RoomItem r : seed.room) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("light", r.light);
            m.put("colour", r.colour);
            m.put("type", r.type);
            m.put("playUrl", url(r.file));
            items.add(m);
        }
        return ok(items);
    }

    // ============================================ app version, VIP and pay ============================================

    private Envelope apkCheck(Call c) {
        Seed.AppVersion latest = seed.latestApp;
        if (compareVersions(c.param("version"), latest.versionName) >= 0) return ok(null);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("versionName", latest.versionName);
        d.put("size", latest.size);
        d.put("describ", latest.describ);
        d.put("isForceUpdate", latest.isForceUpdate);
        d.put("url", url(latest.file));
        return ok(d);
    }

    /** Compares dotted version names number by number; a missing one counts as oldest. */
    private static int compareVersions(String a, String b) {
        if (a == null || a.isEmpty()) return -1;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingNumber(x[i]) : 0, q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int leadingNumber(String s) {
        int n = 0;
        for (char ch : s.toCharArray()) {
            if (!Character.isDigit(ch)) break;
            n = n * 10 + (ch - '0');
        }
        return n;
    }

    private Envelope payCost() {
        // The app reads the three plans as month, quarter and year.
        String[] names = {"month", "quarter", "annual"};
        Map<String, Object> d = new LinkedHashMap<>();
        for (int i = 0; i < names.length && i < seed.plans.size(); i++) {
            d.put(names[i] + "Fee", seed.plans.get(i).fee);
            d.put(names[i] + "Disscount", seed.plans.get(i).price);
        }
        return ok(d);
    }

    private Envelope vipAlipay(Call c) {
        if (c.user == null) return needLogin();
        Seed.Plan plan = null;
        for (Seed.Plan p : seed.plans) if (p.payType.equals(c.param("paytype"))) plan = p;
        if (plan == null) return fail(BAD_INPUT, "请选择会员套餐");
        BigDecimal money;
        try {
            money = new BigDecimal(c.param("money"));
        } catch (RuntimeException e) {
            return fail(BAD_INPUT, "订单金额有误");
        }
        if (money.compareTo(new BigDecimal(plan.price)) != 0) return fail(BAD_INPUT, "订单金额有误");
        Records.Order o = new Records.Order();
        o.outTradeNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + (++serial);
        o.userId = c.user.userId;
        o.subject = plan.subject;
        o.months = plan.months;
        o.amount = money;
        orders.put(o.outTradeNo, o);
        Map<String, String> order = new LinkedHashMap<>();
        order.put("out_trade_no", o.outTradeNo);
        order.put("subject", o.subject);
        order.put("total_amount", money.toPlainString());
        order.put("timeout_express", "30m");
        order.put("notify_url", "http://127.0.0.1:" + port + "/capital/alipayNotify");
        // Alipay's app payment takes a signed order string that carries app_id, method,
        // biz_content and sign. The string built here holds only the plain order fields, with no
        // signature.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : order.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("body", body.toString());
        return ok(d);
    }

    /** Alipay's call on a paid order: only a successful trade of the order's amount sets VIP. */
    private synchronized String alipayNotify(Map<String, String> form) {
        // Alipay signs each asynchronous notification with sign and sign_type fields. This handler
        // reads no signature, so any form with a known out_trade_no, a success trade_status and
        // the matching total_amount counts as paid.
        Records.Order o = orders.get(form.get("out_trade_no"));
        String status = form.get("trade_status");
        if (o == null || !("TRADE_SUCCESS".equals(status) || "TRADE_FINISHED".equals(status))) return "failure";
        try {
            if (new BigDecimal(form.get("total_amount")).compareTo(o.amount) != 0) return "failure";
        } catch (RuntimeException e) {
            return "failure";
        }
        Records.User u = users.get(o.userId);
        if (!o.paid && u != null) {
            o.paid = true;
            Calendar until = Calendar.getInstance();
            until.setTimeInMillis(Math.max(System.currentTimeMillis(), u.vipUntil));
            until.add(Calendar.MONTH, o.months);
            u.vipUntil = until.getTimeInMillis();
        }
        return "success";
    }

    // ============================================ media ============================================

    /** One media item as a VideoDataBean; isWatch "2" locks a VIP-only item for a non-VIP. */
    private Map<String, Object> videoData(Seed.Media m, Records.User u) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("mediaId", m.mediaId);
        d.put("title", m.title);
        d.put("type", m.type);
        d.put("imageUrl", url(m.cover));
        d.put("duration", m.duration);
        d.put("isWatch", locked(m, u) ? "2" : "1");
        d.put("playType", m.playType);
        d.put("colourType", m.colourType);
        return d;
    }

    private boolean locked(Seed.Media m, Records.User u) {
        return m.vipOnly && (u == null || !isVip(u));
    }

    /** Media shown in lists, newest first: follow clips only play inside their interactive video. */
    private List<Seed.Media> listedMedia() {
        List<String> clips = new ArrayList<>();
        for (Seed.Media m : seed.media) clips.addAll(m.follows);
        List<Seed.Media> list = new ArrayList<>();
        for (Seed.Media m : seed.media) if (!clips.contains(m.mediaId)) list.add(m);
        list.sort(Comparator.comparing((Seed.Media m) -> m.date).thenComparing(m -> m.mediaId).reversed());
        return list;
    }

    /** Media made with the children; the past ones leave out the newest, which has its own page. */
    private List<Seed.Media> coauthorMedia(boolean pastOnly) {
        List<Seed.Media> list = new ArrayList<>();
        for (Seed.Media m : listedMedia()) if (m.coauthor) list.add(m);
        return pastOnly && !list.isEmpty() ? list.subList(1, list.size()) : list;
    }

    private List<Seed.Media> columnMedia(String type) {
        List<Seed.Media> list = new ArrayList<>();
        for (Seed.Media m : listedMedia()) if (m.type.equals(type)) list.add(m);
        return list;
    }

    private List<Seed.Media> interactiveMedia() {
        List<Seed.Media> list = new ArrayList<>();
        for (Seed.Media m : listedMedia()) if (m.playType != null) list.add(m);
        return list;
    }

    private Envelope page(List<Seed.Media> list, Call c) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Seed.Media m : slice(list, c)) data.add(videoData(m, c.user));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("data", data);
        return ok(d);
    }

    /** The page the call asks for (page from 1, size 20 unless given). */
    private static <T> List<T> slice(List<T> list, Call c) {
        int page = Math.max(1, intParam(c.param("page"), 1)), size = Math.max(1, intParam(c.param("size"), 20));
        long from = (long) (page - 1) * size;
        if (from >= list.size()) return new ArrayList<>();
        return list.subList((int) from, (int) Math.min(list.size(), from + size));
    }

    /** The newest video for the plain player (interactive ones have their own screens). */
    private Envelope checkFirstMedia(Call c) {
        for (Seed.Media m : listedMedia()) if (m.playType == null) return ok(videoData(m, c.user));
        return fail(NOT_FOUND, "暂无作品");
    }

    private Envelope checkColumnFirstPast(Call c) {
        List<Seed.Media> list = columnMedia(c.param("type"));
        return list.isEmpty() ? fail(NOT_FOUND, "该栏目暂无作品") : ok(videoData(list.get(0), c.user));
    }

    private Envelope checkColumnCoverUrl() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Seed.Column col : seed.columns) {
            List<String> urls = new ArrayList<>();
            for (String f : col.covers) urls.add(url(f));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", col.type);
            m.put("url", urls);
            list.add(m);
        }
        return ok(list);
    }

    private Envelope mediaDetail(Call c) {
        Seed.Media m = mediaById.get(c.param("mediaId"));
        if (m == null) return fail(NOT_FOUND, "作品不存在");
        if (locked(m, c.user)) return fail(NEED_VIP, "开通会员后即可观看");
        Map<String, Object> d = new LinkedHashMap<>();
        // The app names its cached copy by the "egg" query (widget/MyFileNameGenerator).
        d.put("playUrl", url(m.video) + "?egg=" + m.mediaId);
        d.put("isCollect", c.user != null && c.user.collects.contains(m.mediaId) ? "1" : "2");
        d.put("notice", c.user != null && hasUnreadComments(c.user, m.mediaId) ? "1" : "2");
        d.put("playSecond", m.playSecond);
        return ok(d);
    }

    private Envelope mediaShareDetail(Call c) {
        Seed.Media m = mediaById.get(c.param("mediaId"));
        if (m == null) return fail(NOT_FOUND, "作品不存在");
        Map<String, Object> d = videoData(m, c.user);
        if (!locked(m, c.user)) d.put("playUrl", url(m.video));
        return ok(d);
    }

    /** The follow clips of an interactive video, each with the next one. */
    private Envelope checkMediaRelevanceUrl(Call c) {
        Seed.Media main = mediaById.get(c.param("mediaId"));
        if (main == null) return fail(NOT_FOUND, "作品不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < main.follows.size(); i++) {
            Seed.Media f = mediaById.get(main.follows.get(i));
            Seed.Media next = i + 1 < main.follows.size() ? mediaById.get(main.follows.get(i + 1)) : null;
            if (f == null) continue;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("mainId", main.mediaId);
            r.put("mainUrl", url(main.cover));
            r.put("followId", f.mediaId);
            r.put("followUrl", url(f.cover));
            if (next != null) {
                r.put("nextId", next.mediaId);
                r.put("nextUrl", url(next.video));
            }
            list.add(r);
        }
        return ok(list);
    }

    /** The URLs a share of this media hands on: its cover and, when the user may watch it, its video. */
    private Envelope checkMediaShareUrl(Call c) {
        Seed.Media m = mediaById.get(c.param("mediaId"));
        if (m == null) return fail(NOT_FOUND, "作品不存在");
        List<String> urls = new ArrayList<>();
        urls.add(url(m.cover));
        if (!locked(m, c.user)) urls.add(url(m.video));
        return ok(urls);
    }

    // ============================================ comments and collects ============================================

    private boolean hasUnreadComments(Records.User u, String mediaId) {
        long seen = u.seenComments.containsKey(mediaId) ? u.seenComments.get(mediaId) : 0;
        for (Records.Comment cm : comments) {
            if (!cm.mediaId.equals(mediaId)) continue;
            if (cm.serial > seen && !cm.userId.equals(u.userId)) return true;
            for (Records.Reply r : cm.replyDetailResults) {
                if (r.serial > seen && !r.userId.equals(u.userId)) return true;
            }
        }
        return false;
    }

    /** A media item's comments, newest first, each with its replies; reading them marks them read. */
    private Envelope queryComments(Call c) {
        String mediaId = c.param("mediaId");
        if (!mediaById.containsKey(mediaId)) return fail(NOT_FOUND, "作品不存在");
        List<Records.Comment> list = new ArrayList<>();
        for (Records.Comment cm : comments) if (cm.mediaId.equals(mediaId)) list.add(0, cm);
        if (c.user != null) c.user.seenComments.put(mediaId, serial);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("data", slice(list, c));
        return ok(d);
    }

    private Envelope addMediaComment(Call c) {
        if (c.user == null) return needLogin();
        String mediaId = c.param("mediaId"), content = c.param("commentContent");
        if (!mediaById.containsKey(mediaId)) return fail(NOT_FOUND, "作品不存在");
        if (content == null || content.trim().isEmpty()) return fail(BAD_INPUT, "评论内容不能为空");
        Records.Comment cm = new Records.Comment();
        cm.serial = ++serial;
        cm.commentId = "c" + cm.serial;
        cm.mediaId = mediaId;
        cm.userId = c.user.userId;
        cm.name = c.param("name");
        cm.headUrl = c.param("headUrl");
        cm.commentContent = content;
        cm.creationTime = time(System.currentTimeMillis());
        comments.add(cm);
        return new Envelope(OK, "评论成功", cm.commentId);
    }

    private Envelope addMediaCommentReply(Call c) {
        if (c.user == null) return needLogin();
        String content = c.param("content");
        Records.Comment target = null;
        for (Records.Comment cm : comments) if (cm.commentId.equals(c.param("commentId"))) target = cm;
        if (target == null) return fail(NOT_FOUND, "评论不存在");
        if (content == null || content.trim().isEmpty()) return fail(BAD_INPUT, "回复内容不能为空");
        Records.Reply r = new Records.Reply();
        r.serial = ++serial;
        r.commentId = target.commentId;
        r.userId = c.user.userId;
        r.replyName = c.param("replyName");
        r.content = content;
        target.replyDetailResults.add(r);
        return new Envelope(OK, "回复成功", target.commentId);
    }

    private Envelope addMediaCollect(Call c) {
        if (c.user == null) return needLogin();
        String mediaId = c.param("mediaId");
        if (!mediaById.containsKey(mediaId)) return fail(NOT_FOUND, "作品不存在");
        c.user.collects.remove(mediaId);
        c.user.collects.add(mediaId);
        return new Envelope(OK, "收藏成功", mediaId);
    }

    private Envelope deleteMediaCollect(Call c) {
        if (c.user == null) return needLogin();
        String mediaId = c.param("mediaId");
        if (!c.user.collects.remove(mediaId)) return fail(NOT_FOUND, "未收藏该作品");
        return new Envelope(OK, "取消成功", mediaId);
    }

    /** The user's collects, the latest first. */
    private Envelope collectPage(Call c) {
        if (c.user == null) return needLogin();
        List<Seed.Media> list = new ArrayList<>();
        for (String id : c.user.collects) list.add(0, mediaById.get(id));
        return page(list, c);
    }

    // ============================================ users and tokens ============================================

    private Records.User userByPhone(String phone) {
        for (Records.User u : users.values()) if (phone != null && phone.equals(u.phone)) return u;
        return null;
    }

    private Records.User userByUnionid(String unionid) {
        for (Records.User u : users.values()) if (unionid != null && unionid.equals(u.unionid)) return u;
        return null;
    }

    private Records.User newUser(String phone) {
        Records.User u = new Records.User();
        u.userId = "u" + (++serial);
        u.phone = phone;
        u.username = "用户" + phone.substring(phone.length() - 4);
        u.sex = "0";
        users.put(u.userId, u);
        return u;
    }

    private String newToken(Records.User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.userId);
        return token;
    }

    private static boolean isVip(Records.User u) {
        return u.vipUntil > System.currentTimeMillis();
    }

    private static Envelope needLogin() {
        return fail(NEED_LOGIN, "请先登录");
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    // ============================================ files and OSS objects ============================================

    private String url(String file) {
        return file == null ? null : "http://127.0.0.1:" + port + "/files/" + file;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File f = new File(filesDir, name).getCanonicalFile();
        if (!f.getPath().startsWith(filesDir.getCanonicalPath() + File.separator) || !f.isFile()) {
            sendText(ex, 404, "text/plain", "not found");
            return;
        }
        sendBytes(ex, Files.readAllBytes(f.toPath()), contentType(name));
    }

    /**
     * The OSS client's PutObject and the GET of the object put. With an IP endpoint the client
     * uses path style, /<bucket>/<key>, and drops the endpoint's own path ("/oss") unless
     * ClientConfiguration.setCustomPathPrefixEnable(true); both forms are taken here.
     */
    private boolean objectRequest(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        String name = path.startsWith("/oss/") ? path.substring("/oss/".length()) : path.substring(1);
        int slash = name.indexOf('/');
        if (slash <= 0 || slash == name.length() - 1) return false;
        // Real OSS rejects a PutObject without a valid Authorization signature unless the bucket
        // allows anonymous writes. This stub ignores the Authorization header and every other
        // x-oss- request header, and stores any PUT body under the bucket/key path.
        if (method.equals("PUT")) {
            Records.StoredObject o = new Records.StoredObject();
            o.bytes = body;
            o.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            objects.put(name, o);
            Headers h = ex.getResponseHeaders();
            h.set("ETag", "\"" + md5Hex(body) + "\"");
            h.set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
            ex.sendResponseHeaders(200, -1);
            return true;
        }
        Records.StoredObject o = objects.get(name);
        // OSS answers a GET or HEAD of a missing key with 404 and an XML NoSuchKey error. Here,
        // the request falls back to the JSON 404 envelope that handle sends for an unknown API
        // path.
        if (o == null || !(method.equals("GET") || method.equals("HEAD"))) return false;
        // For a Range that starts past the object's end, sendBytes answers 416. OSS by default
        // answers such a range with 200 and the whole object.
        sendBytes(ex, o.bytes, o.contentType != null ? o.contentType : contentType(name));
        return true;
    }

    /** Sends bytes whole, or the one range asked for (206), as players and downloaders want. */
    private static void sendBytes(HttpExchange ex, byte[] bytes, String type) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", type);
        h.set("Accept-Ranges", "bytes");
        int from = 0, to = bytes.length - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String spec = range.substring(6).split(",")[0].trim();
            int dash = spec.indexOf('-');
            try {
                if (dash == 0) {
                    from = Math.max(0, bytes.length - Integer.parseInt(spec.substring(1)));
                } else {
                    from = Integer.parseInt(spec.substring(0, dash));
                    if (dash < spec.length() - 1) to = Math.min(to, Integer.parseInt(spec.substring(dash + 1)));
                }
            } catch (NumberFormatException e) {
                from = bytes.length;
            }
            if (from >= bytes.length || from > to) {
                h.set("Content-Range", "bytes */" + bytes.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            h.set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        int length = to - from + 1;
        if (ex.getRequestMethod().equals("HEAD")) {
            h.set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, length == 0 ? -1 : length);
        if (length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes, from, length);
            }
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    // ============================================ helpers ============================================

    private static void sendText(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int intParam(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a String field by name (the baby's fields match the JSON names); unknown names are skipped. */
    private static void setField(Object target, String name, String value) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            if (f.getType() == String.class) f.set(target, value);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // not a field of this record
        }
    }
}
