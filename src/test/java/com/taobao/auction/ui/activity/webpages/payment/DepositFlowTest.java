/*
 * Walks the deposit flow from the agreement page to the payment step, each screen built from the
 * intent its page's link started for a result. click() empties the application's started list,
 * feeds a link to the page's WebView client and returns what that page started for a result. The
 * test class registers on the default EventBus before each test and collects the failed and
 * successful payment events in payResults, in arrival order. PayTask's test answer starts unpaid
 * and is reset to unpaid after each test, along with closing all screens.
 */
package com.taobao.auction.ui.activity.webpages.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.alipay.android.app.pay.PayTask;
import com.taobao.auction.R;
import com.taobao.auction.ShellScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import taobao.auction.base.alipay.AlipayPayResultFailedEvent;
import taobao.auction.base.alipay.AlipayPayResultSuccessEvent;
import taobao.auction.base.util.UrlUtil;

/**
 * The deposit flow: agreement, buyer identity, deposit, then the payment step, each screen
 * reached by the links its page opens; the cashier answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositFlowTest {
    private static final String H5 = "https://h5.m.shop.example";
    /**
     * Filled by the onEvent handlers, so indexes follow the order in which payments were answered.
     */
    private final List<Object> payResults = new ArrayList<Object>();

    @Before
    public void listen() {
        // The test instance itself is the subscriber, so its public onEvent methods get the
        // payment events.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
        // Resets the cashier answer so the next test starts with an unpaid one.
        PayTask.setAnswerForTest(false);
        ShellScreens.closeAll();
    }

    public void onEvent(AlipayPayResultFailedEvent event) {
        payResults.add(event);
    }

    public void onEvent(AlipayPayResultSuccessEvent event) {
        payResults.add(event);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = ShellScreens.start(intent, screen);
        idle();
        return activity;
    }

    /** The page opens a link: the screen its filter starts for a result, if any. */
    private static ShadowActivity.IntentForResult click(Activity page, String link) {
        // Drains intents left over from earlier screens, so the later checks on the application's
        // started list only see what this link starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before this link
        }
        WebView web = (WebView) page.findViewById(R.id.simple_webview);
        // The page's filter must claim the link, returning true instead of letting the WebView
        // load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        idle();
        // Null when the link started no screen for a result, as with the native cashier hand-over.
        return shadowOf(page).getNextStartedActivityForResult();
    }

    @Test
    public void depositFlowReachesThePaymentStepAndTheCashierAnswersUnpaid() {
        AgreementActivity agreement = ShellScreens.open(H5 + "/paimai/order/agreement_judicial.html?itemId=520000003",
                AgreementActivity.class);

        ShadowActivity.IntentForResult identity = click(agreement, H5 + "/paimai/order/buyerIdentity.html?itemId=520000003");
        BuyerIdentityActivity buyer = start(BuyerIdentityActivity.class, identity.intent);

        ShadowActivity.IntentForResult deposit = click(buyer, H5 + "/paimai/order/payDeposit.html?itemId=520000003");
        PayDepositActivity payDeposit = start(PayDepositActivity.class, deposit.intent);

        // From the deposit page, the delivery list opens for a result under the DELIVER request
        // code.
        ShadowActivity.IntentForResult deliver = click(payDeposit, H5 + "/paimai/v2/deliver/deliverList.html");
        assertEquals(DeliverListActivity.class.getName(), deliver.intent.getComponent().getClassName());
        assertEquals(PayDepositActivity.DELIVER, deliver.requestCode);

        String cashierPage = "https://mclient.alipay.com/cashier/mobilepay.htm?order=1";
        // A cashier page link opens the payment screen under the ALIPAY request code, which loads
        // it unchanged.
        ShadowActivity.IntentForResult payment = click(payDeposit, cashierPage);
        assertEquals(PayDepositActivity.ALIPAY, payment.requestCode);
        AlipayActivity alipay = start(AlipayActivity.class, payment.intent);
        assertEquals(cashierPage, shadowOf((WebView) alipay.findViewById(R.id.simple_webview)).getLastLoadedUrl());

        // the cashier page hands over to the native cashier, which answers unpaid
        String returnUrl = H5 + "/paimai/order/payResult.html?itemId=520000003";
        String nativeCashier = "https://d.m.taobao.com/cashier?signStr=order-520000003&alipayURL="
                + Uri.encode("https://mclient.alipay.com/pay?return_url=" + Uri.encode(returnUrl));
        // The native cashier link carries the order and a nested, doubly encoded return URL; the
        // cashier answers unpaid.
        click(alipay, nativeCashier);
        assertEquals(1, payResults.size());
        AlipayPayResultFailedEvent unpaid = (AlipayPayResultFailedEvent) payResults.get(0);
        // An unpaid answer posts one failed event with the UNPAID code and starts no screen, which
        // the null check confirms.
        assertEquals(PayTask.UNPAID, unpaid.resultCode);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a paid answer opens the return page
        PayTask.setAnswerForTest(true);
        // After the answer is switched to paid, the same link posts a success event and starts a
        // screen that loads the decoded return page.
        click(alipay, nativeCashier);
        assertTrue(payResults.get(1) instanceof AlipayPayResultSuccessEvent);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getStringExtra("url").contains("/paimai/order/payResult.html"));

        // leaving the cashier pages ends the payment screens
        click(alipay, H5 + "/paimai/v2/home/index.html");
        // A link outside the cashier pages finishes the payment screen with ALIPAY as its result
        // code.
        assertTrue(alipay.isFinishing());
        assertEquals(PayDepositActivity.ALIPAY, shadowOf(alipay).getResultCode());
        // Handing that result back to the deposit screen finishes it as well, ending the payment
        // screens.
        shadowOf(payDeposit).receiveResult(payment.intent, PayDepositActivity.ALIPAY, null);
        assertTrue(payDeposit.isFinishing());
    }

    @Test
    public void theDeliveryAddressIsAddedThenPickedForTheDeposit() {
        PayDepositActivity payDeposit = ShellScreens.open(H5 + "/paimai/order/payDeposit.html?itemId=520000003",
                PayDepositActivity.class);
        ShadowActivity.IntentForResult deliver = click(payDeposit, H5 + "/paimai/v2/deliver/deliverList.html");
        DeliverListActivity list = start(DeliverListActivity.class, deliver.intent);
        WebView listPage = (WebView) list.findViewById(R.id.simple_webview);

        // Adding an address opens a new-address screen for a result from the list.
        ShadowActivity.IntentForResult add = click(list, H5 + "/paimai/v2/deliver/addAddress.html");
        NewDeliverActivity newAddress = start(NewDeliverActivity.class, add.intent);
        // The new-address screen finishes itself when its page goes back to the delivery list.
        click(newAddress, H5 + "/paimai/v2/deliver/deliverList.html?added=1");
        assertTrue(newAddress.isFinishing());
        shadowOf(list).receiveResult(add.intent, shadowOf(newAddress).getResultCode(), null);
        // Receiving its result makes the list reload its page exactly once.
        assertEquals(1, shadowOf(listPage).getReloadInvocations());

        // Picking an address is a deposit-page link carrying addressId=7; the list finishes and
        // returns that link in its result intent.
        String picked = H5 + "/paimai/order/payDeposit.html?itemId=520000003&addressId=7";
        click(list, picked);
        assertTrue(list.isFinishing());
        // The deposit screen then loads the picked link normalized, so the deposit uses the chosen
        // address.
        shadowOf(payDeposit).receiveResult(deliver.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(UrlUtil.normalizeUrl(picked),
                shadowOf((WebView) payDeposit.findViewById(R.id.simple_webview)).getLastLoadedUrl());
    }
}
