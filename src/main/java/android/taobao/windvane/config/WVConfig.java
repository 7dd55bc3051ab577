/*
 * Keeps a downloaded config string in ConfigStorage under keys built from the concrete subclass's
 * class name, and refreshes it when the stored download time is too old. updateConfig drops the
 * call if a download is pending or isExpired says the copy is fresh; otherwise it fetches
 * getConfigUrl() through ConnectManager. The callback decodes the body as UTF-8, saves it only
 * when isValidConfig accepts it, stamps the time and clears the pending flag. getConfigData reads
 * back what saveConfigData wrote, and subclasses supply the URL and the validity check.
 */
package android.taobao.windvane.config;

import android.taobao.windvane.connect.ConnectManager;
import android.taobao.windvane.connect.HttpConnectListener;
import android.taobao.windvane.connect.HttpResponse;
import android.taobao.windvane.util.ConfigStorage;
import android.taobao.windvane.util.TaoLog;

import java.io.UnsupportedEncodingException;

/**
 * Description: 配置文件的抽象类,需要保存配置的wv文件必须继承该类，<br>
 * 实现里面的方法，就能轻松实现配置<br>
 */
public abstract class WVConfig {

    public final static String TAG = WVConfig.class.getSimpleName();
    /**
     * Set just before the request and cleared in the callback's finally block, so repeated
     * updateConfig calls made while a download is pending return at once.
     */
    boolean updating = false;

    /**
     * 是否过期
     */
    public boolean isExpired(boolean isSelf) {
        long savedTime = ConfigStorage.getLongValue("WVConfigStorage", getConfigKey() + "wv-time");
        long currentTime = System.currentTimeMillis();
        // A negative delta means the system clock moved back, so it also counts as expired; e.g.
        // with isSelf true and a save 31 minutes ago, delta is 1,860,000 ms, which is over
        // 1,800,000, so this returns true.
        long delta = currentTime - savedTime;
        // 有效期：30 分钟或 6 小时
        if (delta > (isSelf ? 1800000L : 21600000L)
                || delta < 0) {// 配置过期或者系统时间往前调
            return true;
        }

        return false;
    }

    /**
     * 更新配置
     */
    public void updateConfig(boolean isSelf) {
        if (updating) {
            return;
        }
        if (isExpired(isSelf)) { // 过期
            TaoLog.d(TAG, "doUpdateConfig: " + getConfigUrl());
            updating = true;
            ConnectManager.getInstance().connect(getConfigUrl(), new HttpConnectListener<HttpResponse>() {
                @Override
                public void handleResponse(HttpResponse response, int failedCode) {
                    try {
                        // With no response or no body, no timestamp is written, so the copy stays
                        // expired and the next updateConfig fetches again.
                        if (response != null && response.getData() != null) {
                            String content = new String(response.getData(), "utf-8");
                            TaoLog.d(TAG,
                                    "callback: Download config successfully.\n" + "class = "
                                            + getClass().getName() + "\n" + "content=" + content);
                            // 判断是否是合法的配置文件内容，是就保存
                            if (isValidConfig(content)) {
                                // The timestamp below is written whether or not the content passed
                                // isValidConfig, so a rejected download still holds off the next
                                // fetch until the period runs out.
                                saveConfigData(content);
                            }
                            // 下载完成了，记录下本次更新的时间
                            ConfigStorage.putLongValue("WVConfigStorage", getConfigKey()
                                    + "wv-time", System.currentTimeMillis());
                        }
                    } catch (UnsupportedEncodingException e) {
                        TaoLog.e(TAG, "config encoding error. " + e.getMessage());
                    } finally {
                        // Runs on success, on an empty response and on a decoding error alike, so
                        // a failed download never blocks later updates.
                        updating = false;
                    }
                }
            });
        }
    }

    /**
     * 获取存储的Config内容
     */
    public String getConfigData() {
        return ConfigStorage.getStringValue("WVConfigStorage", getConfigKey() + "wv-data");
    }

    /**
     * 保存配置内容
     */
    protected void saveConfigData(String data) {
        ConfigStorage.putStringValue("WVConfigStorage", getConfigKey() + "wv-data", data);
    }

    /**
     * Uses the runtime class name, so each subclass gets its own data and time keys, and all
     * instances of one subclass share them.
     */
    private String getConfigKey() {
        return getClass().getName();
    }

    /**
     * 抽象函数，返回配置文件的地址
     *
     * @return URL
     */
    abstract public String getConfigUrl();

    /**
     * 抽象函数，判断配置是否有效
     *
     * @return boolean
     */
    abstract public boolean isValidConfig(String config);

};
