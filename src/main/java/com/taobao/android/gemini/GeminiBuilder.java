/*
 * Collects the settings that Gemini.build copies into the shared Gemini; each setter returns the
 * builder so calls can be chained.
 */
package com.taobao.android.gemini;

import android.app.Application;

public class GeminiBuilder {
    /**
     * Both flags default to false, so without setUseABTest or setUseSwitch, Gemini.start loads
     * nothing.
     */
    private boolean useABTest = false;
    private boolean useSwitch = false;
    private Gemini.GeminiRemoteService geminiRemoteService;
    private Application application;

    /**
     * 两次从接口获取配置的间隔时间
     */
    private static final long UPDATE_TIME_INTERVAL = 10 * 60 * 1000;

    /**
     * Defaults to 10 * 60 * 1000 = 600000 ms, meaning ten minutes between remote fetches of one
     * type.
     */
    private long updateFromServerTimeInterval = UPDATE_TIME_INTERVAL;

    public boolean isUseABTest() {
        return useABTest;
    }

    public GeminiBuilder setUseABTest(boolean useABTest) {
        this.useABTest = useABTest;
        return this;
    }

    public boolean isUseSwitch() {
        return useSwitch;
    }

    public GeminiBuilder setUseSwitch(boolean useSwitch) {
        this.useSwitch = useSwitch;
        return this;
    }

    public Gemini.GeminiRemoteService getGeminiRemoteService() {
        return geminiRemoteService;
    }

    public GeminiBuilder setGeminiRemoteService(Gemini.GeminiRemoteService geminiRemoteService) {
        this.geminiRemoteService = geminiRemoteService;
        return this;
    }

    public Application getApplication() {
        return application;
    }

    public GeminiBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public long getUpdateFromServerTimeInterval() {
        return updateFromServerTimeInterval;
    }

    public GeminiBuilder setUpdateFromServerTimeInterval(long updateFromServerTimeInterval) {
        this.updateFromServerTimeInterval = updateFromServerTimeInterval;
        return this;
    }
}
