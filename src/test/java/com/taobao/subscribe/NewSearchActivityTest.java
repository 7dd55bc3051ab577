/*
 * Covers following from the find screen: the recommended tab's follow button, and the all tab's
 * list of sellers. follows reads the gateway's store to check which user follows which
 * organisation. The store is reset before each test, so follows made by earlier tests cannot make
 * these checks pass. The second test holds the follow request back while the row is rebound, to
 * show that the follow keeps the organisation that was tapped.
 */
package com.taobao.subscribe;

import static com.taobao.auction.ShellScreens.layOut;
import static com.taobao.subscribe.SubscribeScreens.logIn;
import static com.taobao.subscribe.SubscribeScreens.rowOf;
import static com.taobao.subscribe.SubscribeScreens.waitForText;
import static com.taobao.subscribe.SubscribeScreens.waitUntil;
import static com.taobao.subscribe.SubscribeScreens.withText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.login4android.Login;
import com.taobao.subscribe.model.subscribe.OrgInfo;
import com.taobao.subscribe.model.subscribe.Subscribe;
import com.taobao.subscribe.ui.activity.NewSearchActivity;
import com.taobao.subscribe.ui.view.item.OrgRecommendItemView;

import gateway.GatewayRule;

import org.junit.Before;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Finding organisations to follow: the recommended and all tabs of the find screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class NewSearchActivityTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    @After
    public void closeScreens() {
        SubscribeScreens.closeAll();
    }

    @Before
    public void freshData() throws Exception {
        // Clears the gateway store so follow records from earlier tests are gone.
        GatewayRule.reset();
    }

    /**
     * Linear scan of the stored follows for a record with both this userId and this orgId; false
     * when the store is empty or nothing matches.
     */
    static boolean follows(String userId, long orgId) throws Exception {
        JSONArray follows = GatewayRule.all("follows");
        for (int i = 0; i < follows.size(); i++) {
            JSONObject f = follows.getJSONObject(i);
            if (userId.equals(f.getString("userId")) && orgId == f.getLongValue("orgId")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aRecommendedOrganisationIsFollowedFromItsRowAndTheAllTabListsTheSellers() throws Exception {
        logIn("finder");
        NewSearchActivity find = SubscribeScreens.start(NewSearchActivity.class, null);
        final View screen = find.getWindow().getDecorView();

        final View row = rowOf(waitForText(screen, "江南拍卖行"));
        row.findViewById(R.id.follow_btn).performClick();
        // The followed label only shows after the reply, so each poll lays the screen out again
        // before checking it.
        waitUntil("the followed label", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layOut(screen);
                return row.findViewById(R.id.followed_text).isShown();
            }
        });
        // The gateway store identifies 江南拍卖行 by orgId 1001.
        assertTrue(follows(Login.getUserId(), 1001));
        assertTrue(!row.findViewById(R.id.follow_btn).isShown());

        // The all tab lists sellers and an entry to the courts, but not the courts themselves.
        find.findViewById(R.id.tab_two_text_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForText(screen, "华夏古玩");
        waitForText(screen, find.getString(com.taobao.auction.R.string.subscribe_court_entry));
        assertNull(withText(screen, "杭州市西湖区人民法院"));
    }

    @Test
    public void aRowReusedForAnotherOrganisationWhileItsFollowIsSentFollowsTheTappedOne() throws Exception {
        logIn("finder");
        NewSearchActivity find = SubscribeScreens.start(NewSearchActivity.class, null);
        View row = rowOf(waitForText(find.getWindow().getDecorView(), "江南拍卖行"));
        // the request is held until the scrolled list has bound the row to another organisation
        List<Runnable> sent = new ArrayList<Runnable>();
        // The follow's background task is queued in sent instead of running, so the row can be
        // rebound first.
        ShadowPausedAsyncTask.overrideExecutor(sent::add);
        row.findViewById(R.id.follow_btn).performClick();
        OrgInfo other = new OrgInfo();
        other.orgId = 1002;
        OrgRecommendItemView holder = (OrgRecommendItemView) ((RecyclerView) row.getParent()).getChildViewHolder(row);
        // Rebinds the same view holder at position 0 to organisation 1002 while the tapped follow
        // is still pending.
        holder.bind(0, new Subscribe(Subscribe.TYPE_TUIJIAN, other, false));
        // Releases the held task on the real pool; it must still follow 1001, the tapped
        // organisation, and not 1002, now shown in the row.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(sent.get(0));
        waitUntil("the follow", () -> follows(Login.getUserId(), 1001));
        assertFalse(follows(Login.getUserId(), 1002));
    }
}
