/*
 * Exercises organisation search and the courts A-Z list. type sets the search box and then
 * advances the main looper by 400 ms, so search work the text change posted with a delay runs.
 * Each keyword replaces the earlier results, and a keyword with no match shows the empty string
 * resource. A court keyword that matches many courts offers a "more" entry, which opens the court
 * search. The courts list is laid out at 800 px high, so a touch on the letter index can scroll
 * it.
 */
package com.taobao.subscribe;

import static com.taobao.auction.ShellScreens.layOut;
import static com.taobao.subscribe.SubscribeScreens.waitForText;
import static com.taobao.subscribe.SubscribeScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.auction.app.AuctionApplication;
import com.taobao.subscribe.model.search.Seller;
import com.taobao.subscribe.ui.activity.CourtActivity;
import com.taobao.subscribe.ui.activity.SearchAllActivity;
import com.taobao.subscribe.ui.activity.SearchCourtActivity;

import gateway.GatewayRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Finding organisations: the keyword search over organisations and courts, and the courts A-Z
 * with their letter index.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class FindOrganisationsTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    @After
    public void closeScreens() {
        // Closes every screen opened by the test so the next one starts with none.
        SubscribeScreens.closeAll();
    }

    static void type(SearchAllActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.search_edit)).setText(keyword);
        // Moves the main looper's clock on by 400 ms, so delayed search work runs without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void aKeywordListsOnlyTheMatchingOrganisationsAndCourtsAndNoMatchShowsTheEmptyView() throws Exception {
        SearchAllActivity search = SubscribeScreens.start(SearchAllActivity.class, null);
        View screen = search.getWindow().getDecorView();

        // "京" matches organisations and courts alike, e.g. 京华艺术 and both 北京 and 南京 courts, but
        // nothing without the character.
        type(search, "京");
        waitForText(screen, "京华艺术");
        waitForText(screen, "北京市朝阳区人民法院");
        assertNotNull(withText(screen, "南京市鼓楼区人民法院"));
        assertNull(withText(screen, "东方珠宝"));
        assertNull(withText(screen, "杭州市西湖区人民法院"));

        type(search, "拍卖行");
        waitForText(screen, "江南拍卖行");
        assertNull(withText(screen, "京华艺术"));
        assertNull(withText(screen, "北京市朝阳区人民法院"));

        // A keyword with no match must show the empty view and clear the previous results.
        type(search, "没有这个机构");
        waitForText(screen, search.getString(com.taobao.auction.R.string.common_exception_search_all_empty));
        assertNull(withText(screen, "江南拍卖行"));
    }

    @Test
    public void touchingALetterOfTheCourtIndexJumpsToTheCourtsOfThatLetter() throws Exception {
        CourtActivity courts = SubscribeScreens.start(CourtActivity.class, null);
        View screen = courts.getWindow().getDecorView();
        waitForText(screen, "北京市朝阳区人民法院");
        // a phone's height: the list is longer than the screen
        layOut(screen, 800);
        ListView list = (ListView) courts.findViewById(R.id.list);
        assertEquals(0, list.getFirstVisiblePosition());

        View letters = courts.findViewById(R.id.letter);
        letters.draw(new Canvas(Bitmap.createBitmap(letters.getWidth(), letters.getHeight(), Bitmap.Config.ARGB_8888)));
        // the rows of the index are A..Z, #: H is row 7
        float y = letters.getHeight() / 27f * 7.5f;
        long now = SystemClock.uptimeMillis();
        // The down event at x 10 inside the index shows the big centre letter and moves the list;
        // the up event further on hides it.
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        assertEquals("H", ((TextView) courts.findViewById(R.id.centerShowLetter)).getText().toString());
        // Laying out again lets the list's first visible position reflect the jump.
        layOut(screen, 800);
        Seller first = (Seller) list.getItemAtPosition(list.getFirstVisiblePosition());
        assertEquals("H", first.index$);
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(View.GONE, courts.findViewById(R.id.centerShowLetter).getVisibility());
    }

    @Test
    public void moreThanThreeMatchingCourtsLeadToTheCourtSearchWithTheKeyword() throws Exception {
        SearchAllActivity search = SubscribeScreens.start(SearchAllActivity.class, null);
        View screen = search.getWindow().getDecorView();
        // "区人民法院" matches more courts than the mixed result shows inline: 无锡市梁溪区人民法院 is left out.
        type(search, "区人民法院");
        waitForText(screen, "北京市朝阳区人民法院");
        assertNull(withText(screen, "无锡市梁溪区人民法院"));

        // The "more" entry opens the court search with the same keyword, which lists the missing
        // court and no organisations.
        waitForText(screen, search.getString(com.taobao.auction.R.string.subscribe_court_more)).performClick();
        SearchCourtActivity courts = SubscribeScreens.startNext(search, SearchCourtActivity.class);
        View list = courts.getWindow().getDecorView();
        // The new screen also runs its search through delayed main-looper work, so the clock is
        // moved on by 400 ms first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitForText(list, "无锡市梁溪区人民法院");
        assertNull(withText(list, "江南拍卖行"));
    }
}
