/*
 * Starts the login flow via AuctionLoginHelper.loginWithCallback and finishes itself at once. On
 * success it notifies a stored LoginCallback and, if the launching intent carried a non-negative
 * "TAB" extra, posts a TabEvent with that index on the default EventBus. On failure it notifies
 * the callback only. The callback is handed over through a static field: the three-argument
 * startActivity sets it before launching, and onDestroy clears it.
 */
package com.taobao.auction.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.auction.callback.LoginCallback;
import com.taobao.auction.event.TabEvent;

import de.greenrobot.event.EventBus;

import taobao.auction.base.login.AuctionLoginHelper;

public class LoginActivity extends Activity {
    /**
     * Static hand-off slot between the static starter and the next instance's onCreate; volatile
     * so a write made on another thread is visible when onCreate reads it.
     */
    static volatile LoginCallback callback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied into a local because finish() below leads to onDestroy clearing the static field,
        // while the success and failure runnables may run after that.
        final LoginCallback loginCallback = callback;

        AuctionLoginHelper.loginWithCallback(new Runnable() {
            @Override
            public void run() {
                if (loginCallback != null) {
                    loginCallback.onSuccess();
                }

                if (getIntent() != null) {
                    int tab = getIntent().getIntExtra("TAB", -1);
                    // -1 is the default when no TAB extra exists, so only real tab indices are
                    // forwarded; startActivity(context) without a tab posts nothing.
                    if (tab>-1) {
                        EventBus.getDefault().post(new TabEvent(tab));
                    }
                }
            }
        },new Runnable() {
            @Override
            public void run() {
                if (loginCallback != null) {
                    loginCallback.onFailure();
                }
            }
        });
        finish();
    }

    public static void startActivity(Context context) {
        // A non-activity context has no task to start into, so it goes through the NEW_TASK
        // variant.
        if (!(context instanceof Activity)){
            startActivityOutSideActivity(context);
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    public static void startActivityOutSideActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public static void startActivity(Context context,int tabIndex) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("TAB",tabIndex);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A second call made before the first activity's onCreate runs overwrites the first callback.
     */
    public static synchronized void startActivity(Context context,int tabIndex,final LoginCallback callback) {
        LoginActivity.callback = callback;
        startActivity(context,tabIndex);
    }

    @Override
    protected void onDestroy() {
        callback = null;
        super.onDestroy();
    }
}
