/*
 * Stand-in for the login SDK's entry point (outside code, not part of the app). No sign-in service
 * is reached: a login with a non-empty account and password (checked by the login page,
 * com.ali.user.mobile.login.LoginBusiness) opens a session, with a fresh sid and ecode, a user id
 * made from the account and the account as nick; the session is kept for the install (the app's
 * private preferences), so a new process starts with it, until logout ends it. Every change is
 * sent to the app as a LoginAction broadcast (LoginBroadcastHelper).
 */
package com.taobao.login4android;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.login4android.login.LoginController;

import java.util.UUID;

public class Login {
    private static Context sContext;
    private static String sSid;
    private static String sEcode;
    private static String sUserId;
    private static String sNick;
    private static String sHeadPicLink;

    public static void init(Context context, String appKey, String ttid, LoginEnvType envType,
                            Object extension, DefaultTaobaoAppProvider provider) {
        sContext = context.getApplicationContext();
        // The session of the install, as the last login left it (none after a logout).
        SharedPreferences prefs = prefs();
        sSid = prefs.getString("sid", null);
        sEcode = prefs.getString("ecode", null);
        sUserId = prefs.getString("userId", null);
        sNick = prefs.getString("nick", null);
        sHeadPicLink = null;
        LoginStatus.setLogining(false);
    }

    /**
     * A valid session is reported at once; otherwise the login page opens when showUI is set, and
     * an attempt without UI (auto login) fails, since no session is kept.
     */
    public static void login(boolean showUI) {
        if (checkSessionValid()) {
            LoginBroadcastHelper.sendLoginBroadcast(sContext, LoginAction.NOTIFY_LOGIN_SUCCESS);
        } else if (showUI) {
            LoginController.getInstance().openLoginPage(sContext);
        } else {
            LoginBroadcastHelper.sendLoginBroadcast(sContext, LoginAction.NOTIFY_LOGIN_FAILED);
        }
    }

    /** Opens the session for an account that the login page accepted, then tells the app. */
    public static void openSession(String account) {
        sSid = UUID.randomUUID().toString().replace("-", "");
        sEcode = UUID.randomUUID().toString().replace("-", "");
        sUserId = String.valueOf(account.hashCode() & 0x7fffffffL);
        sNick = account;
        sHeadPicLink = null;
        prefs().edit().putString("sid", sSid).putString("ecode", sEcode).putString("userId", sUserId)
                .putString("nick", sNick).apply();
        LoginStatus.setLogining(false);
        LoginBroadcastHelper.sendLoginBroadcast(sContext, LoginAction.NOTIFY_LOGIN_SUCCESS);
    }

    public static void logout(Context context) {
        clearSession();
        LoginBroadcastHelper.sendLoginBroadcast(sContext, LoginAction.NOTIFY_LOGOUT);
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences("login4android", Context.MODE_PRIVATE);
    }

    private static void clearSession() {
        prefs().edit().clear().apply();
        sSid = null;
        sEcode = null;
        sUserId = null;
        sNick = null;
        sHeadPicLink = null;
    }

    public static boolean checkSessionValid() {
        return !TextUtils.isEmpty(sSid);
    }

    public static String getSid() {
        return sSid;
    }

    public static String getEcode() {
        return sEcode;
    }

    public static String getUserId() {
        return sUserId;
    }

    public static String getNick() {
        return sNick;
    }

    public static String getHeadPicLink() {
        return sHeadPicLink;
    }
}
