/*
 * Drives the registration flow end to end under Robolectric. Building LoginActivity records a
 * start of the SDK login page, whose register link starts the number page, then the SMS page, then
 * the password page. Each hop takes the intent the previous activity recorded and passes it to
 * start, which checks the target class before building it. settle is called after every step that
 * goes to a background service, so the posted result lands before the next assertion reads the
 * screen.
 */
package com.ali.user.mobile.register.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.UserLoginActivity_;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUCheckCodeHorizontalView;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.auction.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The login SDK's registration pages, reached from the register link of the app's login form:
 * mobile number, SMS code, password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class AliUserRegisterActivityTest {

    /** the pages hand their service calls to background threads and post the results back */
    private static void settle() throws InterruptedException {
        // Twenty rounds, each idling the main looper for 50 ms of virtual time and then sleeping
        // 20 ms of real time so worker threads can post. That is about 1 s of virtual time and 400
        // ms of real time in all, which bounds how long any service call may take.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Fails at once when the recorded intent names another class, instead of building the wrong
     * screen. An intent with no component throws a NullPointerException here.
     */
    private static <T extends Activity> T start(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void theRegisterLinkLeadsThroughNumberCodeAndPassword() throws Exception {
        // Only the activity this build records as started matters; it is read back from the
        // application's shadow below.
        Robolectric.buildActivity(LoginActivity.class).setup();
        settle();
        UserLoginActivity_ page = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(),
                UserLoginActivity_.class);
        // The login form is taken as the first fragment in the manager's list, so this depends on
        // that order.
        Fragment form = page.getSupportFragmentManager().getFragments().get(0);
        form.getView().findViewById(com.taobao.qr.R.id.register).performClick();

        AliUserRegisterActivity_ number = start(shadowOf(page).getNextStartedActivity(), AliUserRegisterActivity_.class);
        Button next = number.findViewById(R.id.bindConfirm);
        // With nothing typed, next starts disabled. The first click after typing is answered with
        // the agreement toast because the checkbox is still clear.
        assertFalse(next.isEnabled());
        ((AUInputBox) number.findViewById(R.id.phoneInputBox)).getEtContent().setText("13800000000");
        next.performClick();
        assertEquals(number.getString(R.string.aliuser_register_agree), ShadowToast.getTextOfLatestToast());
        ((CheckBox) number.findViewById(R.id.register_CheckboxWithLinkText)).setChecked(true);
        next.performClick();
        // Lets the background request finish and post the start of the SMS page.
        settle();

        AliUserRegisterSMSActivity_ sms = start(shadowOf(number).getNextStartedActivity(), AliUserRegisterSMSActivity_.class);
        // The typed number must reach the SMS page unchanged.
        assertEquals("13800000000", ((TextView) sms.findViewById(R.id.smsForMobile)).getText().toString());
        AUCheckCodeHorizontalView code = sms.findViewById(R.id.checkCodeSend);
        code.getSendButton().performClick();
        settle();
        // After the send settles, the send button must be disabled.
        assertFalse(code.getSendButton().isEnabled());
        code.getEtContent().setText("1234");
        sms.findViewById(R.id.nextStep).performClick();
        settle();

        AliUserRegisterSetLoginPassword_ password = start(shadowOf(sms).getNextStartedActivity(),
                AliUserRegisterSetLoginPassword_.class);
        ((AUInputBox) password.findViewById(R.id.payPasswordInput)).getEtContent().setText("secret");
        password.findViewById(R.id.comfirmSetting).performClick();
        settle();
        // Success shows the done toast and finishes the password page.
        assertEquals(password.getString(R.string.aliuser_register_done), ShadowToast.getTextOfLatestToast());
        assertTrue(password.isFinishing());
    }
}
