/*
 * Keeps the command version, an "a|b" string, both in memory and in the "ConfigCenterStore" config
 * store. saveXcmdVersion updates the ConfigContainer and MtopSetting copies, then writes each
 * non-blank half under its own key. queryXcmdVersion reads both halves back and joins them, using
 * 0 for any missing half. The first half is keyed by app key and environment mode, the second also
 * by app version, so a new app version starts with no stored second half.
 */
package com.taobao.wswitch.xcmd.listener;

import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.StringUtils;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.intf.MtopSetting;

/**
 * ClassName : XcmdUtils <br>
 * Description : xcmd help class<br>
 */
public final class XcmdUtils {

    private XcmdUtils() {
    }

    private static final String TAG = "wswitch.XcmdUtils";
    /**
     * Singletons are cached once at class load; every method takes the app key, app version and
     * current in-memory version from this container.
     */
    private static ConfigContainer instance = ConfigContainer.getInstance();
    private static ConfigStoreManager configStoreManager = ConfigStoreManager.getInstance();
    private static SDKConfig sdkConfig = SDKConfig.getInstance();

    /**
     * 保存xCmd版本号<br>
     * 
     * @param xcmdVersion
     *            xCmd版本号
     */
    public static void saveXcmdVersion(String xcmdVersion) {
        // Blank versions, and versions equal to the one already in memory, return early, so a
        // repeated command causes no writes.
        if (StringUtils.isBlank(xcmdVersion) || xcmdVersion.equals(instance.getXcmdVersion())) {
            return;
        }

        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, "[saveXcmdVersion] saveXcmdVersion called. xcmdVersion=" + xcmdVersion);
        }
        /*
         * Save xcmdVersion to memory
         */
        instance.setXcmdVersion(xcmdVersion);
        MtopSetting.setXcmdVersion(xcmdVersion);

        /*
         * Save xcmdVersion to disk
         */
        String[] versions = xcmdVersion.split("\\|");
        // String.split drops trailing empty strings. "12|5" gives two parts and saves both, and
        // "|5" saves only the second. "12|" yields one part, so nothing reaches disk although
        // memory was already updated.
        if (versions != null && versions.length >= 2) {
            String appKey = instance.getmAppKey();
            String appVersion = instance.mAppVersion;
            if (!StringUtils.isBlank(versions[0])) {
                String xcmdAVVersionItemKey = getStoreItemKeyPrefix(appKey, null);
                configStoreManager.saveConfigItem(sdkConfig.getGlobalContext(), "ConfigCenterStore", xcmdAVVersionItemKey,
                        "X_CMD_V_AV", versions[0]);
            }
            if (!StringUtils.isBlank(versions[1])) {
                String xcmdCVVersionItemKey = getStoreItemKeyPrefix(appKey, appVersion);
                configStoreManager.saveConfigItem(sdkConfig.getGlobalContext(), "ConfigCenterStore", xcmdCVVersionItemKey,
                        "X_CMD_V_CV", versions[1]);
            }
        }
    }

    /**
     * 查询保存在本地的xCmd版本号<br>
     * 
     * @return xCmd版本号
     */
    public static String queryXcmdVersion() {
        String appKey = instance.getmAppKey();
        String appVersion = instance.mAppVersion;
        // Query xAVVersion
        String xcmdAVVersionItemKey = getStoreItemKeyPrefix(appKey, null);
        String xAVVersion = configStoreManager.getConfigItem(sdkConfig.getGlobalContext(), "ConfigCenterStore", xcmdAVVersionItemKey,
                "X_CMD_V_AV");
        // Query xCVVersion
        String xcmdCVVersionItemKey = getStoreItemKeyPrefix(appKey, appVersion);
        String xCVVersion = configStoreManager.getConfigItem(sdkConfig.getGlobalContext(), "ConfigCenterStore", xcmdCVVersionItemKey,
                "X_CMD_V_CV");

        String xcmdVersion = appendXcmdVersion(xAVVersion, xCVVersion);
        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, "[queryXcmdVersion] queryXcmdVersion called. xcmdVersion=" + xcmdVersion);
        }

        return xcmdVersion;
    }

    // -----------------private methods ----------------------

    private static String getStoreItemKeyPrefix(String appKey, String appVersion) {
        // Example: app key "k" with app version "1.0" gives "k_1.0_" followed by the environment
        // mode string. A blank app version gives "k_" plus the mode, the key used for the first
        // half.
        StringBuilder storeItemKeyBuilder = new StringBuilder(appKey);
        storeItemKeyBuilder.append("_");
        if (!StringUtils.isBlank(appVersion)) {
            storeItemKeyBuilder.append(appVersion).append("_");
        }
        storeItemKeyBuilder.append(EntityHelper.getEnvModeStr());
        return storeItemKeyBuilder.toString();
    }

    private static String appendXcmdVersion(String xAVVersion, String xCVVersion) {
        StringBuilder xcmdVersion = new StringBuilder();
        // A blank half becomes "0", so the result always has the "a|b" form, and an empty store
        // yields "0|0".
        if (!StringUtils.isBlank(xAVVersion)) {
            xcmdVersion.append(xAVVersion);
        } else {
            xcmdVersion.append("0");
        }
        xcmdVersion.append("|");
        if (!StringUtils.isBlank(xCVVersion)) {
            xcmdVersion.append(xCVVersion);
        } else {
            xcmdVersion.append("0");
        }
        return xcmdVersion.toString();
    }
}
