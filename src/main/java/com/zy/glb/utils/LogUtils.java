/*
 * Passes each message unchanged to android.util.Log at verbose, debug or error level, so one
 * logcat filter on TAG shows all of them.
 */
package com.zy.glb.utils;

import android.util.Log;

/**
 * Logs under one tag.
 */
public class LogUtils {
    private static final String TAG = "glb";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
