/*
 * Opens the venue list while logged in and checks its rows, in order, against the albums held by
 * the gateway rule. The rows() helper scrolls each adapter position into view and lays the list
 * out, so rows outside the first screen get a holder too. A row with day_text becomes month_text
 * followed directly by day_text. A row with title_text gives its title. Any other row, such as the
 * banner, is skipped.
 */
package com.taobao.live.ui.activity;

import static com.taobao.auction.ShellScreens.layOut;
import static com.taobao.auction.ShellScreens.open;
import static com.taobao.auction.ShellScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taobao.auction.ShellScreens;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.live.R;

import gateway.GatewayRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class VenueActivityTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    @After
    public void closeScreens() {
        ShellScreens.closeAll();
    }

    /** the rows as shown, scrolling through the list: a day's date, then each venue of that day with its albums */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layOut(list);
            // A position whose holder is still missing after layout yields no entry.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            View row = holder == null ? null : holder.itemView;
            TextView day = row == null ? null : (TextView) row.findViewById(R.id.day_text);
            TextView title = row == null ? null : (TextView) row.findViewById(R.id.title_text);
            if (day != null) {
                rows.add(((TextView) row.findViewById(R.id.month_text)).getText() + "" + day.getText());
            } else if (title != null) {
                rows.add(title.getText().toString());
            }
        }
        return rows;
    }

    @Test
    public void theVenueListsTheGatewaysAlbumsUnderTheirDays() throws Exception {
        ShellScreens.logIn("bidder");
        VenueActivity venue = open("auction://com.taobao.live/venue", VenueActivity.class);
        final RecyclerView list = ((com.taobao.common.ui.view.PMListView) venue.findViewById(android.R.id.list)).getRecyclerView();
        // Waits for at least ten rows, the length of the expected list.
        waitUntil("the venues", () -> rows(list).size() >= 10);
        assertEquals(Arrays.asList("11月12", "嘉和春季同步拍卖会", "书画同步拍专场", "杂项同步拍专场",
                "01月01", "宏远新春同步拍卖会", "瓷器同步拍专场",
                "01月02", "华艺珠宝同步拍卖会", "珠宝同步拍专场"), rows(list));
        // the first screen starts with the first day's venue (the empty banner row takes no room)
        list.scrollToPosition(0);
        layOut(list);
        // Position 2 having a holder after scrolling back to 0 shows that the first day's first
        // venue is on the first screen.
        assertNotNull(list.findViewHolderForAdapterPosition(2));
    }
}
