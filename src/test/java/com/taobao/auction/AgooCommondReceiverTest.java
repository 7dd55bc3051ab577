/*
 * Sends an "agoo.command" broadcast straight to the receiver and runs the main looper so it is
 * delivered. It then checks that the first recorded service start names TaobaoIntentService and
 * carries the same action and "command" extra.
 */
package com.taobao.auction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgooCommondReceiverTest {

    @Test
    public void handsTheCommandWithItsExtrasToTheAppsTaobaoIntentService() {
        Application app = RuntimeEnvironment.getApplication();
        // Without this, a service start recorded earlier in the same Application would be read
        // first.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent("agoo.command").setClass(app, AgooCommondReceiver.class).putExtra("command", "ping"));
        // The broadcast is delivered on the main looper, so before idling no service start has
        // been recorded.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.taobao.auction.TaobaoIntentService", started.getComponent().getClassName());
        assertEquals("agoo.command", started.getAction());
        assertEquals("ping", started.getStringExtra("command"));
    }
}
