/*
 * Initializes the push library in an AsyncTask on each call, then sets the current user's alias in
 * two steps, first from the worker thread and then from the main thread.
 */
package com.taobao.auction.app;

import android.app.Application;
import android.os.AsyncTask;

import com.taobao.android.push.PushHelper;
import com.taobao.common.model.user.UserManager;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.network.model.User;

public class PushlibEnv {

    /**
     * Uses an AsyncTask, so this must be called from the main thread. Registering for push happens
     * off that thread.
     */
    public final static void initPush(final Application application) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                boolean registerModel;
                // Maps the AppEnv value to a push env: 2 gives env 1 with registerModel true, 1
                // keeps env 2 with true, and any other value gives env 4 with false.
                int env = 2;
                if (AppEnv.getEnv() == 2) {
                    env = 1;
                    registerModel = true;
                } else if (AppEnv.getEnv() == 1) {
                    registerModel = true;
                } else {
                    env = 4;
                    registerModel = false;
                }

                PushHelper.init(application, "auction", "app.view", registerModel);
                // push notification icon drawable
                PushHelper.registerAgoo(application, AppEnv.getConfig(5), null,
                        AppEnv.getConfig(3), env, 2130837641, 0, true, true, true);

                User user = UserManager.getInstance().getUser();
                // This runs on the worker thread and sets the alias to the session id when both a
                // user and a sid exist.
                if (user != null && user.sid != null) {
                    PushHelper.setAlias(application, user.sid);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs on the main thread after doInBackground, so when both are
                // present the userId alias is set after the sid alias.
                User user = UserManager.getInstance().getUser();
                if (user != null && user.userId != null) {
                    PushHelper.setAlias(AppEnv.getContext(), user.userId);
                }
            }

        }.execute();
    }

}
