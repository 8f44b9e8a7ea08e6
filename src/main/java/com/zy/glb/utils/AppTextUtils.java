/*
 * Null-tolerant emptiness check for strings; whitespace-only text counts as non-empty.
 */
package com.zy.glb.utils;

/**
 * 文本工具
 */
public class AppTextUtils {

    /**
     * null 或空串时为 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
