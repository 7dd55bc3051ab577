/*
 * Opens the personal module's main route through the shell helpers and checks that the screen put
 * exactly one view into its content frame. The after-hook closes every screen, so tests stay
 * independent of each other.
 */
package com.taobao.personal;

import static com.taobao.auction.ShellScreens.open;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.taobao.auction.ShellScreens;
import com.taobao.auction.app.AuctionApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class MainActivityTest {
    @After
    public void closeScreens() {
        ShellScreens.closeAll();
    }

    @Test
    public void theModulesMainRouteOpensItsScreen() {
        MainActivity main = open("auction://com.taobao.personal/main", MainActivity.class);
        assertEquals(1, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount());
    }
}
