/*
 * Shows short messages as toasts, using a centered custom layout for text of up to 100 characters
 * and a plain system toast for longer text. Two static Toast fields are reused: defaultToast for
 * long text and customToast for the custom layouts. showTimer and showThemes always replace
 * customToast with a new instance, while show and showGravity reuse the existing one. Every toast
 * is built with the application context.
 */
package com.zy.glb.utils;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.glb.R;

/**
 * 吐丝通知小工具
 * 不实例化,直接使用 ToastUtils.showToast(context , text)
 * or ToastUtils.showToast(context , resId);
 * 字符串过长时使用默认的Toast
 */
public class ToastUtils {
    private ToastUtils() {
        // Even reflective instantiation fails, so the class is used only through its static
        // methods.
        throw new AssertionError();
    }

    /**
     * 默认吐丝工具的实例
     */
    private static Toast defaultToast;

    /**
     * 自定义文本
     */
    private static Toast customToast;

    /**
     * 重载
     */
    public static void showToast(Context context, int id) {
        // The context is dereferenced here before show's null check, so a null context throws
        // instead of being ignored.
        showToast(context, context.getResources().getString(id));
    }

    /**
     * 吐丝核心
     */
    public static void showToast(Context context, CharSequence charSequence) {
        show(context, charSequence, Toast.LENGTH_SHORT);
    }

    /**
     * 自定义时长
     */
    public static void showToast(Context context, int id, int time) {
        show(context, context.getResources().getString(id), time);
    }

    /**
     * 自定义文本和时长
     */
    public static void showToast(Context context, String text, int time, Object... args) {
        // text is a String.format pattern, for example ("%d items", 3) shows "3 items". A null
        // text throws in String.format before show's null check.
        show(context, String.format(text, args), time);
    }

    /**
     * 显示吐丝,空文本时显示接口错误
     */
    private static void show(Context context, CharSequence text, int len) {
        // A null context or null text is ignored silently.
        if (context == null || text==null) {
            return;
        }
        // 文本长度大于100时直接用默认的Toast
        if (text.length() > 100) {
            // A text of 100 characters takes the custom layout, and one of 101 goes to the system
            // toast. The empty-text replacement applies only in the custom branch.
            showDefault(context, text, len);
        } else {
            if (text.length() == 0) {
                text = "接口错误！";
            }

            if (customToast == null) {
                customToast = new Toast(context.getApplicationContext());
            }
            // A fresh view is inflated on every call and replaces whatever layout showTimer or
            // showThemes left on the shared customToast.
            View v = View.inflate(context, R.layout.toast_application, null);
            ((TextView) v.findViewById(R.id.toast_custom)).setText(text);
            customToast.setView(v);
            customToast.setDuration(len);
            customToast.setGravity(Gravity.CENTER, 0, 0);
            customToast.show();
        }
    }

    public static void showTimer(Context context) {
        if (context == null) {
            return;
        }
        // This always creates a new instance, so any toast already showing from the old
        // customToast is not cancelled here.
        customToast = new Toast(context.getApplicationContext());
        View v = View.inflate(context, R.layout.view_toast_down_timer, null);
        ((TextView) v.findViewById(R.id.toast_custom)).setText(Html.fromHtml("约定时长还剩<font color='#00c5ff'>2分钟</font>哦"));
        customToast.setView(v);
        customToast.setDuration(Toast.LENGTH_SHORT);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.show();
    }

    public static void showThemes(Context context, CharSequence charSequence) {
        if (context == null || charSequence == null) {
            return;
        }
        customToast = new Toast(context.getApplicationContext());
        View v = View.inflate(context, R.layout.view_toast, null);
        ((TextView) v.findViewById(R.id.toast_custom)).setText(charSequence);
        customToast.setView(v);
        customToast.setDuration(Toast.LENGTH_SHORT);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.show();
    }

    /**
     * 显示默认的Toast
     */
    private static void showDefault(Context context, CharSequence text, int len) {
        // The first long message creates the toast, and later ones update its text and duration
        // instead of creating a new one.
        if (defaultToast == null) {
            defaultToast = Toast.makeText(context.getApplicationContext(), text, len);
        } else {
            defaultToast.setText(text);
            defaultToast.setDuration(len);
        }
        defaultToast.show();
    }

    public static void showGravity(Context context, CharSequence text, int gravity) {
        if (context == null || text == null) {
            return;
        }
        // The view is set only when no custom toast exists yet. Otherwise only the text changes,
        // which relies on every custom layout having R.id.toast_custom.
        if (customToast == null) {
            customToast = new Toast(context.getApplicationContext());
            View v = View.inflate(context, R.layout.view_toast, null);
            ((TextView) v.findViewById(R.id.toast_custom)).setText(text);
            customToast.setView(v);
        } else {
            ((TextView) customToast.getView().findViewById(R.id.toast_custom)).setText(text);
        }
        customToast.setDuration(Toast.LENGTH_SHORT);
        customToast.setGravity(gravity, 0, 0);

        customToast.show();
    }
}
