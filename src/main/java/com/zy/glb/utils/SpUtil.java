/*
 * Persists app settings in one private SharedPreferences file, "glb_egg_sp", whose handle is
 * cached in a static field after the first call. Primitive setters write synchronously with
 * commit, and getters return the caller's default, or "" for getString without one. Serializable
 * objects, lists and maps are Java-serialized, Base64-encoded and stored as strings through
 * putString; reading decodes them the same way in reverse. The object helpers catch and print
 * every exception: getObject and getList then return null, and getMap returns an empty HashMap.
 */
package com.zy.glb.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpUtil {

    /**
     * Set by the first getSp call and reused after that, so later calls use their context only
     * while this is still null.
     */
    private static SharedPreferences sp;

    private static SharedPreferences getSp(Context context) {
        if (null == sp) {
            sp = context.getSharedPreferences("glb_egg_sp", Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * 保存String值
     *
     * @param key   保存的key值
     * @param value 保存的内容
     */
    public static void putString(Context context, String key, String value) {
        // commit writes to disk on the calling thread before returning. Its boolean success result
        // is ignored.
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * 获取String值
     *
     * @param key 保存时使用的key值
     * @return String
     */
    public static String getString(Context context, String key) {
        // A missing key returns "" rather than null.
        return getSp(context).getString(key, "");
    }

    /**
     * 获取String值
     *
     * @param key          保存时使用的key值
     * @param defaultValue 默认值
     * @return String
     */
    public static String getString(Context context, String key, String defaultValue) {
        return getSp(context).getString(key, defaultValue);
    }

    /**
     * 保存boolean值
     *
     * @param key   保存的key值
     * @param value 保存的内容
     */
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    /**
     * 获取boolean值
     *
     * @param key          保存时使用的key值
     * @param defaultValue 默认值
     * @return boolean
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getSp(context).getBoolean(key, defaultValue);
    }

    /**
     * 保存long值
     *
     * @param key   保存的key值
     * @param value 保存的内容
     */
    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putLong(key, value);
        edit.commit();
    }

    /**
     * 获取long值
     *
     * @param key          保存时使用的key值
     * @param defaultValue 默认值
     * @return long
     */
    public static long getLong(Context context, String key, long defaultValue) {
        return getSp(context).getLong(key, defaultValue);
    }

    /**
     * 保存整型变量
     *
     * @param key   键
     * @param value 值
     */
    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putInt(key, value);
        edit.commit();
    }

    /**
     * 获取整型变量
     *
     * @param key 键
     * @return int 值
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return getSp(context).getInt(key, defaultValue);
    }

    /**
     * 存储一个实体类，但要实现Serializable
     */
    public static <T extends Serializable> void putObject(Context context, String key, T t) {
        try {
            // A serialization failure, such as a field that is not Serializable, is only printed
            // and nothing is stored. A null t also stores nothing and leaves any earlier value in
            // place.
            put(context, key, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回一个实体类，但要实现Serializable
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T getObject(Context context, String key) {
        T t = null;
        try {
            // The cast erases to Serializable, so a stored object of another type passes here and
            // fails with ClassCastException at the caller's assignment. A missing or empty key
            // yields null.
            t = (T) get(context, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 存储一个List<? extends Serializable>
     */
    public static void putList(Context context, String key, List<? extends Serializable> list) {
        try {
            put(context, key, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回一个List<T extends Serializable>
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> List<T> getList(Context context, String key) {
        try {
            // A missing key returns null, not an empty list.
            return (List<T>) get(context, key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 存储一个Map<K extends Serializable, V extends Serializable>
     */
    public static <K extends Serializable, V extends Serializable> void putMap(Context context, String key, Map<K, V> map) {
        try {
            put(context, key, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回一个Map<K extends Serializable, V extends Serializable>
     */
    @SuppressWarnings("unchecked")
    public static <K extends Serializable, V extends Serializable> Map<K, V> getMap(Context context, String key) {
        try {
            return (Map<K, V>) get(context, key);
        } catch (Exception e) {
            e.printStackTrace();
            // This empty map is returned only on an exception. A missing key makes get return null
            // without throwing, so the result is null in that case.
            return new HashMap<K, V>();
        }
    }

    private static void put(Context context, String key, Object object) throws IOException {
        // Writing null never clears a key, because the previous string stays stored.
        if (object == null) {
            return;
        }
        // 将对象放到OutputStream中
        // 将对象转换成byte数组，并将其进行base64编码
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(object);
        // Base64.DEFAULT inserts line breaks in long output, and decoding with DEFAULT in get
        // accepts them. The encoded text is ASCII, so the default charset does not change it.
        String objectVal = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
        bos.close();
        oos.close();
        // 将编码后的字符串存入SharedPreferences
        putString(context, key, objectVal);
    }

    private static Object get(Context context, String key) throws IOException, ClassNotFoundException {
        // 从SharedPreferences中读取编码后的字符串
        String objectBase64 = getString(context, key);
        // A missing key or an empty string returns null before decoding. A plain value written
        // with putString under the same key would fail to decode with IllegalArgumentException,
        // which the public wrappers catch.
        if (TextUtils.isEmpty(objectBase64)) {
            return null;
        }
        // 将base64格式字符串还原成byte数组
        byte[] objectBytes = Base64.decode(objectBase64.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bis = new ByteArrayInputStream(objectBytes);
        // 将byte数组转换成对象
        ObjectInputStream ois = new ObjectInputStream(bis);
        // Reading needs the stored class to still exist with a compatible serialVersionUID.
        // Otherwise it throws ClassNotFoundException or InvalidClassException, which the public
        // wrappers catch.
        Object object = ois.readObject();
        bis.close();
        ois.close();
        return object;
    }
}
