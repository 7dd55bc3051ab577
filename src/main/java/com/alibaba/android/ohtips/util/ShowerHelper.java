/*
 * Turns a Tips into an Intent and decides who handles a click on it. buildIntent prefers a VIEW
 * intent whose URI query carries the extras, and falls back to an explicit class intent.
 * createPendingIntent wraps the result for a notification, or a dismiss broadcast when no intent
 * could be built. dispatchTips offers the tip to its own listener, then to the global handler, and
 * starts the default intent only if neither consumed it.
 */
package com.alibaba.android.ohtips.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.ohtips.Ohtips;
import com.alibaba.android.ohtips.model.Tips;
import com.alibaba.android.ohtips.receiver.NotificationDismissReceiver;

import java.util.Map;
import java.util.Set;

public class ShowerHelper {

    @Nullable
    public static Intent buildIntentFromTips(Context context, Tips tips) {
        // defaultAction wins over legacyAction, which is used as a class name; the result is null
        // when neither yields an intent.
        return buildIntent(context, tips.defaultAction, tips.legacyAction, tips.extras);
    }

    @NonNull
    public static PendingIntent createPendingIntent(Context context, String action, String className, Map<String, String> extras, int msgId)
            throws ClassNotFoundException {
        PendingIntent contentIntent;
        Intent intent = buildIntent(context, action, className, extras);
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("NOTIFICATION_ID", msgId);
            // msgId serves as both the request code and the NOTIFICATION_ID extra.
            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same msgId, so the
            // new extras take effect.
            contentIntent = PendingIntent.getActivity(context, msgId, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            // With no target, tapping sends the dismiss broadcast instead of opening anything.
            contentIntent = PendingIntent.getBroadcast(context, msgId,
                    NotificationDismissReceiver.getDismissIntent(context, msgId),
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        return contentIntent;
    }

    public static Intent buildIntent(Context context, String action, String className, Map<String, String> extras) {
        Intent intent = new Intent();
        boolean succeed = false;
        if (!TextUtils.isEmpty(action)) {
            // On this route the extras become URI query parameters, not intent extras.
            intent.setData(buildUri(action, extras));
            intent.setAction(Intent.ACTION_VIEW);
            succeed = true;
        } else {
            if (!TextUtils.isEmpty(className)) {
                try {
                    // An unknown class name is caught below and leaves succeed false, so the
                    // method returns null instead of throwing.
                    intent.setClass(context, Class.forName(className));
                    if (extras != null) {
                        for (String key : extras.keySet()) {
                            intent.putExtra(key, extras.get(key));
                        }
                    }
                    succeed = true;
                } catch (ClassNotFoundException e) {
                }
            }
        }
        // The result is also null when both action and className are empty.
        return succeed ? intent : null;
    }

    /**
     * <p/>
     * build Uri using the source and supplied query parameter map. if a query parameter name exist
     * in both map and source Uri, the value from map is used
     *
     * @param source URI source
     * @param extras query parameter map
     * @return Uri with its query string params
     */
    public static Uri buildUri(String source, Map<String, String> extras) {
        return appendQueryParams(Uri.parse(source), extras);
    }

    /**
     * build Uri using the source and supplied query parameter map. if a query parameter name exist
     * in both map and source Uri, the value from map is used
     *
     * @param srcUri source Uri
     * @param extras query parameter map
     * @return Uri with its query string params
     */
    public static Uri appendQueryParams(Uri srcUri, Map<String, String> extras) {
        if (extras == null || extras.size() == 0) {
            return srcUri;
        }

        Set<String> existParams = srcUri.getQueryParameterNames();

        // The query must be cleared before re-appending, or every existing parameter would appear
        // twice.
        Uri.Builder builder = srcUri.buildUpon().clearQuery();
        for (String name : existParams) {
            String value;
            if (extras.containsKey(name)) {
                value = extras.get(name);
                Ohtips.Log.warn("uri has param " + name
                        + ", will be override by " + extras.get(name)
                        + " define in param. Is this really you want?");
            } else {
                value = srcUri.getQueryParameter(name);
            }

            builder.appendQueryParameter(name, value);
        }

        for (String name : extras.keySet()) {
            if (!existParams.contains(name)) {
                builder.appendQueryParameter(name, extras.get(name));
            }
        }

        return builder.build();
    }

    public static void showTipsDefault(Context context, Tips tips) {
        showTips(context, tips, null);
    }

    public static void showTips(Context context, Tips tips, Intent defaultIntent) {
        // Uses id 0; a null defaultIntent is replaced by one built from the tip.
        dispatchTips(context, 0, tips, defaultIntent == null ? buildIntentFromTips(context, tips) : defaultIntent);
    }

    public static void dispatchTips(Context context, int id, Tips tips, Intent defaultIntent) {
        // Each handler returns true to consume the click, which skips every later handler.
        boolean customHandle = false;
        if (tips.clickListener != null) {
            customHandle = tips.clickListener.onClick(context, tips, id);
        }
        if (!customHandle && Ohtips.isInitialized() && Ohtips.getInstance().getTipsHandler() != null) {
            customHandle = Ohtips.getInstance().getTipsHandler().onClick(context, tips, id);
        }
        if (!customHandle && defaultIntent != null) {
            context.startActivity(defaultIntent);
        }
    }

    public static int dipToPx(@NonNull Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3 dip at density 1.5 is 4.5, which gives 5
        // rather than 4.
        return (int) (dipValue * scale + 0.5f);
    }
}
