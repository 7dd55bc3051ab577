/*
 * Checks the share sheet end to end. A ShareAction for a seller page is shared from a blank host
 * activity, and the Intent it starts is used to build a ShareActivity. Each cell of the sheet's
 * grid is then tapped, and the test checks the intent, clipboard text, toast or dialog that
 * follows. setUp makes AsyncTask work run on the calling thread, so the short link is ready before
 * the sheet is read. install registers target apps with the shadow package manager, so they must
 * be installed before the sheet is tapped. Network replies come from the gateway class rule shared
 * by every test in the class.
 */
package com.taobao.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.taobao.auction.app.AuctionApplication;
import com.taobao.common.component.share.ShareAction;
import com.taobao.mobile.share.R;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Executor;

import gateway.GatewayRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class ShareActivityTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    /**
     * Page that every sheet shares; the short link and the portal link asserted below both derive
     * from it.
     */
    private static final String SELLER_PAGE = "https://seller.example/paimai/seller/sellerInfo.html?sellerId=4711";

    /** the seller page that shares */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() {
        // the short link request runs at once, so the share sheet gets it
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                // Runs the task inline on the caller's thread, so the background work has finished
                // by the time execute returns.
                command.run();
            }
        });
    }

    @Test
    public void aSellerPageSharesToEachTargetWithItsTitleAndShortLink() {
        // Target apps are installed before the sheet is opened or tapped; without an install, a
        // tap gives the toast checked in the second test.
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        install("com.sina.weibo");
        ShareActivity sheet = openShareSheet();
        // Position 0's URL is the short link itself.
        String shortLink = sheet.getShareUrl(0);
        assertTrue(shortLink, shortLink.startsWith("http://shortlink.example/"));
        String portalLink = sheet.getShareUrl(4);
        assertTrue(portalLink, portalLink.endsWith("?auction_url=" + shortLink));

        // Grid order, as these taps assert: 0 WeChat, 1 Moments, 2 Weibo, 3 QQ, 4 copy, 5 SMS, 6
        // QR code.
        tap(sheet, 0);
        Intent wechat = shadowOf(sheet).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getPackage());
        assertEquals("拍卖行", wechat.getStringExtra("title"));
        assertEquals(portalLink, wechat.getStringExtra("webpageUrl"));

        tap(sheet, 1);
        Intent moments = shadowOf(sheet).getNextStartedActivity();
        // Moments is told apart from a WeChat chat by scene 1, and it carries the subject rather
        // than the title.
        assertEquals(1, moments.getIntExtra("scene", -1));
        assertEquals("名下拍品", moments.getStringExtra("title"));
        assertEquals(portalLink, moments.getStringExtra("webpageUrl"));

        tap(sheet, 2);
        // Weibo first starts a sign-in to the Weibo package; the share intent only follows once a
        // result with an access_token comes back.
        Intent signIn = shadowOf(sheet).getNextStartedActivity();
        assertEquals("com.sina.weibo", signIn.getPackage());
        shadowOf(sheet).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("access_token", "token"));
        Intent weibo = shadowOf(sheet).getNextStartedActivity();
        assertEquals("拍卖行", weibo.getStringExtra("title"));
        // Weibo, the clipboard and SMS get the bare short link, while WeChat, Moments and QQ get
        // the portal link.
        assertEquals(shortLink, weibo.getStringExtra("actionUrl"));

        tap(sheet, 3);
        Intent qq = shadowOf(sheet).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals("拍卖行", qq.getStringExtra("title"));
        assertEquals(portalLink, qq.getStringExtra("targetUrl"));

        tap(sheet, 4);
        ClipboardManager clipboard = (ClipboardManager) sheet.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shortLink, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(sheet, 5);
        Intent sms = shadowOf(sheet).getNextStartedActivity();
        assertTrue(sms.getStringExtra("sms_body").endsWith(shortLink));

        tap(sheet, 6);
        // The QR code is shown in a dialog rather than through a started activity.
        AlertDialog qrCode = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(qrCode.isShowing());
    }

    @Test
    public void withoutWeChatTheSheetSaysSoAndSendsNothing() {
        ShareActivity sheet = openShareSheet();

        tap(sheet, 0);

        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        // Nothing is started when WeChat is missing, so the next started activity is null.
        assertNull(shadowOf(sheet).getNextStartedActivity());
    }

    @Test
    public void aTitleLongerThanWeibosLimitStillSharesToWeibo() {
        install("com.sina.weibo");
        // Fifteen NUL chars, each replaced by the 12-character phrase, give a 180-character title;
        // the assertion below expects it unchanged.
        String title = new String(new char[15]).replace("\0", "清代青花缠枝莲纹瓷瓶一对");
        ShareActivity sheet = openShareSheet(title);

        tap(sheet, 2);
        Intent signIn = shadowOf(sheet).getNextStartedActivity();
        shadowOf(sheet).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("access_token", "token"));
        assertEquals(title, shadowOf(sheet).getNextStartedActivity().getStringExtra("title"));
    }

    private static void install(String packageName) {
        // Only the package name is set, which is enough for the shadow package manager to report
        // the app as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** shares the seller page as the seller screen does, and opens the sheet the route starts */
    private ShareActivity openShareSheet() {
        return openShareSheet("拍卖行");
    }

    /**
     * Main-looper work is drained before sharing, and again after the sheet is set up, so posted
     * work such as the short link's delivery has run before the sheet is returned.
     */
    private ShareActivity openShareSheet(String title) {
        ShareAction action = new ShareAction().setTitle(title).setSubject("名下拍品").setUrl(SELLER_PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        action.share(host);
        Intent route = shadowOf(host).getNextStartedActivity();
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, route).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    private static void tap(ShareActivity sheet, int position) {
        RecyclerView grid = (RecyclerView) sheet.findViewById(R.id.recyclerView);
        // Scrolling and idling let the RecyclerView bind the cell; otherwise
        // findViewHolderForAdapterPosition can return null and the click throws.
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling after the click lets posted work run before the caller reads started intents,
        // toasts or dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
