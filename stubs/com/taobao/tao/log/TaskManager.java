/*
 * Plain stand-in for the TLog SDK's command-response channel (not part of the app): there is no
 * log server here, so responses are written to the Android log.
 */
package com.taobao.tao.log;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

public class TaskManager {
    private static final TaskManager instance = new TaskManager();

    public static TaskManager getInstance() {
        return instance;
    }

    public void sendResponse(Context context, String userId, String serviceId, JSONObject response, String taskId) {
        Log.i("TLog.TaskManager", "response to " + serviceId + " task " + taskId + ": " + response);
    }

    public void stopTasks() {
        Log.i("TLog.TaskManager", "stop tasks");
    }
}
