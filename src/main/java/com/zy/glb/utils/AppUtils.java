/*
 * Static helpers whose only shared state is the egg folder at the root of external storage. Most
 * are conversions of display or API strings that return the input unchanged when it cannot be
 * parsed. The cache helpers work as a set keyed by mediaId: saveToSDCard and savaImageToSDCard
 * write mediaId.txt and mediaId.jpg. readTextFile, getVideoImagePathList and localVideoImagePath
 * read them back, and localVideoDelete removes both along with mediaId.mp4. Other helpers read
 * device state, launch screens and play raw audio.
 */
package com.zy.glb.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.zy.glb.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 应用通用工具：尺寸、设备、跳转、文字、音频，以及本地缓存视频（外部存储 egg 目录）的信息和封面
 */
public class AppUtils {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncation rounds to nearest for positive values: 10dp at density 2.75
        // is 27.5 + 0.5 = 28.0, giving 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 从 start 开始的 count 个连续数字，如 numberList(1, 3) 为 "1","2","3"
     */
    public static List<String> numberList(int start, int count) {
        List<String> list = new ArrayList<>();
        // Gives an empty list when count is zero or negative.
        for (int i = start; i < start + count; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /**
     * 是否全面屏：屏幕长边与短边之比不小于 1.97
     */
    public static boolean isAllScreenDevice(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        // getRealMetrics measures the whole display, including system bars, and long over short
        // side ignores orientation. 1080x2160 gives 2.0 and counts; 1080x1920 gives about 1.78 and
        // does not.
        float ratio = (float) Math.max(dm.widthPixels, dm.heightPixels) / Math.min(dm.widthPixels, dm.heightPixels);
        return ratio >= 1.97f;
    }

    /**
     * 当前版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name stands for a package the manager cannot find.
            return "";
        }
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetWork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    /**
     * 是否安装了QQ
     */
    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    /**
     * 是否安装了新浪微博
     */
    public static boolean isSinaInstalled(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    private static boolean isInstalled(Context context, String packageName) {
        // Presence is decided only by whether the package manager throws for the name; the version
        // is not checked.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 该类的界面是否还开着（App 记下的已创建、未销毁且未结束的界面），不要求在栈顶
     */
    public static boolean isForeground(Context context, Class<?> cls) {
        for (Activity activity : App.getInstance().getLiveActivities()) {
            // Compares exact classes, so an instance of a subclass of cls does not match.
            if (activity.getClass() == cls && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 去应用市场评分
     */
    public static void ApplyMarketRatings(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // Needed because context may not be an activity. When no app handles market links, the
        // toast is shown instead of crashing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, "您的手机没有安装应用市场");
        }
    }

    /**
     * 隐藏手机号中间四位，如 138****0000
     */
    public static String getPhoneFullscreen(String phone) {
        // Anything not exactly 11 characters, including null, comes back unchanged; 12345678901
        // becomes 123****8901.
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 接口日期（"yyyy-MM-dd" 开头）按 pattern 显示；无法解析时原样返回
     */
    public static String getStringOrDataTime(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return date;
        }
        try {
            // parse(String) reads only the leading yyyy-MM-dd part and ignores any time text that
            // follows. Input that does not start that way is returned as given.
            return new SimpleDateFormat(pattern, Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * 宝贝头像的第 index（"1" 或 "2"）种图：在扩展名前加 "_" + index，如 a.webp 为 a_1.webp
     */
    public static String setBobyHeadurl(String url, String index) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int dot = url.lastIndexOf('.');
        // A dot at or before the last slash belongs to a folder, not a file extension:
        // dir.v2/photo becomes dir.v2/photo_1 rather than dir_1.v2/photo.
        if (dot <= url.lastIndexOf('/')) {
            return url + "_" + index;
        }
        return url.substring(0, dot) + "_" + index + url.substring(dot);
    }

    /**
     * 把接口返回的列表（元素可能是解析成 Map 的对象）转成 clazz 的列表；不是列表时为空列表
     */
    public static <T> List<T> castList(Object obj, Class<T> clazz) {
        List<T> result = new ArrayList<>();
        if (obj instanceof List) {
            Gson gson = new Gson();
            for (Object o : (List<?>) obj) {
                // Items already of clazz are kept as they are; others, such as maps, are
                // round-tripped through a Gson tree into clazz.
                result.add(clazz.isInstance(o) ? clazz.cast(o) : gson.fromJson(gson.toJsonTree(o), clazz));
            }
        }
        return result;
    }

    /**
     * 拼接各段文字，第 i 段用 colors[i] 着色
     */
    public static void setSpan(Context context, TextView textView, List<String> texts, int[] colors) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < texts.size(); i++) {
            int start = builder.length();
            builder.append(texts.get(i));
            // Texts beyond the end of colors are appended uncoloured. colors holds colour resource
            // ids, which are resolved through ContextCompat.
            if (i < colors.length) {
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colors[i])),
                        start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }

    /**
     * 播放一段 raw 音频（不循环）
     */
    public static void setMediaPlayer(Context context, MediaPlayer mediaPlayer, int raw) {
        setMediaPlayer(context, mediaPlayer, raw, false);
    }

    /**
     * 重置播放器并播放一段 raw 音频，准备好后开始；调用者设的完成监听保留
     */
    public static void setMediaPlayer(Context context, MediaPlayer mediaPlayer, int raw, boolean loop) {
        // Reset first so a player in any state, including one mid-playback, can take a new data
        // source.
        mediaPlayer.reset();
        try (AssetFileDescriptor afd = context.getResources().openRawResourceFd(raw)) {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setLooping(loop);
            // Playback starts from the prepared callback because prepareAsync returns before the
            // player is ready. A failure to open the resource is only logged, and nothing plays.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, new Object[0]);
    }

    /**
     * 同 BaseActivity.startActivity：参数依次以 JSON 存为 "data_0"、"data_1"…
     */
    public static void startActivity(Context context, Class<?> cls, Object... args) {
        Intent intent = new Intent(context, cls);
        for (int i = 0; i < args.length; i++) {
            // Every argument, even a String, is JSON-encoded, so a String arrives wrapped in
            // quotes and the receiving screen has to parse data_i.
            intent.putExtra("data_" + i, JSON.toJSONString(args[i]));
        }
        // Starting an activity from a non-activity context requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 列表中是否有包含 id 的项
     */
    public static boolean setVagueQuery(String id, List<?> list) {
        if (id == null || list == null) {
            return false;
        }
        for (Object o : list) {
            // Substring match on toString, so id 1 also matches an item whose text contains 10 or
            // 21.
            if (o != null && o.toString().contains(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * value 为 "白天图##夜晚图"：light 为 "2" 取夜晚图，否则取白天图
     */
    public static String setValueSplit(String value, String light) {
        if (value == null) {
            return null;
        }
        String[] parts = value.split("##");
        // Without ## the whole value is returned whatever light is. For a##b, light 2 gives b and
        // any other light gives a.
        return "2".equals(light) && parts.length > 1 ? parts[1] : parts[0];
    }

    /**
     * 视频标题前的栏目名，如 "【1】"；"0" 或空为无
     */
    public static String setVideoTypeName(String type) {
        return TextUtils.isEmpty(type) || "0".equals(type) ? "" : "【" + type + "】";
    }

    /**
     * 时长（毫秒）转 "mm:ss"，一小时以上 "hh:mm:ss"；不是数字时原样返回
     */
    public static String stringForTime(String duration) {
        long seconds;
        try {
            // Whole seconds truncate the milliseconds: 3725000 gives 3725 seconds, which is 1
            // hour, shown as 01:02:05; 65999 gives 01:05. Null or non-numeric input is returned
            // unchanged.
            seconds = Long.parseLong(duration.trim()) / 1000;
        } catch (NumberFormatException | NullPointerException e) {
            return duration;
        }
        long hours = seconds / 3600;
        return hours > 0 ? String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * "mm:ss" 或 "hh:mm:ss" 转秒
     */
    public static long getSecond(String time) {
        long second = 0;
        try {
            for (String part : time.split(":")) {
                // Each part shifts the total by one base-60 place: 01:02:05 is (1*60+2)*60+5 =
                // 3725. Any non-numeric part makes the whole result 0.
                second = second * 60 + Long.parseLong(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return second;
    }

    /**
     * 价格去掉末尾的 0，如 "30.00" 为 "30"、"29.90" 为 "29.9"；空为 "0"
     */
    public static String setPriceFormat(String price) {
        if (TextUtils.isEmpty(price)) {
            return "0";
        }
        // Zeros are trimmed only when there is a dot, so 100 keeps its zeros while 30.50 becomes
        // 30.5.
        return price.contains(".") ? price.replaceAll("0+$", "").replaceAll("\\.$", "") : price;
    }

    /**
     * 图片转 Base64（PNG）
     */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // DEFAULT inserts line breaks into long output. PNG is lossless, so the quality value 100
        // has no effect.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * 图片模糊：横竖各做一次半径 radius 的均值模糊
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Two one-dimensional passes, horizontal then vertical, give a square box average at far
        // less cost than one two-dimensional pass. The source bitmap is left unchanged.
        pixels = boxBlur(boxBlur(pixels, w, h, radius, true), w, h, radius, false);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int[] boxBlur(int[] src, int w, int h, int r, boolean horizontal) {
        int[] out = new int[src.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // Neighbours outside the image are skipped and n counts only those used, so edge
                // pixels average fewer samples. For radius 0 or more, k = 0 keeps n at least 1.
                for (int k = -r; k <= r; k++) {
                    int xx = horizontal ? x + k : x, yy = horizontal ? y : y + k;
                    if (xx < 0 || yy < 0 || xx >= w || yy >= h) continue;
                    int c = src[yy * w + xx];
                    // The unsigned shift keeps alpha in 0 to 255; a signed shift would make it
                    // negative for opaque pixels.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[y * w + x] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        return out;
    }

    /**
     * 权限是否都已授予
     */
    public static boolean checkPermissions(Activity activity, String[] permissions) {
        // An empty array gives true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 本地缓存目录，与 App 的视频缓存相同
     */
    private static File eggDir() {
        // Every cache helper rebuilds this path, so changing the folder name moves all of them
        // together.
        return new File(Environment.getExternalStorageDirectory(), "egg");
    }

    /**
     * 对象转 JSON
     */
    public static String getJsonStringByEntity(Object entity) {
        return new Gson().toJson(entity);
    }

    /**
     * 视频信息存为 egg/&lt;mediaId&gt;.txt
     */
    public static void saveToSDCard(Context context, String mediaId, String json) {
        File dir = eggDir();
        // The mkdirs result is ignored; if the folder cannot be made, the write fails and is only
        // logged. An existing file for the same id is overwritten.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, mediaId + ".txt"))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频封面存为 egg/&lt;mediaId&gt;.jpg
     */
    public static void savaImageToSDCard(Bitmap bitmap, String mediaId) {
        File dir = eggDir();
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, mediaId + ".jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取 saveToSDCard 存的视频信息，没有时为 ""
     */
    public static String readTextFile(String mediaId) {
        File file = new File(eggDir(), mediaId + ".txt");
        if (!file.exists()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // Sized from the file length and filled by a single read. A read result of -1 yields
            // an empty string instead of an exception.
            byte[] bytes = new byte[(int) file.length()];
            int n = in.read(bytes);
            return new String(bytes, 0, Math.max(n, 0), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * 所有缓存封面的路径
     */
    public static List<String> getVideoImagePathList() {
        List<String> list = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable, which becomes an empty
        // list.
        File[] files = eggDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".jpg")) {
                    list.add(file.getAbsolutePath());
                }
            }
        }
        return list;
    }

    /**
     * 列表中该视频的封面路径，没有时为 ""
     */
    public static String localVideoImagePath(List<String> paths, String mediaId) {
        for (String path : paths) {
            // Matches on the file name alone, so a path from any folder matches if it is named
            // mediaId.jpg.
            if (new File(path).getName().equals(mediaId + ".jpg")) {
                return path;
            }
        }
        return "";
    }

    /**
     * 删除缓存的视频、信息和封面
     */
    public static void localVideoDelete(String mediaId) {
        // Each delete is independent; files that are already missing are skipped silently.
        new File(eggDir(), mediaId + ".mp4").delete();
        new File(eggDir(), mediaId + ".txt").delete();
        new File(eggDir(), mediaId + ".jpg").delete();
    }
}
