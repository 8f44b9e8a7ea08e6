/*
 * Vibrates the device once for the given number of milliseconds, using the system Vibrator
 * service.
 */
package com.zy.glb.utils;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

/**
 * 震动提示
 */
public class TipHelper {

    /**
     * 震动
     *
     * @param activity     当前页面
     * @param milliseconds 震动时长，毫秒
     */
    public static void Vibrate(final Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        // The single-duration vibrate call needs the app to hold the VIBRATE permission.
        vib.vibrate(milliseconds);
    }
}
