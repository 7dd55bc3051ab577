/*
 * Receives a broadcast carrying "id", "agooType" and "body" extras and, when it is meant for this
 * app, re-sends it through IntentUtil.sendOtherMessage under the "cmns" tag, adding the agooType
 * value as a "type" extra.
 */
package com.taobao.yunos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.android.agoo.intent.IntentUtil;

public class CmnsBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        try {
            String id = intent.getStringExtra("id");
            String agooType = intent.getStringExtra("agooType");
            String jsonStr = intent.getStringExtra("body");
            String packageName = intent.getComponent().getPackageName();

            // Goes on only when the component's package is empty or is this app's own and all
            // three extras are non-empty; otherwise the broadcast is dropped.
            if ((TextUtils.isEmpty(packageName) || packageName.equals(context.getPackageName()))
                    && !TextUtils.isEmpty(agooType)
                    && !TextUtils.isEmpty(id)
                    && !TextUtils.isEmpty(jsonStr)) {

                Intent forwardedIntent = new Intent();
                forwardedIntent.setAction(intent.getAction());
                forwardedIntent.putExtras(intent.getExtras());
                forwardedIntent.setPackage(intent.getPackage());
                Bundle bundle = forwardedIntent.getExtras();
                bundle.putString("type", agooType);
                // The edited bundle is put back so that "type" is carried by the forwarded intent
                // along with the copied extras.
                forwardedIntent.putExtras(bundle);
                IntentUtil.sendOtherMessage(context, forwardedIntent, "cmns");
            }
        } catch (Throwable e) {
            // Any exception is only logged at debug level, so a bad broadcast is dropped instead
            // of escaping onReceive.
            Log.d("CmnsBroadcastReceiver", "cmns onReceive error=" + e);
        }
    }
}
