/*
 * Launches the reminder popup from a plain Activity, starts the intent it produced, checks its
 * message text, and checks that the OK button finishes it.
 */
package com.taobao.live.ui.activity;

import static com.taobao.auction.ShellScreens.build;
import static com.taobao.auction.ShellScreens.text;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.taobao.auction.ShellScreens;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class VenueAlbumAlarmActivityTest {

    @After
    public void closeScreens() {
        ShellScreens.closeAll();
    }

    @Test
    public void theReminderPopupShowsItsMessageAndClosesOnOk() {
        Activity from = build(Activity.class, null);
        VenueAlbumAlarmActivity.launch(from);
        // launch only records a started intent on the caller, so ShellScreens.start creates the
        // popup from that intent.
        VenueAlbumAlarmActivity popup = ShellScreens.start(shadowOf(from).getNextStartedActivity(), VenueAlbumAlarmActivity.class);
        assertNotNull(text(popup, "将于10分钟后开拍"));
        popup.findViewById(R.id.ok_button).performClick();
        // isFinishing is true right after the click, so OK calls finish directly.
        assertTrue(popup.isFinishing());
    }
}
