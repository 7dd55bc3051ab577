/*
 * Builds a ConnectionChangeReceiver with a listener that records each extra it hears. Four
 * connected networks are made active in turn, two Wi-Fi ones named "home" and then two mobile ones
 * named "cmnet", and onReceive is called directly after each. The listener must hear only the two
 * changes, never a repeat of the same network.
 */
package org.garnevio.android.library.connection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Test
    public void aListenerHearsEachChangeOfNetworkOnce() {
        final List<String> heard = new ArrayList<>();
        ConnectionChangeReceiver receiver = new ConnectionChangeReceiver().addListener(new OnConnectionChangeListener() {
            @Override
            public void onConnectionChange(Context context, String type, String extra) {
                heard.add(extra);
            }
        });

        for (String name : new String[] {"home", "home", "cmnet", "cmnet"}) {
            NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    name.equals("cmnet") ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            shadowOf(network).setExtraInfo(name);
            shadowOf(connectivity).setActiveNetworkInfo(network);
            // onReceive is called directly, so the receiver needs no registration and no
            // broadcast.
            receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        // Trace: home is heard, the second home is suppressed, cmnet is heard, and the second
        // cmnet is suppressed.
        assertEquals(Arrays.asList("home", "cmnet"), heard);
    }
}
