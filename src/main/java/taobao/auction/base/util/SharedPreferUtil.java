/*
 * Reads and writes values in named private SharedPreferences files. Every call gets its file from
 * the application context held by AppEnv, so AppEnv must have a context before any call. Int and
 * boolean writes are saved with apply, which returns at once, while string writes use commit and
 * wait for the disk write.
 */
package taobao.auction.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import taobao.auction.base.env.AppEnv;

public class SharedPreferUtil{
    // Preference file names are currently used unchanged
    private static String normalizeName(String name){
        return name;
    }

	public static SharedPreferences getSharedPreferences(String name){
		return AppEnv.getContext().getSharedPreferences(normalizeName(name), Context.MODE_PRIVATE);
	}

	public static int getInt(String remember, String key, int d){
		// The name passes through normalizeName twice, here and inside getSharedPreferences; with
		// the current identity mapping this changes nothing.
		SharedPreferences sp = getSharedPreferences(normalizeName(remember));
		return sp.getInt(key, d);
	}

	public static void putInt(String remember, String key, int value){
		SharedPreferences sp = getSharedPreferences(normalizeName(remember));
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		// apply updates the in-memory copy at once and writes to disk in the background, so a read
		// right after this sees the new value.
		editor.apply();
	}

	public static boolean getBoolean(String remember, String key){
		SharedPreferences sp = AppEnv.getContext().getSharedPreferences(normalizeName(remember), Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}

    public static boolean getBoolean(String remember, String key, boolean defaultValue){
        SharedPreferences sp = AppEnv.getContext().getSharedPreferences(normalizeName(remember), Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String remember, String key, Boolean value){
        SharedPreferences sp = getSharedPreferences(normalizeName(remember));
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Returns null when the key is missing.
     */
    public static String getString(String remember, String key){
        SharedPreferences sp = getSharedPreferences(normalizeName(remember));
        return sp.getString(key, null);
    }

    public static void putString(String remember, String key, String value){
        SharedPreferences sp = getSharedPreferences(normalizeName(remember));
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit blocks the calling thread until the disk write ends.
        editor.commit();
    }
}
