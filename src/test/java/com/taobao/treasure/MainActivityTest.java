/*
 * Opens the module's main route through ShellScreens.open, checks that the screen's content frame
 * is empty, and closes the screens after each test.
 */
package com.taobao.treasure;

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
        // the module's stub screen sets no layout
        MainActivity main = open("auction://com.taobao.treasure/main", MainActivity.class);
        // android.R.id.content is the frame that setContentView fills, so zero children means no
        // layout was ever set.
        assertEquals(0, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount());
    }
}
