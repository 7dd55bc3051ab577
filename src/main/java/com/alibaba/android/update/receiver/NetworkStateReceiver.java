/*
 * Calls UpdateManager.a().a(context) for a broadcast unless the previous one came within ten
 * seconds, keeping the last broadcast time in the update preferences.
 */
package com.alibaba.android.update.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.android.update.UpdateManager;
import com.alibaba.android.update.UpdatePreference;

public class NetworkStateReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkStateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        long currentTimestamp = System.currentTimeMillis();
        // With no stored timestamp the default 0 makes the gap huge, so the first broadcast always
        // passes the check.
        SharedPreferences preferences = UpdatePreference.of(context).getPreferences();
        // Only refresh if the last network change was more than 10 seconds ago
        if (currentTimestamp - preferences.getLong("update_preference_change_timestamp", 0) > 10 * 1000) {
            UpdateManager.a().a(context);
        }

        SharedPreferences.Editor editor = preferences.edit();
        // Written even when the call was skipped, so broadcasts at 0 s, 5 s and 12 s call it only
        // at 0 s, since 5 − 0 = 5 and 12 − 5 = 7.
        editor.putLong("update_preference_change_timestamp", currentTimestamp);
        editor.commit();
    }
}
