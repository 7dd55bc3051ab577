/*
 * Checks the reminder list screen opened from its web route. The my_tab query picks the pager's
 * starting page; cancelling removes an item reminder both from the list and from the gateway's
 * stored subscriptions; an account without reminders sees the empty text. Each test starts from
 * fresh gateway data and closes its screens afterwards, while ShellScreens supplies login, opening
 * by URL and polling for text.
 */
package com.taobao.auction.ui.activity;

import static com.taobao.auction.ShellScreens.COLLECTOR;
import static com.taobao.auction.ShellScreens.logIn;
import static com.taobao.auction.ShellScreens.open;
import static com.taobao.auction.ShellScreens.text;
import static com.taobao.auction.ShellScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.taobao.auction.R;
import com.taobao.auction.ShellScreens;

import gateway.GatewayRule;

import org.junit.Before;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import taobao.auction.base.util.UrlUtil;

@RunWith(RobolectricTestRunner.class)
public class AlarmPageActivityTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    /**
     * The route is completed by appending session or detail as the my_tab value.
     */
    private static final String ALARMS = UrlUtil.toHttpUrl("/paimai/v2/alarm/alarmList.html?my_tab=");

    @Before
    public void setUp() throws Exception {
        ShellScreens.ownThreads();
        // Fresh gateway data per test, so a cancellation in one test does not take a reminder away
        // from another.
        GatewayRule.reset();
    }

    @After
    public void closeScreens() {
        ShellScreens.closeAll();
    }

    @Test
    public void mySessionRemindersOpenOnTheSessionTabAndMyItemsOnTheOther() throws Exception {
        logIn(COLLECTOR);
        final AlarmPageActivity alarms = open(ALARMS + "session", AlarmPageActivity.class);
        final ViewPager pager = (ViewPager) alarms.findViewById(R.id.view_pager);
        // my_tab=session opens on page 1, the second tab.
        assertEquals(1, pager.getCurrentItem());
        waitUntil("the session reminder", () -> text(alarms, "瓷器杂项专场") != null);

        // Switching to page 0 by hand loads the item reminders, and the first tab then shows as
        // selected.
        pager.setCurrentItem(0);
        waitUntil("the item reminder", () -> text(alarms, "翡翠平安扣吊坠") != null);
        assertTrue(((ViewGroup) alarms.findViewById(R.id.tab_layout)).getChildAt(0).isSelected());
    }

    @Test
    public void cancellingAnItemReminderTakesItOffTheListAndTheServer() throws Exception {
        logIn(COLLECTOR);
        final AlarmPageActivity alarms = open(ALARMS + "detail", AlarmPageActivity.class);
        waitUntil("the item reminder", () -> text(alarms, "翡翠平安扣吊坠") != null);

        // The cancel control is located by its string resource text.
        text(alarms, alarms.getString(R.string.alarm_cancel)).performClick();
        waitUntil("the reminder gone", () -> text(alarms, "翡翠平安扣吊坠") == null);
        // After the cancel, only type 3 subscriptions (the album kind, as subscribed in
        // AlbumListActivityTest counts them) may remain on the gateway.
        JSONArray left = GatewayRule.all("subscriptions");
        for (int i = 0; i < left.size(); i++) {
            assertTrue(left.getJSONObject(i).getIntValue("type") == 3);
        }
    }

    @Test
    public void aUserWithoutRemindersSeesTheEmptyView() throws Exception {
        // An account the gateway holds no reminders for, so the list comes back empty.
        logIn("newcomer");
        final AlarmPageActivity alarms = open(ALARMS + "detail", AlarmPageActivity.class);
        waitUntil("the empty view", () -> text(alarms, "您还没有订阅任何拍品呢") != null);
        assertNull(text(alarms, "翡翠平安扣吊坠"));
    }
}
