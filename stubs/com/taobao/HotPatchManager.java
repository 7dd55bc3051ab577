/*
 * Plain stand-in for the hot-patch engine (not part of the app): method hooking needs the device
 * runtime, so patches are never loaded here. init keeps the app's settings, loading a patch only
 * logs, and there are no hooks to undo.
 */
package com.taobao;

import android.app.Application;
import android.util.Log;

import com.taobao.util.DexInfo;

import java.util.HashMap;

public class HotPatchManager {

    private static final HotPatchManager instance = new HotPatchManager();

    /** Where the patch bundle's info is kept; set by init. */
    public static String cacheDirPath;

    /** The version of the loaded patch; none is ever loaded here. */
    public static Long patchVersion;

    public static HotPatchManager getInstance() {
        return instance;
    }

    public HotPatchManager init(Application application, String appKey, String appId, HashMap<String, Object> queryParams) {
        cacheDirPath = application.getCacheDir().getAbsolutePath();
        return this;
    }

    public void loadLocalPatch(String appVersion) {
        Log.i("HotPatch", "app " + appVersion + ": hot patches are not loaded on this machine");
    }

    public void loadPatch(DexInfo dexInfo) {
        Log.i("HotPatch", "patch " + dexInfo + " not loaded on this machine");
    }

    public void unhookMethods() {
    }
}
