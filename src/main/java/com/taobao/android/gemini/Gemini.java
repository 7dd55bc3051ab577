/*
 * Keeps one shared instance that loads local A/B variable and switch configurations and decides
 * when to ask a host-supplied remote service for newer ones. build copies GeminiBuilder settings
 * into the singleton. start loads the enabled types from local storage once. startFetchRemote
 * compares versions and elapsed time before calling GeminiRemoteService. Saved results pass
 * through GeminiServiceImpl, and the active variable values are then written into TBS session
 * properties under GEMINI_SESSION_KEY. Each public operation catches Throwable and prints it, so
 * failures do not reach the caller.
 */
package com.taobao.android.gemini;

import android.app.Application;

import com.taobao.statistic.TBS;

import java.util.Properties;

public class Gemini {

    public interface GeminiRemoteService {
        void fetchRemoteService(GeminiType type, String currentVersion);
    }

    private static Gemini gemini;

    private GeminiService geminiService = new GeminiServiceImpl();

    private boolean useABTest;

    /**
     * Set in the finally block even if loading failed, so start reads local configuration at most
     * once for this instance.
     */
    private boolean hasStartedFromLocal = false;

    private boolean useSwitch;

    public static final String GEMINI_SESSION_KEY = "tbacgemini_abtest";

    private GeminiRemoteService geminiRemoteService;

    private Application application;

    /**
     * 两次从接口获取配置的间隔时间
     */
    private long updateFromServerTimeInterval;

    private long lastVariableUpdateTime;

    private long lastSwitchUpdateTime;

    public static Gemini getInstance() {
        if (gemini == null) {
            gemini = new Gemini();
        }
        return gemini;
    }

    /**
     * Fills the singleton rather than a new object, so a later call overwrites earlier settings;
     * without a builder both flags stay false and the interval stays 0.
     */
    public static Gemini build(GeminiBuilder builder) {
        Gemini gemini = Gemini.getInstance();
        if (builder != null) {
            gemini.useABTest = builder.isUseABTest();
            gemini.useSwitch = builder.isUseSwitch();
            gemini.geminiRemoteService = builder.getGeminiRemoteService();
            gemini.application = builder.getApplication();
            gemini.updateFromServerTimeInterval = builder.getUpdateFromServerTimeInterval();
        }
        return gemini;
    }

    public void start() {
        synchronized (this) {
            if (!hasStartedFromLocal) {
                try {
                    // 从本地加载配置
                    if (useABTest) {
                        geminiService.loadFromLocal(application, GeminiType.Variable);
                    }
                    if (useSwitch) {
                        geminiService.loadFromLocal(application, GeminiType.Switch);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    hasStartedFromLocal = true;
                }
            }
        }
    }

    public void startFetchRemote(String currentVersion, GeminiType type) {
        methodWithTimeAndVersionControl(currentVersion, type, false);
    }

    public void methodWithTimeAndVersionControl(String currentVersion, GeminiType type, boolean forceUseCurrentVersion) {
        try {
            // Picks the timestamp for this type; any type other than Variable or Switch, including
            // null, returns without action.
            long lastUpdateTime = 0;
            if (type == GeminiType.Variable) {
                lastUpdateTime = lastVariableUpdateTime;
            } else if (type == GeminiType.Switch) {
                lastUpdateTime = lastSwitchUpdateTime;
            } else {
                // unknown type
                return;
            }
            /**
             * 只有线上版本和当前版本不一样时，才尝试获取最新配置
             */
            if (!StringUtils.isEquals(geminiService.getCurrentVersion(type), currentVersion)) {
                // Reached when versions differ; StringUtils.isEquals treats blank values as
                // unequal, so a null local version against "3", or "" against "", still counts as
                // a change.
                if (forceUseCurrentVersion) {
                    // Forcing skips the fetch and the time check, and saves an empty payload under
                    // currentVersion with persistence on.
                    saveVariables2Local("", currentVersion, type, true, application);
                } else {
                    /**
                     * 判断距离上次获取配置的时间差是否大于允许的更新时间，默认是10分钟
                     */
                    if (allow2Update(lastUpdateTime)) {
                        // Example: with the default 600000 ms interval and the last fetch 5
                        // minutes ago, allow2Update returns false and nothing is fetched.
                        startForceFetchRemote(currentVersion, type);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Elapsed time must strictly exceed the interval; timestamps start at 0, so the first check
     * for each type passes.
     */
    protected synchronized boolean allow2Update(long lastUpdateTime) {
        return System.currentTimeMillis() - lastUpdateTime > updateFromServerTimeInterval;
    }

    public void startForceFetchRemote(String currentVersion, GeminiType type) {
        try {
            // The timestamp is recorded only after this call returns, so if it throws, the next
            // request is not throttled.
            geminiRemoteService.fetchRemoteService(type, currentVersion);
            if (type == GeminiType.Variable) {
                lastVariableUpdateTime = System.currentTimeMillis();
            } else if (type == GeminiType.Switch) {
                lastSwitchUpdateTime = System.currentTimeMillis();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void getGeminiPreference() {
        try {
            // Always reads the Variable pool, even after a Switch save; an empty log leaves
            // session properties untouched.
            String preference = geminiService.getVariablePreferenceLog(GeminiType.Variable);
            if (!StringUtils.isEmpty(preference)) {
                Properties sessionProperties = new Properties();
                sessionProperties.setProperty(GEMINI_SESSION_KEY, preference);
                TBS.updateSessionProperties(sessionProperties);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void registerVariable(Variable variable, GeminiType type) {
        try {
            geminiService.addVariable(variable, type);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void saveVariables2Local(String sipper, String currentVersion, GeminiType type, boolean persistence, Application application) {
        try {
            geminiService.saveVariables2Local(sipper, currentVersion, type, persistence, application);
            // Refreshes the session log after the service applies the new values, so it reflects
            // them.
            getGeminiPreference();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
