/*
 * Turns date values from the server into yyyy-MM-dd text. It builds a new SimpleDateFormat on each
 * call, so calls on different threads never share a formatter.
 */
package com.zy.glb.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * 接口返回的日期转成 "yyyy-MM-dd" 显示。
     * A string of digits is a timestamp (ten digits in seconds, otherwise milliseconds); any other
     * value is read from its leading date, so "2019-3-15 00:00:00" gives "2019-03-15". Empty input
     * gives "", and a value that is no date is returned unchanged.
     */
    public static String formattingTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (TextUtils.isDigitsOnly(time)) {
            long timestamp = Long.parseLong(time);
            // For example, a ten-digit value is read as seconds and multiplied by 1000, while a
            // thirteen-digit value is already milliseconds.
            return format.format(new Date(time.length() == 10 ? timestamp * 1000 : timestamp));
        }
        try {
            // parse reads the date at the start of the string and ignores the rest, and format
            // then writes it back with zero-padded month and day.
            return format.format(format.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
