/*
 * Tests the feedback screen and its contact-info screen under the gateway stub. The send helper
 * types text, clicks send and drains the main looper, so the list count read next already reflects
 * the click. A wait on the gateway's feedbacks collection then checks the copy that reached it.
 * The contact tests start the contact screen from the feedback screen's request for a result, hand
 * the result back with receiveResult, and read what the feedback agent stored. The last test first
 * recreates the feedback screen, to show the conversation and the result handling still work
 * afterwards.
 */
package com.taobao.personal.fragment;

import static com.taobao.auction.ShellScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.auction.ShellScreens;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.personal.R;
import com.taobao.personal.activity.ContactInfoActivity;
import com.taobao.personal.activity.FeedbackActivity;
import com.umeng.fb.FeedbackAgent;

import gateway.GatewayRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Feedback: a blank message is dropped, a real one joins the conversation (and reaches the
 * gateway); the contact info entered on its own screen is kept with the user's info.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class FeedbackFragmentTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    @After
    public void closeScreens() {
        ShellScreens.closeAll();
    }

    private static void send(FeedbackActivity feedback, String text) {
        ((EditText) feedback.findViewById(R.id.fb_send_content)).setText(text);
        feedback.findViewById(R.id.fb_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBlankMessageIsDroppedAndARealOneJoinsTheConversation() throws Exception {
        FeedbackActivity feedback = ShellScreens.build(FeedbackActivity.class, null);
        ListView list = (ListView) feedback.findViewById(R.id.fb_list_view);
        // The conversation already holds one entry before anything is sent, so counts are read
        // against that one.
        assertEquals(1, list.getAdapter().getCount());

        // A text of only spaces counts as blank, and the count stays at one.
        send(feedback, "   ");
        assertEquals(1, list.getAdapter().getCount());

        send(feedback, "保证金什么时候退回？");
        assertEquals(2, list.getAdapter().getCount());
        // ListView children exist only after a layout pass, so getChildAt would return null
        // without it.
        ShellScreens.layOut(list);
        // Row 1 is the new message, below the starting entry at row 0.
        assertEquals("保证金什么时候退回？", ((TextView) list.getChildAt(1).findViewById(R.id.fb_message)).getText().toString());
        assertEquals("", ((EditText) feedback.findViewById(R.id.fb_send_content)).getText().toString());
        // The gateway copy may arrive later than the list update, hence the wait. A size of
        // exactly one also shows that the blank text, sent first, did not reach the gateway.
        waitUntil("the gateway's copy", () -> GatewayRule.all("feedbacks").size() == 1);
        assertEquals("保证金什么时候退回？", ((JSONObject) GatewayRule.all("feedbacks").get(0)).getString("content"));
    }

    @Test
    public void theContactInfoEnteredIsKeptWithTheUsersInfo() {
        FeedbackActivity feedback = ShellScreens.build(FeedbackActivity.class, null);
        // The contact entry is looked up from the window's decor view, which holds the action
        // items as well as the content.
        feedback.getWindow().getDecorView().findViewById(R.id.action_contact_info).performClick();
        ShadowActivity.IntentForResult request = shadowOf(feedback).getNextStartedActivityForResult();
        ContactInfoActivity contact = ShellScreens.start(request.intent, ContactInfoActivity.class);

        ((EditText) contact.findViewById(R.id.fb_contact_info_text)).setText(" 13800000000 ");
        contact.getWindow().getDecorView().findViewById(R.id.action_contact_positive).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(contact).getResultCode());
        // Robolectric does not pass results back by itself, so receiveResult hands the contact
        // screen's code and intent to the feedback screen.
        shadowOf(feedback).receiveResult(request.intent, shadowOf(contact).getResultCode(), shadowOf(contact).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // The contact typed with surrounding spaces is stored trimmed, and a fresh agent on the
        // application reads it back under the key named here.
        assertEquals("13800000000", new FeedbackAgent(RuntimeEnvironment.getApplication()).getUserInfo().getContact().get("联系信息"));
        // A newly built contact screen shows that the stored value is loaded back into its field.
        ContactInfoActivity again = ShellScreens.build(ContactInfoActivity.class, null);
        assertEquals("13800000000", ((EditText) again.findViewById(R.id.fb_contact_info_text)).getText().toString());
    }

    @Test
    public void aRecreatedScreenShowsTheConversationAndTakesTheContactInfo() {
        // setup runs the lifecycle up to resume, and recreate replaces the activity with a new
        // instance, as a configuration change would.
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup().recreate();
        try {
            FeedbackActivity feedback = controller.get();
            assertEquals(1, ((ListView) feedback.findViewById(R.id.fb_list_view)).getAdapter().getCount());
            feedback.getWindow().getDecorView().findViewById(R.id.action_contact_info).performClick();
            ShadowActivity.IntentForResult request = shadowOf(feedback).getNextStartedActivityForResult();
            // The result is built by hand with the key_contact_info extra instead of running the
            // contact screen.
            shadowOf(feedback).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("key_contact_info", "13900000000"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("13900000000", new FeedbackAgent(RuntimeEnvironment.getApplication()).getUserInfo().getContact().get("联系信息"));
        } finally {
            // The controller was made outside the shell helpers, so it is ended here. Doing this
            // in finally means a failed assertion still ends it.
            controller.pause().stop().destroy();
        }
    }
}
