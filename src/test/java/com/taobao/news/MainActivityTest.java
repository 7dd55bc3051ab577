package com.taobao.news;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.taobao.auction.ShellScreens;
import com.taobao.auction.app.AuctionApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void opensWithItsLayoutAtTheCommittedId() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("news_activity_main", activity.getResources().getResourceEntryName(R.layout.news_activity_main));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
    }

    @After
    public void closeScreens() {
        ShellScreens.closeAll();
    }

    @Test
    @Config(application = AuctionApplication.class)
    public void theModulesMainRouteOpensItsScreen() {
        MainActivity main = ShellScreens.open("auction://com.taobao.news/main", MainActivity.class);
        assertEquals(1, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount());
    }
}
