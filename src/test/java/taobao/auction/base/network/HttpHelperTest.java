/*
 * Calls the network layer directly against the gateway: a paged listing, a keyword search, a
 * follow then cancelled, an unknown API, and a call that needs login made while logged out. Each
 * call returns its HttpResponse at once. ShadowLooper.idleMainLooper runs the work the calls
 * posted, such as toasts and activity starts, before the checks.
 */
package taobao.auction.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taobao.auction.app.AuctionApplication;
import com.taobao.auction.model.push.MsgremindOverviewData;
import com.taobao.auction.model.push.MsgremindOverviewRequest;
import com.taobao.auction.ui.activity.LoginActivity;
import com.taobao.login4android.Login;
import com.taobao.subscribe.Constants;
import com.taobao.subscribe.business.SubscribeBusiness;
import com.taobao.subscribe.model.sellerInfo.SellerInfoManager;
import com.taobao.subscribe.model.subscribe.Subscribe;
import com.taobao.subscribe.model.subscribe.SubscribeListResponse;
import com.taobao.treasure.items.Item;
import com.taobao.treasure.items.ItemList;
import com.taobao.treasure.items.ItemManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import gateway.GatewayRule;
import taobao.auction.base.api.ApiRequest;
import taobao.auction.base.login.AuctionLoginHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class HttpHelperTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    @Test
    public void aPagedListComesBackParsedPageByPage() {
        HttpResponse<ItemList> first = ItemManager.getInstance().listByCategory(null, -1, null, 1);
        // The same call, with only the page number changed.
        HttpResponse<ItemList> second = ItemManager.getInstance().listByCategory(null, -1, null, 2);

        assertTrue(first.success);
        // Page 1 must hold exactly 30 items; the size of page 2 is not checked.
        assertEquals(30, first.data.items.length);
        assertTrue(first.data.nextPage);
        assertFalse(second.data.nextPage);
        Set<String> ids = new HashSet<String>();
        for (Item item : first.data.items) {
            ids.add(item.id);
        }
        for (Item item : second.data.items) {
            // Set.add answers false for an id already seen, so an item on both pages fails with
            // its id.
            assertTrue("page 2 repeats " + item.id, ids.add(item.id));
        }
    }

    @Test
    public void aKeywordSearchAnswersOnlyMatchingItems() {
        HttpResponse<ItemList> found = ItemManager.getInstance().searchItems("手镯", -1, null, 1);

        assertTrue(found.success);
        // Exactly two items in the data match the keyword, and each returned title must contain
        // it.
        assertEquals(2, found.data.items.length);
        for (Item item : found.data.items) {
            assertTrue(item.title, item.title.contains("手镯"));
        }
    }

    @Test
    public void aFollowShowsInTheSubscribeListUntilItIsCancelled() {
        AuctionLoginHelper.loginWithCallback(null, null);
        Login.openSession("buyer");
        // Lets the work that the login helper and the new session posted run before the follow
        // calls need the session.
        ShadowLooper.idleMainLooper();

        // Following goes through SubscribeBusiness, while cancelling goes through
        // SellerInfoManager with the id as a string; the subscribe list must reflect both.
        assertTrue(SubscribeBusiness.followOrg(1003).data.result);
        assertTrue(followedOrgIds().contains(1003L));
        assertTrue(SellerInfoManager.getInstance().cancelFollowSeller("1003").success);
        assertFalse(followedOrgIds().contains(1003L));
    }

    private static Set<Long> followedOrgIds() {
        ApiRequest request = new ApiRequest(Constants.FOLLOW_LIST_API);
        request.put("pageNo", 1);
        // Only the first page of 20 is read, so a follow beyond the 20th entry would not be found.
        request.put("pageSize", 20);
        HttpResponse<SubscribeListResponse> response = SubscribeBusiness.loadSubscribes(request);
        assertTrue(response.retMsg, response.success);
        Set<Long> ids = new HashSet<Long>();
        for (Subscribe s : response.data.listData) {
            // Only entries of the TYPE_GUANZHU type count; the other types in the list are
            // ignored.
            if (s.type == Subscribe.TYPE_GUANZHU) {
                ids.add(s.info.orgId);
            }
        }
        return ids;
    }

    @Test
    public void anUnknownApiFailsAndShowsItsMessage() {
        HttpResponse<Object> response = HttpHelper.request(new ApiRequest("mtop.taobao.paimai.noSuchApi", "1.0", false, false), Object.class);
        ShadowLooper.idleMainLooper();

        assertFalse(response.success);
        // The error code is taken as the gateway answers it for an API it does not know.
        assertEquals("FAIL_SYS_API_NOT_FOUNDED", response.retCode);
        // Checked after idling, since the toast with the response's message is shown from the main
        // looper.
        assertTrue(ShadowToast.showedToast(response.retMsg));
    }

    @Test
    public void aCallThatNeedsLoginMadeLoggedOutOpensTheLogin() {
        // Drains the starts that earlier work recorded, so the next intent read is the one this
        // call starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // only what this call starts counts
        }
        HttpResponse<MsgremindOverviewData> response = HttpHelper.requestWithErrorToast(false,
                new MsgremindOverviewRequest(), MsgremindOverviewData.class);
        ShadowLooper.idleMainLooper();

        // The response must be flagged as needing login, and the next started activity must be
        // LoginActivity.
        assertTrue(response.needLogin);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }
}
