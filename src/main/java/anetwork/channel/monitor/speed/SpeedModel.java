/*
 * Holds the inputs for classifying connection speed: the latest and previous CDN and Mtop timings,
 * two thresholds, a smoothing factor, the probe URLs, the measurement interval and an on/off
 * switch. Values live in the "MtopConfigStore" SharedPreferences under keys prefixed
 * "SPEED_MODEL_STORE."; the constructor loads any stored values over the defaults, and
 * applyParameterFromConfig overwrites them from a config map and saves them. SpeedMeter feeds new
 * timings through the setters, which move the old sample into a previous slot. computeNetworkSpeed
 * smooths each current sample with its previous one, compares the results with the thresholds, and
 * caches the result, persisting it when it changes. networkChanged resets all four samples to -1
 * so the next classification starts from scratch.
 */
package anetwork.channel.monitor.speed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import anetwork.channel.http.NetworkStatusHelper.NetworkStatus;

import java.util.Map;

/**
 * 用于维护网络速度模型
 */
class SpeedModel {

    // 线上监控网络速度模型参数
    public static final String SPEED_SWITCH = "Monitor_Speed";
    public static final String MTOP_THRESHOLD_KEY = "Monitor_Speed_MtopThreshold";
    public static final String CDN_THRESHOLD_KEY = "Monitor_Speed_CdnThreshold";
    public static final String NETWORK_STATE = "Monitor_Speed_State";
    public static final String MTOP_NETWORK_TIME_KEY = "Monitor_Speed_MtopNetworkTime";
    public static final String CDN_NETWORK_TIME_KEY = "Monitor_Speed_CDNNetworkTime";
    public static final String METER_DELAY_TIME_KEY = "Monitor_Speed_MeterDelayTime";
    public static final String A_KEY = "Monitor_Speed_a";
    public static final String MTOP_SERVER_URL = "Monitor_Speed_Mtop_Server_Url";
    public static final String CDN_SERVER_URL = "Monitor_Speed_CDN_Server_Url";

    // MTOP最近一次测量时间(ms)
    private long mMtopNetworkTime;
    // CDN最近一次测量时间(ms)
    private long mCDNNetworkTime;
    // 平滑因子
    private float mA;
    // 上一次MTOP测量时间(ms)
    private long mPreMtopNetworkTime;
    // 上一次CDN测量时间(ms)
    private long mPreCDNNetworkTime;
    //NetworkSpeed Config
    // MTOP核心服务访问时间参考阈值(ms)
    private long mMtopThreshold = 1200;
    // CDN访问时间参考阈值(ms)
    private long mCdnThreshold = 1200;
    // 网络测速延时时间5分钟(ms)
    private int mMeterDelayTime = 300000;
    // 网络状态
    private NetworkStatus networkStatus = NetworkStatus.NONE;
    // SharePreference对象
    private SharedPreferences sharedPreferences;

    private Context mContext;
    private String mMtopServerUrl = "http://api-probe.example/health";
    private String mCDNServerUrl = "http://cdn-probe.example/health";

    private NetworkSpeed currentNetworkSpeed;

    private String speedSwitch;

    public SpeedModel(Context context) {

        // Default weight given to the previous sample; replaced when a stored A_KEY value exists.
        mA = 0.4f;
        this.mContext = context;
        String sharedPreferencesId = "MtopConfigStore";
        sharedPreferences = this.mContext.getSharedPreferences(sharedPreferencesId, Context.MODE_PRIVATE);
        applyParameterFromSharePreference();
    }

    /**
     * 网络速度计算
     *
     * @return 网络状况
     */
    public NetworkSpeed computeNetworkSpeed() {

        NetworkSpeed netSpeed = null;
        //2g特殊处理
        if (is2G()) {
            netSpeed = NetworkSpeed.Slow;
        } else {
            // Starts from the last cached result (restored from preferences in the constructor),
            // or Fast when there is none.
            netSpeed = currentNetworkSpeed != null ? currentNetworkSpeed : NetworkSpeed.Fast;
            // 数据有效性检测
            if (mCDNNetworkTime > 0 && mMtopNetworkTime > 0) {
                // 进行指数平滑
                long cdnNetTime = mCDNNetworkTime;
                if (mPreCDNNetworkTime > 0) {
                    // Example with a = 0.4, previous 1000 and current 2000: 0.4*1000 + 0.6*2000 =
                    // 1600, above the default 1200 threshold, so Slow; when no previous sample
                    // exists (0 or -1) the raw current value is used.
                    cdnNetTime = (long) (mA * mPreCDNNetworkTime + (1.0f - mA) * mCDNNetworkTime);
                }

                long mtopNetTime = mMtopNetworkTime;
                if (mPreMtopNetworkTime > 0) {
                    mtopNetTime = (long) (mA * mPreMtopNetworkTime + (1.0f - mA) * mMtopNetworkTime);
                }

                // 根据时间与阈值判断当前网络优劣
                if (cdnNetTime > mCdnThreshold || mtopNetTime > mMtopThreshold) {
                    netSpeed = NetworkSpeed.Slow;
                } else {
                    netSpeed = NetworkSpeed.Fast;
                }
            } else if (mCDNNetworkTime > 0 || mMtopNetworkTime > 0) {
                // Only one probe succeeded: with status NONE or NO the result is Slow only if the
                // larger sample, which is the successful one since the other is at most 0, exceeds
                // the Mtop threshold (used for both probes here), otherwise the cached result
                // stands; with any known status, one failed probe means Slow.
                if (networkStatus == NetworkStatus.NONE
                        || networkStatus == NetworkStatus.NO) {
                    // 当前网络未检测到
                    if (Math.max(mCDNNetworkTime, mMtopNetworkTime) > mMtopThreshold) {
                        netSpeed = NetworkSpeed.Slow;
                    }
                } else {
                    netSpeed = NetworkSpeed.Slow;
                }
            } else {
                // With no valid sample the method returns early, so neither the cached result nor
                // the stored state is updated.
                return NetworkSpeed.Slow;
            }

            //第一次或net speed 有变化 保存到本地
            if (netSpeed.getCode() != currentNetworkSpeed.getCode()) {

                // The result is written only when its code changes, so repeated calls with the
                // same answer cause no preference write.
                saveInt(NETWORK_STATE, netSpeed.getCode());
            }
            currentNetworkSpeed = netSpeed;
        }
        return netSpeed;
    }

    public boolean is2G() {

        // networkStatus is NONE until setNetworkStatus is first called.
        return networkStatus.is2G();
    }

    public long getCDNNetworkTime() {

        return mCDNNetworkTime;
    }

    public long getMtopNetworkTime() {

        return mMtopNetworkTime;
    }

    public int getMeterDelayTime() {

        // The interval is clamped to at least 300000 ms: a configured 60000 becomes 300000, and
        // the field is updated but the stored preference keeps 60000.
        if (mMeterDelayTime <= 300000) {
            mMeterDelayTime = 300000;
        }
        return mMeterDelayTime;
    }

    public void setMtopNetworkTime(long mtopNetworkTime) {

        // The old sample moves to the previous slot before being replaced, so smoothing always
        // pairs the two most recent samples; saving lets the constructor restore the value after a
        // restart.
        mPreMtopNetworkTime = mMtopNetworkTime;
        this.mMtopNetworkTime = mtopNetworkTime;
        saveLong(MTOP_NETWORK_TIME_KEY, mtopNetworkTime);
    }

    public void setCDNNetworkTime(long CDNNetworkTime) {

        mPreCDNNetworkTime = mCDNNetworkTime;
        this.mCDNNetworkTime = CDNNetworkTime;
        saveLong(CDN_NETWORK_TIME_KEY, CDNNetworkTime);
    }

    public void setMeterDelayTime(int meterDelayTime) {

        this.mMeterDelayTime = meterDelayTime;
        saveInt(METER_DELAY_TIME_KEY, meterDelayTime);
    }

    public long getMtopThreshold() {

        return mMtopThreshold;
    }

    public void setMtopThreshold(long mtopThreshold) {

        this.mMtopThreshold = mtopThreshold;
        saveLong(MTOP_THRESHOLD_KEY, mtopThreshold);
    }

    public long getCdnThreshold() {

        return mCdnThreshold;
    }

    public void setCdnThreshold(long cdnThreshold) {

        this.mCdnThreshold = cdnThreshold;
        saveLong(CDN_THRESHOLD_KEY, cdnThreshold);
    }

    public float getA() {

        return mA;
    }

    public void setA(float a) {

        this.mA = a;
        saveFloat(A_KEY, a);
    }

    public String getMtopServerUrl() {

        return mMtopServerUrl;
    }

    public void setMtopServerUrl(String mtopServerUrl) {

        mMtopServerUrl = mtopServerUrl;
        saveString(MTOP_SERVER_URL, mtopServerUrl);
    }

    public String getCDNServerUrl() {

        return mCDNServerUrl;
    }

    public void setCDNServerUrl(String CDNServerUrl) {

        mCDNServerUrl = CDNServerUrl;
        saveString(CDN_SERVER_URL, CDNServerUrl);
    }

    public boolean isSwitchOff() {

        // Only the exact string "off" disables metering; null (never configured) or any other
        // value leaves it on.
        return speedSwitch != null ? "off".equals(speedSwitch) : false;
    }

    private static final String NOTIFY_KEY_PREFIX = "SPEED_MODEL_STORE.";

    private void saveEditor(SharedPreferences.Editor editor) {

        if (Build.VERSION.SDK_INT >= 9) {
            // apply() writes to disk asynchronously and exists from API level 9; commit() writes
            // synchronously on older versions.
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public void saveInt(String key, int data) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Every key gets the prefix so these entries stay apart from others in the shared
        // "MtopConfigStore" file, and the getters add the same prefix.
        editor.putInt(NOTIFY_KEY_PREFIX + key, data);
        saveEditor(editor);
    }

    public int getInt(String key, int defaultVal) {
        key = NOTIFY_KEY_PREFIX + key;
        return sharedPreferences.getInt(key, defaultVal);
    }

    public void saveLong(String key, long data) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(NOTIFY_KEY_PREFIX + key, data);
        saveEditor(editor);
    }

    public long getLong(String key, long defaultVal) {

        key = NOTIFY_KEY_PREFIX + key;
        return sharedPreferences.getLong(key, defaultVal);
    }

    public void saveFloat(String key, float data) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(NOTIFY_KEY_PREFIX + key, data);
        saveEditor(editor);
    }

    public float getFloat(String key, float defaultVal) {

        key = NOTIFY_KEY_PREFIX + key;
        return sharedPreferences.getFloat(key, defaultVal);
    }

    public void saveString(String key, String text) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(NOTIFY_KEY_PREFIX + key, text);
        saveEditor(editor);
    }

    public String getString(String key, String defaultVal) {

        key = NOTIFY_KEY_PREFIX + key;
        return sharedPreferences.getString(key, defaultVal);
    }

    /**
     * 从文件里面Sharepreference获取网络速度测量参数
     */
    public void applyParameterFromSharePreference() {

        // Each field is overwritten only when its key exists; without the contains checks, the
        // fallback of 0 passed to getLong would replace defaults such as the 1200 ms thresholds.
        if (sharedPreferences.contains(NOTIFY_KEY_PREFIX + CDN_NETWORK_TIME_KEY))
            this.mCDNNetworkTime = this.getLong(CDN_NETWORK_TIME_KEY, 0);

        if (sharedPreferences.contains(NOTIFY_KEY_PREFIX + MTOP_NETWORK_TIME_KEY))
            this.mMtopNetworkTime = this.getLong(MTOP_NETWORK_TIME_KEY, 0);

        if (sharedPreferences.contains(NOTIFY_KEY_PREFIX + MTOP_THRESHOLD_KEY))
            this.mMtopThreshold = this.getLong(MTOP_THRESHOLD_KEY, 0);

        if (sharedPreferences.contains(NOTIFY_KEY_PREFIX + CDN_THRESHOLD_KEY))
            this.mCdnThreshold = this.getLong(CDN_THRESHOLD_KEY, 0);

        if (sharedPreferences.contains(NOTIFY_KEY_PREFIX + METER_DELAY_TIME_KEY))
            this.mMeterDelayTime = this.getInt(METER_DELAY_TIME_KEY, this.mMeterDelayTime);

        if (sharedPreferences.contains(NOTIFY_KEY_PREFIX + A_KEY))
            this.mA = this.getFloat(A_KEY, 0.4f);

        if (sharedPreferences.contains(NOTIFY_KEY_PREFIX + CDN_SERVER_URL))
            this.mCDNServerUrl = this.getString(CDN_SERVER_URL, this.mCDNServerUrl);

        if (sharedPreferences.contains(NOTIFY_KEY_PREFIX + MTOP_SERVER_URL))
            this.mMtopServerUrl = this.getString(MTOP_SERVER_URL, this.mMtopServerUrl);

        if (sharedPreferences.contains(NOTIFY_KEY_PREFIX + SPEED_SWITCH))
            this.speedSwitch = this.getString(SPEED_SWITCH, "");

        // Restores the last saved classification, or Fast's code when nothing has been saved yet.
        this.currentNetworkSpeed = NetworkSpeed
                .valueOfCode(this.getInt(NETWORK_STATE,
                        NetworkSpeed.Fast.getCode()));
    }

    /**
     * 从配置中读取参数
     *
     * @param configMap mtop测速配置数据
     */
    public void applyParameterFromConfig(Map<String, String> configMap) {

        // Entries are applied in this order and each is saved right away; a non-numeric value
        // makes the parse throw, leaving the earlier entries applied and the later ones untouched.
        if (configMap != null) {

            if (configMap.containsKey(MTOP_THRESHOLD_KEY)) {
                this.setMtopThreshold(Long.parseLong(configMap.get(MTOP_THRESHOLD_KEY)));
            }

            if (configMap.containsKey(CDN_THRESHOLD_KEY)) {
                this.setCdnThreshold(Long.parseLong(configMap.get(CDN_THRESHOLD_KEY)));
            }

            if (configMap.containsKey(METER_DELAY_TIME_KEY)) {
                this.setMeterDelayTime(Integer.parseInt(configMap.get(METER_DELAY_TIME_KEY)));
            }

            if (configMap.containsKey(A_KEY)) {
                this.setA(Float.parseFloat(configMap.get(A_KEY)));
            }

            if (configMap.containsKey(CDN_SERVER_URL)) {
                this.setCDNServerUrl(configMap.get(CDN_SERVER_URL));
            }

            if (configMap.containsKey(MTOP_SERVER_URL)) {
                this.setMtopServerUrl(configMap.get(MTOP_SERVER_URL));
            }
            if (configMap.containsKey(SPEED_SWITCH)) {
                // The switch has no setter, so it is assigned here and saved; isSwitchOff reflects
                // it immediately.
                this.speedSwitch = configMap.get(SPEED_SWITCH);
                saveString(SPEED_SWITCH, speedSwitch);
            }
        }
    }

    public NetworkStatus getNetworkStatus() {

        return networkStatus;
    }

    public void setNetworkStatus(NetworkStatus networkStatus) {

        this.networkStatus = networkStatus;
    }

    public void networkChanged() {

        // The previous slots are reset too, so the first sample on the new network is not smoothed
        // with one from the old network; until both probes report again, computeNetworkSpeed takes
        // the one-sample or no-sample branch.
        this.mPreCDNNetworkTime = -1;
        this.mPreMtopNetworkTime = -1;
        this.mMtopNetworkTime = -1;
        this.mCDNNetworkTime = -1;
    }

}
