/*
 * Opens the live module's main route under the app's application class and checks that the
 * resulting MainActivity shows its expected label text.
 */
package com.taobao.live;

import static com.taobao.auction.ShellScreens.open;
import static com.taobao.auction.ShellScreens.text;
import static org.junit.Assert.assertNotNull;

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
        // Runs after every test, so screens opened here do not carry over into later tests in the
        // same run.
        ShellScreens.closeAll();
    }

    @Test
    public void theModulesMainRouteOpensItsScreen() {
        MainActivity main = open("auction://com.taobao.live/main", MainActivity.class);
        assertNotNull(text(main, "同步拍"));
    }
}
