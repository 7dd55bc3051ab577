/*
 * Stand-in for the device-id SDK (not part of the app): a random id made once per install and kept
 * in the app's preferences.
 */
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UTUtdid {

    private static UTUtdid instance;
    private final Context context;

    private UTUtdid(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UTUtdid instance(Context context) {
        if (instance == null) {
            instance = new UTUtdid(context);
        }
        return instance;
    }

    public synchronized String getValue() {
        SharedPreferences sp = context.getSharedPreferences("utdid", Context.MODE_PRIVATE);
        String id = sp.getString("utdid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("utdid", id).apply();
        }
        return id;
    }
}
