package com.taobao.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import com.taobao.agoo.TaobaoRegister;
import com.taobao.auction.TaobaoIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushLibServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** runs every service the app started so far, as the system would */
    private void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            Class<? extends IntentService> type = name.equals(PushLibService.class.getName()) ? PushLibService.class : TaobaoIntentService.class;
            ServiceController<? extends IntentService> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
            shadowOf((Looper) ReflectionHelpers.getField(controller.get(), "mServiceLooper")).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void registeringThroughTheServiceSetsTheAliasAskedForBeforehand() {
        shadowOf(app).clearStartedServices();
        PushHelper.init(app, "auction", "app.view", true);
        PushHelper.setAlias(app, "u1001");
        PushHelper.registerAgoo(app, "appkey", null, "ttid", PushLibService.MODE_TEST, 0, 0, true, true, true);
        runStartedServices();

        assertTrue(TaobaoRegister.isRegistered(app));
        assertEquals("u1001", app.getSharedPreferences("agoo", 0).getString("alias", null));
        assertEquals("auction", PushLibImpl.getInstance().getIntentScheme(app));

        PushHelper.removeAlias(app);
        assertEquals(null, app.getSharedPreferences("agoo", 0).getString("alias", null));
    }
}
