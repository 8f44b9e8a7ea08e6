/*
 * Reads pixel measurements from the Context's resources.
 */
package com.zy.glb.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtils {

    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The status bar height comes from the platform dimen resource; if the identifier is not
        // found (0), the method returns 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenHeight(Context context) {
        // The height in pixels from the current display metrics.
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
