/*
 * Logs in as a new account, adds two follow records for that account's user id to the gateway, and
 * opens the institution route. It waits for both followed names to show and checks that a third
 * name does not. It then opens the search screen through the action button, waits until that
 * screen's asyncTask has finished, and types a prefix of the first name. Only that name should
 * remain.
 */
package com.taobao.subscribe.ui.activity;

import static com.taobao.subscribe.SubscribeScreens.logIn;
import static com.taobao.subscribe.SubscribeScreens.open;
import static com.taobao.subscribe.SubscribeScreens.startNext;
import static com.taobao.subscribe.SubscribeScreens.waitForText;
import static com.taobao.subscribe.SubscribeScreens.waitUntil;
import static com.taobao.subscribe.SubscribeScreens.withText;
import static org.junit.Assert.assertNull;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.taobao.auction.app.AuctionApplication;
import com.taobao.login4android.Login;
import com.taobao.subscribe.R;
import com.taobao.subscribe.SubscribeScreens;

import gateway.GatewayRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * The followed institutions of the My tab's route, and the filter over them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class InstitutionActivityTest {
    /**
     * Shared by every test in the class; records added with GatewayRule.add stay for the later
     * tests, because nothing here calls reset.
     */
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    @After
    public void closeScreens() {
        SubscribeScreens.closeAll();
    }

    @Test
    public void theFollowedInstitutionsOfTheRouteAreFilteredByTheTypedName() throws Exception {
        logIn("collector");
        // Login.getUserId() is read after logIn, so both follow records belong to the account that
        // was just logged in.
        GatewayRule.add("follows", "{\"userId\":\"" + Login.getUserId() + "\",\"orgId\":1002,\"time\":1}");
        GatewayRule.add("follows", "{\"userId\":\"" + Login.getUserId() + "\",\"orgId\":2002,\"time\":2}");

        InstitutionActivity followed = open("auction://com.taobao.subscribe/institution", InstitutionActivity.class);
        View list = followed.getWindow().getDecorView();
        waitForText(list, "东方珠宝");
        waitForText(list, "上海市浦东新区人民法院");
        // Checked once, as soon as both followed names show, and not waited on.
        assertNull(withText(list, "江南拍卖行"));

        list.findViewById(R.id.action_go_to_search).performClick();
        final SearchActivity search = startNext(followed, SearchActivity.class);
        // Typing before the task has FINISHED could filter a list that is not loaded yet, so the
        // test waits for the task first.
        waitUntil("the followed institutions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return search.asyncTask.getStatus() == AsyncTask.Status.FINISHED;
            }
        });
        View screen = search.getWindow().getDecorView();
        ((EditText) screen.findViewById(R.id.search_edit)).setText("东方");
        // The typed text is a prefix of the first followed name only, so that name stays and the
        // other one must drop out.
        waitForText(screen, "东方珠宝");
        assertNull(withText(screen, "上海市浦东新区人民法院"));
    }
}
