/*
 * Stand-in for the login SDK's login history (outside code): the accounts that logged in on this
 * device, newest first, kept in the SDK's preferences.
 */
package com.ali.user.mobile.login.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginHistory {
    private static final String PREFS = "aliuser_login_history";
    private static final String KEY = "accounts";

    public final String account;

    public LoginHistory(String account) {
        this.account = account;
    }

    @Override
    public String toString() {
        return account;
    }

    public static List<LoginHistory> read(Context context) {
        List<LoginHistory> histories = new ArrayList<LoginHistory>();
        String saved = prefs(context).getString(KEY, "");
        for (String account : TextUtils.split(saved, "\n")) {
            histories.add(new LoginHistory(account));
        }
        return histories;
    }

    public static void save(Context context, String account) {
        List<String> accounts = new ArrayList<String>();
        accounts.add(account);
        for (LoginHistory history : read(context)) {
            if (!history.account.equals(account)) {
                accounts.add(history.account);
            }
        }
        prefs(context).edit().putString(KEY, TextUtils.join("\n", accounts)).apply();
    }

    public static void delete(Context context, LoginHistory deleted) {
        List<String> accounts = new ArrayList<String>();
        for (LoginHistory history : read(context)) {
            if (!history.account.equals(deleted.account)) {
                accounts.add(history.account);
            }
        }
        prefs(context).edit().putString(KEY, TextUtils.join("\n", accounts)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
