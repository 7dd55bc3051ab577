/*
 * Plain stand-in for the TLog SDK's real-time upload (not part of the app): there is no log
 * server here, so start and stop are only logged.
 */
package com.taobao.tao.log.collect;

import android.util.Log;

import java.util.Map;

public class RealTimeUploadController {
    private static final RealTimeUploadController instance = new RealTimeUploadController();

    public static RealTimeUploadController getInstance() {
        return instance;
    }

    public void setUserParams(Map<String, String> params) {
    }

    public void setDuration(long duration) {
    }

    public void setNetworks(String[] networks) {
    }

    public void setStrategy(Map<String, Integer> strategy) {
    }

    public void setMaxRetryTimes(int times) {
    }

    public void start() {
        Log.i("TLog.RealTime", "no log server; real-time upload not started");
    }

    public void stop() {
        Log.i("TLog.RealTime", "real-time upload stopped");
    }
}
