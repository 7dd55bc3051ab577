/*
 * Checks the auction preview screen against the test gateway's albums. It covers the route's date,
 * a category chosen in the filter screen, calendar marks, a day picked in the calendar, and
 * paging. previewsOf opens the route for a date and waits for a title known to be on 2099-06-15.
 * Albums added with GatewayRule.add are cleared after each test by reset, so one test's extra
 * albums never reach the next. Action bar items are found through bar, because they live in the
 * decor view.
 */
package com.taobao.goods.activity;

import static com.taobao.auction.ShellScreens.text;
import static com.taobao.auction.ShellScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taobao.auction.ShellScreens;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.goods.R;
import com.taobao.goods.calendarDialog.CalendarAdapter;

import gateway.GatewayRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

/**
 * Auction previews by date: the route's date, the category filter and a day picked in the calendar
 * (albums of goods.json: three start on 2099-06-15, one the day after).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class PreviewHistoryActivityTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    @After
    public void closeScreens() throws Exception {
        ShellScreens.closeAll();
        GatewayRule.reset();
    }

    /**
     * The title waited for belongs to the given day, so this only returns for 2099-06-15 or a date
     * with the same album.
     */
    private static PreviewHistoryActivity previewsOf(String date) throws Exception {
        PreviewHistoryActivity preview = ShellScreens.open("auction://com.taobao.goods/previewhistory?date=" + date,
                PreviewHistoryActivity.class);
        waitUntil("the day's albums", () -> text(preview, "翡翠玉石预展专场") != null);
        return preview;
    }

    @Test
    public void theRoutesDateListsOnlyThatDaysAlbums() throws Exception {
        PreviewHistoryActivity preview = previewsOf("2099-06-15");

        assertNotNull(text(preview, "明清瓷器预展专场"));
        assertNotNull(text(preview, "二手名车预展专场"));
        // The next day's album must be absent, and the adapter must hold exactly the three albums
        // of that day.
        assertNull(text(preview, "黄金首饰预展专场"));
        assertEquals(3, preview.getAdapter().getItemCount());
    }

    @Test
    public void aChosenCategoryNarrowsTheDaysAlbums() throws Exception {
        PreviewHistoryActivity preview = previewsOf("2099-06-15");

        bar(preview, R.id.goods_action_filter).performClick();
        // The filter is started for a result, so the test starts that intent itself and hands the
        // result back with receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
        CategoryFilterActivity filter = ShellScreens.start(request.intent, CategoryFilterActivity.class);
        waitUntil("the categories", () -> text(filter, "古董瓷器") != null);
        ListView list = (ListView) filter.findViewById(R.id.category_list);
        // Only rows currently laid out are searched; a row's position is the first visible
        // position plus its index among the children.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("珠宝首饰".contentEquals(((TextView) row.findViewById(R.id.category_name)).getText())) {
                list.performItemClick(row, list.getFirstVisiblePosition() + i, i);
            }
        }
        bar(filter, R.id.category_commit).performClick();
        shadowOf(preview).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        // Waiting for the ceramics title to vanish and the count to reach one shows the list was
        // reloaded with the chosen category.
        waitUntil("only the jewellery album", () -> text(preview, "明清瓷器预展专场") == null
                && preview.getAdapter().getItemCount() == 1);
        assertNotNull(text(preview, "翡翠玉石预展专场"));
        // The chosen category's id is kept in a static field of CategoryFilterActivity.
        assertEquals("50000001", CategoryFilterActivity.getLastChoiceCatIds());
    }

    @Test
    public void theCalendarMarksTheDaysWithAlbumsAndListsTheDayPicked() throws Exception {
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        // The album runs from today at noon for 86400000 ms, one day, so today's calendar cell
        // gets a mark.
        GatewayRule.add("albums", "{\"albumId\": 3299, \"title\": \"今日书画专场\", \"sellerNick\": \"华辰拍卖\", \"startTimeLong\": "
                + noon.getTimeInMillis() + ", \"endTimeLong\": " + (noon.getTimeInMillis() + 86400000L) + ", \"catId\": \"50000005\"}");
        PreviewHistoryActivity preview = previewsOf("2099-06-15");

        bar(preview, R.id.goods_action_calendar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CalendarAdapter month = preview.dialog.getAdapter();
        GridView grid = (GridView) ((ViewFlipper) preview.dialog.getView().findViewById(R.id.flipper)).getChildAt(0);
        // Example: with first-day position 10 and today the 3rd, the cell is 10 - 7 + 3 - 1 = 5.
        int today = month.getFirstDayPosition() - 7 + noon.get(Calendar.DAY_OF_MONTH) - 1;
        waitUntil("today marked", () -> month.getView(today, null, grid).findViewById(R.id.notify).getVisibility() == View.VISIBLE);
        // The cell before today, or cell 1 when today is cell 0, must show no mark, so the mark is
        // tied to the album's day.
        assertEquals(View.GONE, month.getView(today == 0 ? 1 : today - 1, null, grid).findViewById(R.id.notify).getVisibility());

        // A click at today's position lists that day, so only the album added above should appear.
        grid.performItemClick(null, today, today);
        waitUntil("the day's album", () -> text(preview, "今日书画专场") != null);
        assertNull(text(preview, "翡翠玉石预展专场"));
    }

    @Test
    public void scrollingOnLoadsTheNextPageOnce() throws Exception {
        for (int i = 0; i < 20; i++) {
            // Twenty more albums with ids 3300 to 3319 and category 50000005 are added; together
            // with the three already there, the day holds 23.
            GatewayRule.add("albums", "{\"albumId\": " + (3300 + i) + ", \"title\": \"书画预展专场" + i + "\", \"sellerNick\": \"华辰拍卖\","
                    + " \"startTimeLong\": " + (4085186400000L + i) + ", \"endTimeLong\": 4085272800000, \"catId\": \"50000005\"}");
        }
        PreviewHistoryActivity preview = previewsOf("2099-06-15");
        preview.getAdapter().loadMore();
        // The first page gives a count of 21 here, so any other count means the second page has
        // arrived; after it, all 23 albums are listed.
        waitUntil("the second page", () -> preview.getAdapter().getItemCount() != 21);
        assertEquals(23, preview.getAdapter().getItemCount());
        // that was the last page: there is no more to load
        preview.getAdapter().loadMore();
        // The count is checked right away, with no waiting, so the second loadMore must not add
        // anything.
        assertEquals(23, preview.getAdapter().getItemCount());
    }

    /** a view of the screen's action bar (the activity's own lookups search its content only) */
    static View bar(android.app.Activity activity, int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }
}
