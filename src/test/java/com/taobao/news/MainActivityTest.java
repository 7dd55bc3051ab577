/*
 * Opens the news module's main route and checks that R.layout.news_activity_main still resolves to
 * the layout of that name, and that the screen's content view holds a single child.
 */
package com.taobao.news;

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
public class MainActivityTest {
    @After
    public void closeScreens() {
        ShellScreens.closeAll();
    }

    @Test
    @Config(application = AuctionApplication.class)
    public void theModulesMainRouteOpensItsScreenWithItsLayoutAtTheCommittedId() {
        MainActivity main = ShellScreens.open("auction://com.taobao.news/main", MainActivity.class);
        // getResourceEntryName maps the id back to its resource name, so an id in R that pointed
        // at another layout would fail here.
        assertEquals("news_activity_main", main.getResources().getResourceEntryName(R.layout.news_activity_main));
        // The content frame must hold exactly one view, the layout set on the screen.
        assertEquals(1, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount());
    }
}
