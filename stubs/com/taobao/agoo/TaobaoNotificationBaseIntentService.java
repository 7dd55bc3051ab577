/*
 * Stand-in for the Agoo SDK's service base that the app's TaobaoIntentService extends: the agoo
 * receivers hand it the SDK's intents, and the intent's action picks the callback. A message is an
 * intent with ACTION_MESSAGE and the extras "body" (the JSON payload), "id", "type" and
 * "message_source"; a run or a test feeds one by broadcasting it to com.taobao.agoo.MessageReceiver.
 */
package com.taobao.agoo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class TaobaoNotificationBaseIntentService extends IntentService {

    public static final String ACTION_MESSAGE = "com.taobao.agoo.intent.action.MESSAGE";
    public static final String ACTION_REGISTERED = "com.taobao.agoo.intent.action.REGISTERED";
    public static final String ACTION_UNREGISTERED = "com.taobao.agoo.intent.action.UNREGISTERED";
    public static final String ACTION_ERROR = "com.taobao.agoo.intent.action.ERROR";

    public TaobaoNotificationBaseIntentService() {
        super("TaobaoIntentService");
    }

    protected abstract void onError(Context context, String error);

    protected abstract void onRegistered(Context context, String deviceToken);

    protected abstract void onUnregistered(Context context, String deviceToken);

    protected abstract void onUserMessage(Context context, Intent message);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            onUserMessage(this, intent);
        } else if (ACTION_REGISTERED.equals(action)) {
            onRegistered(this, intent.getStringExtra("registration_id"));
        } else if (ACTION_UNREGISTERED.equals(action)) {
            onUnregistered(this, intent.getStringExtra("registration_id"));
        } else if (ACTION_ERROR.equals(action)) {
            onError(this, intent.getStringExtra("error"));
        }
    }
}
