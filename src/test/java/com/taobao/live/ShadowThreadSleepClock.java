/*
 * Only SystemClock.sleep is overridden here; every other clock method keeps the paused-clock
 * behaviour of the parent shadow. Tests opt in through the shadows list of their @Config.
 */
package com.taobao.live;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.time.Duration;

/**
 * The live room's clock and push-check threads loop on SystemClock.sleep. Robolectric's clock
 * answers such a sleep at once by moving the test's time ahead, which turns those loops into busy
 * loops that flood the main looper. Here a background thread sleeps as on a device (an interrupt
 * ends the sleep, as the room's threads expect on destroy); the main thread's sleep still moves
 * the test's time.
 */
@Implements(SystemClock.class)
public class ShadowThreadSleepClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        // Test code idles the main looper, so a real sleep on the main thread would block the test
        // in wall time; there the virtual clock moves instead.
        if (Looper.getMainLooper().isCurrentThread()) {
            advanceBy(Duration.ofMillis(millis));
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Catching the exception clears the interrupt flag, so it is set again for the calling
            // loop to see and stop.
            Thread.currentThread().interrupt();
        }
    }
}
