/*
 * Builds the About screen without a start intent and exercises it against the gateway stub. The
 * version label is clicked first while the gateway offers nothing newer. Then a newer version
 * record is added and the other version entry is clicked to bring up the update dialog. The page
 * helper clicks an entry, drains the main looper and returns the next started intent, which must
 * target the local web page screen. The tests read its title and URL extras, and the after-hook
 * resets the gateway so the added version does not reach later tests.
 */
package com.taobao.personal.activity;

import static com.taobao.auction.ShellScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.auction.ShellScreens;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.auction.ui.activity.common.LocalWebPageActivity;
import com.taobao.personal.R;

import gateway.GatewayRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * About: the version check against the gateway's newest version, and the rules, copyright and
 * agreement pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class AboutActivityTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    @After
    public void closeScreens() throws Exception {
        ShellScreens.closeAll();
        GatewayRule.reset();
    }

    @Test
    public void theVersionCheckSaysTheAppIsNewestUntilANewerVersionIsOffered() throws Exception {
        AboutActivity about = ShellScreens.build(AboutActivity.class, null);
        TextView version = (TextView) about.findViewById(R.id.about_us_new_version_right);
        assertEquals("当前版本 1.0", version.getText().toString());

        version.performClick();
        waitUntil("the answer", () -> "当前为最新版本..".equals(ShadowToast.getTextOfLatestToast()));
        // No dialog at all means the up-to-date case answers with a toast only.
        assertNull(ShadowDialog.getLatestDialog());

        // This record must count as newer than the installed 1.0 for the next click to offer an
        // update, and its msg becomes the start of the dialog's message.
        GatewayRule.add("versions", "{\"platform\": \"ANDROID\", \"versionCode\": 29, \"mVersionName\": \"1.1\", "
                + "\"forceUpdate\": false, \"msg\": \"新增拍卖资讯\"}");
        // The check is started from the left part of the version row this time, so both parts of
        // the row are covered.
        about.findViewById(R.id.about_us_new_version_left).performClick();
        waitUntil("the update offer", () -> ShadowDialog.getLatestDialog() != null);
        String offer = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        assertTrue(offer, offer.startsWith("新增拍卖资讯"));
    }

    private static Intent page(AboutActivity about, int entry) {
        about.findViewById(entry).performClick();
        // Idling first runs whatever the click posted to the main looper, so a start that is
        // posted rather than immediate is recorded too.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(about).getNextStartedActivity();
        // If nothing was started, this line fails with a NullPointerException rather than an
        // assertion message.
        assertEquals(LocalWebPageActivity.class.getName(), page.getComponent().getClassName());
        return page;
    }

    @Test
    public void theRulesCopyrightAndAgreementOpenTheirPages() {
        AboutActivity about = ShellScreens.build(AboutActivity.class, null);

        Intent rules = page(about, R.id.about_us_rule);
        assertEquals("拍卖规则", rules.getStringExtra(LocalWebPageActivity.TITLE));
        assertEquals("http://h5.m.shop.example/paimai/v2/rule/rule.html", rules.getStringExtra(LocalWebPageActivity.URL));
        assertEquals("file:///android_asset/copyright.html",
                page(about, R.id.about_us_copyright_right).getStringExtra(LocalWebPageActivity.URL));
        Intent agreement = page(about, R.id.about_us_permission);
        assertEquals("软件许可及服务协议", agreement.getStringExtra(LocalWebPageActivity.TITLE));
        assertEquals("file:///android_asset/agreement.html", agreement.getStringExtra(LocalWebPageActivity.URL));
    }
}
