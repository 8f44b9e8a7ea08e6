/*
 * Keeps at most one loading dialog in a static field. showLoading dismisses any earlier dialog
 * before it shows a new one. hideLoading dismisses the dialog and forgets it, so a second call, or
 * a call when nothing is shown, does nothing.
 */
package com.zy.glb.utils;

import android.content.Context;

import com.zy.glb.dialog.LoadingDailog;

/**
 * One loading dialog at a time, held here so that it can be hidden from anywhere (the presenter
 * hides it on a failed request).
 */
public class LoadingUtil {
    private static LoadingDailog dialog;

    public static void showLoading(Context context) {
        showLoading(context, "数据请求中...");
    }

    public static void showLoading(Context context, String msg) {
        hideLoading();
        dialog = new LoadingDailog(context);
        dialog.setMessage(msg);
        dialog.show();
    }

    public static void hideLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
