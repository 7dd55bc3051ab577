/*
 * Drives the item list screens against the gateway. search builds the search box, types a keyword,
 * clicks search and starts the list from the intent the box recorded. titles lays the list out and
 * reads each attached row's title. prices and titleOfPrice read the gateway's items collection
 * over HTTP, so the expected results follow the data rather than fixed numbers. The list fills
 * only after the gateway answers, so each check goes through waitUntil.
 */
package com.taobao.treasure.activity;

import static com.taobao.auction.ShellScreens.text;
import static com.taobao.auction.ShellScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.auction.ShellScreens;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.treasure.R;

import gateway.GatewayRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The item list: a keyword search from the search box (with its history), the filter's price sort,
 * a search without a match, and a category with its sub-category strip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class ItemListActivityTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    @After
    public void closeScreens() {
        ShellScreens.closeAll();
    }

    /**
     * types the keyword into the search box and searches, as the search button does; the box
     * closes (and keeps its history) as it opens the list
     */
    private static ItemListActivity search(String keyword) {
        // The box gets its own controller instead of ShellScreens.start, so it can be destroyed
        // right here and is not left for closeAll.
        ActivityController<ExploreSearchActivity> controller = Robolectric.buildActivity(ExploreSearchActivity.class).setup();
        ExploreSearchActivity box = controller.get();
        ((EditText) bar(box, R.id.search_edit)).setText(keyword);
        bar(box, R.id.action_search).performClick();
        // Clicking search must finish the box itself.
        assertTrue(box.isFinishing());
        controller.pause().stop().destroy();
        // The list is started from the very intent that the box recorded, so it gets the keyword
        // exactly as the box passed it.
        return ShellScreens.start(shadowOf(box).getNextStartedActivity(), ItemListActivity.class);
    }

    /** the titles of the list's rows, top to bottom */
    private static List<String> titles(ItemListActivity list) {
        // Laying out first makes the RecyclerView attach views for its rows. Only attached
        // children are counted, so rows laid out beyond the screen's height would be missing from
        // the list.
        ShellScreens.layOut(list.getWindow().getDecorView());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every row must hold a view with R.id.title; a row without one ends in a
            // NullPointerException.
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static List<Long> prices(String keyword) throws Exception {
        List<Long> prices = new ArrayList<Long>();
        // The items come in collection order. getLongValue gives 0 for a missing price.
        for (Object item : GatewayRule.all("items")) {
            if (((JSONObject) item).getString("title").contains(keyword)) {
                prices.add(((JSONObject) item).getLongValue("price"));
            }
        }
        return prices;
    }

    @Test
    public void aKeywordListsTheMatchingItemsAndTheFilterSortsAndNarrowsThem() throws Exception {
        ItemListActivity list = search("翡翠");
        // The expected count comes from the gateway's current data, so the test follows the data
        // file. It also needs every match to fit on one screen for titles to reach it.
        int matching = prices("翡翠").size();
        waitUntil("the matching items", () -> titles(list).size() == matching);
        for (String title : titles(list)) {
            assertTrue(title, title.contains("翡翠"));
        }

        bar(list, R.id.action_filter).performClick();
        FilterActivity filter = ShellScreens.start(shadowOf(list).getNextStartedActivity(), FilterActivity.class);
        ViewGroup options = (ViewGroup) filter.findViewById(R.id.container);
        ((View) text(options, FilterActivity.PRICE_ASC).getParent()).performClick();
        bar(filter, R.id.finish).performClick();

        List<Long> ascending = prices("翡翠");
        // sort(null) uses natural order, so the cheapest price comes first.
        ascending.sort(null);
        // The count alone is the same before and after sorting, so the wait also needs the first
        // title to be the cheapest item's.
        waitUntil("the cheapest first", () -> titles(list).size() == matching
                && titles(list).get(0).equals(titleOfPrice(ascending.get(0))));
        // titleOfPrice returns the first matching item with a given price, so this loop needs the
        // prices of the matching items to be distinct.
        for (int i = 0; i < matching; i++) {
            assertEquals(titleOfPrice(ascending.get(i)), titles(list).get(i));
        }

        // the filter reopens with the choice made; "coming" keeps the lots not started yet
        bar(list, R.id.action_filter).performClick();
        FilterActivity again = ShellScreens.start(shadowOf(list).getNextStartedActivity(), FilterActivity.class);
        ViewGroup choices = (ViewGroup) again.findViewById(R.id.container);
        // The option chosen earlier must show as selected when the filter reopens.
        assertTrue(((View) text(choices, FilterActivity.PRICE_ASC).getParent()).isSelected());
        ((View) text(choices, FilterActivity.START).getParent()).performClick();
        bar(again, R.id.finish).performClick();
        waitUntil("the coming lots", () -> titles(list).size() == 2);
        assertEquals(Arrays.asList("翡翠观音挂件", "翡翠平安扣吊坠"), titles(list));
    }

    /**
     * The keyword is fixed here rather than passed in; returns null when no matching item has the
     * price.
     */
    private static String titleOfPrice(long price) throws Exception {
        for (Object item : GatewayRule.all("items")) {
            if (((JSONObject) item).getLongValue("price") == price && ((JSONObject) item).getString("title").contains("翡翠")) {
                return ((JSONObject) item).getString("title");
            }
        }
        return null;
    }

    @Test
    public void aSearchWithoutAMatchShowsTheEmptyView() throws Exception {
        ItemListActivity list = search("没有这件拍品");
        // The text comes from the shared auction R, not from this module's R.
        String empty = list.getString(com.taobao.auction.R.string.common_exception_search_empty);
        waitUntil("the empty view", () -> text(list, empty) != null);
        // Read only after the empty view shows, so the list is checked once the answer has
        // arrived.
        assertTrue(titles(list).isEmpty());
    }

    @Test
    public void theSearchHistoryKeepsTheLastFiveKeywordsNewestFirst() {
        // The second keyword comes back as the sixth. It moves to second place instead of showing
        // twice, and keeping five drops the first keyword.
        for (String keyword : new String[]{"手镯", "翡翠", "瓷瓶", "轿车", "手表", "翡翠", "白酒"}) {
            search(keyword);
        }

        // A fresh box reads the history that earlier, already destroyed boxes kept, so the history
        // must outlive each box.
        ExploreSearchActivity box = ShellScreens.build(ExploreSearchActivity.class, null);
        ViewGroup history = (ViewGroup) box.findViewById(R.id.container);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < history.getChildCount(); i++) {
            shown.add(((TextView) history.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        assertEquals(Arrays.asList("白酒", "翡翠", "手表", "轿车", "瓷瓶"), shown);

        // Row 1 is the repeated keyword; clicking it starts a screen with that keyword as the
        // "keyword" extra.
        history.getChildAt(1).performClick();
        assertEquals("翡翠", shadowOf(box).getNextStartedActivity().getStringExtra("keyword"));
        box.findViewById(R.id.clear).performClick();
        // Checked without idling the looper, so clear must empty the container at once.
        assertEquals(0, history.getChildCount());
    }

    @Test
    public void theRoutesCategoryListsItsItemsAndItsStripNarrowsToASubCategory() throws Exception {
        // The title is URI-encoded, so the non-ASCII text survives as a query parameter.
        ItemListActivity list = ShellScreens.open("auction://com.taobao.treasure/item?catId=50000001&title=" + Uri.encode("珠宝首饰"),
                ItemListActivity.class);
        // The bar's title must equal the title parameter of the route.
        assertEquals("珠宝首饰", ((TextView) bar(list, R.id.treasure_action_bar_title)).getText().toString());
        waitUntil("the category's items", () -> titles(list).contains("和田玉籽料手镯"));
        waitUntil("the sub-categories", () -> text(list, "黄金铂金") != null);
        assertNotNull(text(list, "全部"));

        ((View) text(list, "黄金铂金").getParent()).performClick();
        // The list has narrowed only when it holds exactly two rows, one of them the expected
        // sub-category item.
        waitUntil("the sub-category's items", () -> titles(list).size() == 2 && titles(list).contains("铂金项链"));
        assertTrue(titles(list).contains("足金如意摆件"));
        // text searches the whole screen, so the item of the parent category must be gone from it,
        // not just from the list's first rows.
        assertNull(text(list, "和田玉籽料手镯"));
    }

    /** a view of the screen's action bar (the activity's own lookups search its content only) */
    static View bar(android.app.Activity activity, int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }
}
