/*
 * Receives server command JSON strings, queues them on one low-priority HandlerThread, and sends
 * each one to a handler chosen by its command number. The handlers cover log file upload, logging
 * configuration, batches, trace IDs, stopping tasks, registered service listeners and real-time
 * upload. postResult is the entry point: it packs the raw string with the user and service
 * identifiers into a Message Bundle. handleMessage then parses it on the thread, builds a
 * userParams map shared by every handler, acknowledges receipt and calls the matching handler.
 * Handlers report outcomes through TLogResponseUtils.sendTaskResponse and count executions with
 * TLogMonitor. Batch commands call postResult again, so their sub-commands run later on the same
 * thread, in queue order.
 */
package com.taobao.tao.log;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.collect.LogFileUploadManager;
import com.taobao.tao.log.collect.RealTimeUploadController;
import com.taobao.tao.log.profession.ProfessionLogCache;
import com.taobao.tao.log.trace.TraceIDCreater;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务端任务分解器
 */
public class TLogCommandPareser {


    /**
     * Lazily created singleton. Creating it also starts the command thread, so every poster shares
     * one message queue.
     */
    private static TLogCommandPareser instance;
    private HandlerThread commandThread;
    private Handler commandHandler;

    private TLogCommandPareser() {

    }

    /**
     * Not synchronized itself. In this class it is reached through postResult, which holds the
     * class lock, so two first callers cannot both see null here.
     */
    protected static TLogCommandPareser getInstance() {
        if (instance == null) {
            instance = new TLogCommandPareser();
            instance.initThread();
        }
        return instance;
    }

    private void initThread() {
        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that has not started.
        commandThread = new HandlerThread("tlog-command-pareser", Process.THREAD_PRIORITY_LOWEST);
        commandThread.start();
        commandHandler = new Handler(commandThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                try {
                    Bundle mBundle = message.getData();
                    // Bundle.getString returns the default for an absent key or an explicit null.
                    // A batch sub-command posted with a null serviceId therefore arrives here as
                    // "mtop".
                    String result = mBundle.getString("result", null);
                    String userId = mBundle.getString("userId", null);
                    String serviceId = mBundle.getString("serviceId", "mtop");
                    if (result != null) {
                        JSONObject jb = JSON.parseObject(result);
                        if (jb != null) {

                            //--------------------Send command response--------------------------
                            int serialNumber = jb.getIntValue("serialNumber");
                            // getIntValue yields 0 for missing keys, so absent serialNumber or
                            // taskId are reported as "0".
                            int taskId = jb.getIntValue("taskId");
                            // getInteger returns a boxed value that is unboxed here. A missing
                            // "command" key throws before any response is sent, and the catch
                            // below swallows it.
                            int commandId = jb.getInteger("command");
                            String taskSession = jb.getString("session");

                            // This map is built once per message and handed to every handler. It
                            // carries the task identity into each response and into the upload and
                            // real-time controllers.
                            Map<String, String> userParams = new HashMap<String, String>();
                            userParams.put("userId", userId);
                            userParams.put("serviceId", serviceId);
                            userParams.put("serialNumber", serialNumber + "");
                            userParams.put("taskId", taskId + "");
                            userParams.put("session", taskSession);
                            //发送命令响应
                            TLogResponseUtils.sendTaskResponse(65525, "", "0", userParams, true, null);
                            // The 65525 acknowledgement goes out before dispatch, so receipt is
                            // reported, and counted here, even for command numbers the switch does
                            // not handle.
                            TLogMonitor.commitCounter("tlog_monitor_module", "tlog_command_receiver", "commandID : " + commandId);
                            // An unlisted command number matches no case, so only the
                            // acknowledgement is sent.
                            switch (commandId) {
                                case 1:
                                    //上传文件
                                    handleUploadCommand(jb, userParams);
                                    break;
                                case 3:
                                    //控制tlog命令
                                    handleRecordingCommand(jb, userParams);
                                    break;
                                case 65533:
                                    //批量命令
                                    handleBatchCommand(jb, userParams);
                                    break;
                                case 13:
                                    //NOOP命令
                                    handleNoopCommand(jb, userParams);
                                    break;
                                case 9:
                                    //traceId命令
                                    handleTraceCommand(jb, userParams);
                                    break;
                                case 65530:
                                    //停止任务
                                    handleStopTaskCommand(jb, userParams);
                                    break;
                                case 65526:
                                    //服务相关命令
                                    handleServiceCommand(jb, userParams);
                                    break;
                                case 11:
                                    //实时上传命令
                                    handleRealtimeCommand(jb, userParams);
                                    break;
                            }
                        }
                    }

                } catch (Exception e) {
                    // Parse or handler exceptions stop here, so the looper thread keeps serving
                    // later messages.
                    if (e != null)
                        e.printStackTrace();
                }
            }
        };
    }

    /**
     * Synchronized on the class so concurrent first calls create a single instance. A null or
     * empty result is dropped without sending a message. The call returns at once; parsing and
     * handling happen later on the command thread.
     */
    public synchronized static void postResult(String result, String userId, String serviceId) {
        if (!TextUtils.isEmpty(result)) {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            bundle.putString("userId", userId);
            bundle.putString("serviceId", serviceId);
            message.setData(bundle);
            TLogCommandPareser.getInstance().commandHandler.sendMessage(message);
        }
    }


    /**
     * 上传文件命令请求
     */
    static void handleUploadCommand(JSONObject jb, Map<String, String> userParams) {
        // A null jb or a missing "data" array ends the command silently, with only the
        // acknowledgement already sent.
        if (jb != null) {
            JSONArray array = jb.getJSONArray("data");
            if (array != null) {
                LogFileUploadManager mgr = LogFileUploadManager.getInstance(TLogInitializer.getContext());
                // Only one upload may run at a time. While the manager is uploading, the whole
                // command is refused with code 2 and status "1", and none of its entries are read.
                if (mgr.isUploading()) {
                    TLog.logi("TLog.TLogCommandPareser", "There is uploadTasks is running now!");
                    TLogResponseUtils.sendTaskResponse(2, "命令重复，当前有文件正在上传！", "1", userParams, false, null);
                } else {
                    // The task's identifiers are handed to the manager before any files are added
                    // or the upload starts.
                    mgr.setUserParams(userParams);
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String prefix = obj.getString("fileName");
                        // Unboxed from Integer, so an entry without numberOfDay throws. The
                        // exception leaves this method, which has no catch, and handleMessage
                        // swallows it; entries already queued are then never uploaded by this
                        // command.
                        int numberOfDay = obj.getInteger("numberOfDay");
                        // Without a "network" key the entry does not require Wi-Fi.
                        boolean needWifi = obj.containsKey("network") ? obj.getBoolean("network") : false;
                        String[] dates = null;
                        String strDates = obj.getString("day");
                        if (!TextUtils.isEmpty(strDates)) {
                            dates = strDates.split(",");
                        }

                        // An entry is rejected when it has no file name, or when it has neither a
                        // positive day count nor a day list. For example, numberOfDay 0 with day
                        // "a,b" passes, while numberOfDay 0 with no day fails.
                        if (TextUtils.isEmpty(prefix) || ((numberOfDay < 1) && TextUtils.isEmpty(strDates))) {
                            //参数错误
                            TLogResponseUtils.sendTaskResponse(2, "the params are wrong!", "2", userParams, false, null);
                            // Each entry gets its own response. A command with three valid entries
                            // sends three code-2 success responses before the summary below.
                            continue;
                        } else {
                            //发送任务响应
                            TLogResponseUtils.sendTaskResponse(2, "", "0", userParams, true, null);
                        }

                        //获取InternalStorage中的文件
                        List<String> srcs = TLogUtils.getLogFiles(prefix, numberOfDay, dates);
                        // Files from four sources are added: internal log files, cache log files,
                        // the external data directory and the assist directory. Each source is
                        // filtered by the same prefix, day count or day list.
                        if (srcs != null && srcs.size() > 0) {
                            mgr.addFiles(srcs);
                        }
                        List<String> ccs = TLogUtils.getCacheLogFiles(prefix, numberOfDay, dates);
                        if (ccs != null && ccs.size() > 0) {
                            mgr.addFiles(ccs);
                        }
                        //获取ExternalStorage文件
                        List<String> assistTraces = TLogUtils.getDirFiles(TLogInitializer.getExtDataDir(), dates, false);
                        // The flush runs only when the external data directory has matching files.
                        // It runs again below if the assist directory also has matches.
                        if (assistTraces != null && assistTraces.size() > 0) {
                            //落地缓存日志
                            ProfessionLogCache.getInstance().flush();
                            mgr.addFiles(assistTraces);
                        }
                        //获取ExternalStorage文件
                        List<String> assist_external = TLogUtils.getDirFiles(TLogInitializer.getAssistDataDir(), dates, false);
                        if (assist_external != null && assist_external.size() > 0) {
                            //落地缓存日志
                            ProfessionLogCache.getInstance().flush();
                            mgr.addFiles(assist_external);
                        }
                        // Every valid entry overwrites the Wi-Fi flag, so the last valid entry
                        // decides it for the whole upload.
                        mgr.setNeedWifi(needWifi);
                    }
                    TLog.logi("TLog.TLogCommandPareser", "There is ", Integer.toString(mgr.getFileCount()), " files match condition to upload!");
                    // The count totals all entries. Zero means no valid entry found any file;
                    // rejected entries add nothing.
                    if (mgr.getFileCount() == 0) {
                        //没有找到文件
                        TLogResponseUtils.sendTaskResponse(2, "there are not files matching the condition", "3", userParams, false, null);
                        TLog.logi("TLog.TLogCommandPareser", "There is not log files to upload");
                    } else {
                        //有待上传的文件
                        JSONObject jobj = new JSONObject();
                        jobj.put("content", "There are " + mgr.getFileCount() + " files to upload!");
                        // Code 65534 carries the summary text, for example "There are 5 files to
                        // upload!". The upload starts only after this response is sent.
                        TLogResponseUtils.sendTaskResponse(65534, "", "0", userParams, true, jobj);
                        //开始上传
                        mgr.startUpload();
                        TLogMonitor.commitCounter("tlog_monitor_module", "tlog_command_execute", "commandID : 1");
                    }
                }
            }
        }
    }

    /**
     * 启动/关闭日志记录命令请求
     */
    final void handleRecordingCommand(JSONObject js, Map<String, String> userParams) {
        TLog.logi("TestCostTime", "StartRecording Command is : " + js.toString());
        // A missing "data" object is answered with code 4 and status "2" and changes nothing.
        JSONObject data = js.getJSONObject("data");
        if (data != null) {
            SharedPreferences psf = PreferenceManager.getDefaultSharedPreferences(TLogInitializer.getContext());
            SharedPreferences.Editor mEditor = psf.edit();
            // Both flags are unboxed from Boolean, so each key must be present. Otherwise the
            // throw ends the command in handleMessage's catch, and no code 4 response is sent.
            boolean tlog_destroy = data.getBoolean("tlog_destroy");
            boolean tloggerSwitch = data.getBoolean("tlog_switch");
            String tloggerLevel = data.getString("tlog_level");
            String tloggerModule = data.getString("tlog_module");
            Integer tloggerEndTime = data.getInteger("tlog_endtime");
            ITLogController controller = TLogInitializer.getController();
            // With no controller registered, nothing is changed or persisted and no code 4
            // response is sent.
            if (controller != null) {
                // The destroy path clears logs, turns logging off and persists only tlog_switch =
                // false. Stored level, module and end time stay as they were.
                if (tlog_destroy) {
                    TLogInitializer.clearLogs();
                    controller.setFileEnabled(true);
                    controller.setConsoleEnabled(false);
                    mEditor.putBoolean("tlog_switch", false);
                    mEditor.apply();
                    //发送命令响应
                    TLogResponseUtils.sendTaskResponse(4, "", "0", userParams, true, null);
                } else {
                    // The configure path persists switch, level, modules, end time and app version
                    // in one editor, applied together at the end.
                    controller.setFileEnabled(false);
                    controller.setConsoleEnabled(tloggerSwitch);
                    mEditor.putBoolean("tlog_switch", tloggerSwitch);
                    // An empty level leaves the controller's current level unchanged but stores
                    // "ERROR". A later init on the same app version then restores ERROR.
                    if (!TextUtils.isEmpty(tloggerLevel)) {
                        controller.setLogDirectory(tloggerLevel);
                        mEditor.putString("tlog_level", tloggerLevel);
                    } else {
                        mEditor.putString("tlog_level", "ERROR");
                    }
                    if (!TextUtils.isEmpty(tloggerModule)) {
                        // A non-empty module string replaces the controller's whole module map. An
                        // empty one leaves the map as it was but stores "".
                        controller.setTagLevels(TLogUtils.parseModuleLevels(tloggerModule));
                        mEditor.putString("tlog_module", tloggerModule);
                    } else {
                        mEditor.putString("tlog_module", "");
                    }
                    if (tloggerEndTime != null) {
                        // tlog_endtime is a number of seconds from now, multiplied by 1000L in
                        // long arithmetic. The end is capped at 24 hours. For example, 3600 gives
                        // now + 3,600,000 ms; 100000 exceeds 86,400,000 ms and is capped to
                        // maxEnd; 0 or a negative value gives now, so verbose logging ends at
                        // once.
                        long end = System.currentTimeMillis() + tloggerEndTime * 1000L;
                        long maxEnd = System.currentTimeMillis() + (24 * 60 * 60 * 1000);
                        if ((end > System.currentTimeMillis()) && (end < maxEnd)) {
                            controller.setMaxFileSize(end);
                            mEditor.putLong("tlog_endtime", end);
                        } else if (end >= maxEnd) {
                            controller.setMaxFileSize(maxEnd);
                            mEditor.putLong("tlog_endtime", maxEnd);
                        } else {
                            controller.setMaxFileSize(System.currentTimeMillis());
                            mEditor.putLong("tlog_endtime", System.currentTimeMillis());
                        }
                    } else {
                        //默认打开24小时
                        long end = System.currentTimeMillis() + (24 * 60 * 60 * 1000);
                        controller.setMaxFileSize(end);
                        mEditor.putLong("tlog_endtime", end);
                    }
                    // The stored version lets init accept these preferences only while the app
                    // version name stays the same.
                    mEditor.putString("tlog_version", TLogUtils.getVersionName(TLogInitializer.getContext()));
                    mEditor.apply();
                    JSONObject jobj = new JSONObject();
                    jobj.put("tlog_module", controller.getLogLevel(null));
                    //发送命令响应
                    TLogResponseUtils.sendTaskResponse(4, "", "0", userParams, true, data);
                    TLogMonitor.commitCounter("tlog_monitor_module", "tlog_command_execute", "commandID : 3");
                }
            }
        } else {
            TLogResponseUtils.sendTaskResponse(4, "the param is null!", "2", userParams, false, null);
        }
    }


    /**
     * batch命令请求
     */
    final void handleBatchCommand(JSONObject jb, Map<String, String> userParams) {
        try {
            if (jb != null) {
                JSONObject data = jb.getJSONObject("data");
                // A missing "data" object throws here. The catch then leads to the status "2"
                // response at the end.
                String commandId = data.getString("orderBy");
                JSONArray array = data.getJSONArray("commands");
                String[] commandIds = null;
                if (!TextUtils.isEmpty(commandId)) {
                    commandIds = commandId.split(",");
                }
                // Ordered mode needs orderBy to list exactly as many serial numbers as there are
                // commands. For example, orderBy "7,3" with two commands posts serialNumber 7
                // first, then 3. An id with no matching command is skipped, and a repeated id
                // posts the same command twice.
                if (array != null && array.size() > 0 && commandIds != null && commandIds.length > 0 && array.size() == commandIds.length) {
                    //有序执行command
                    for (int i = 0; i < commandIds.length; i++) {
                        String scid = commandIds[i];
                        for (int j = 0; j < array.size(); j++) {
                            JSONObject jo = array.getJSONObject(j);
                            String serialNumber = jo.getString("serialNumber");
                            if (scid.equals(serialNumber)) {
                                //执行相应的命令
                                TLogCommandPareser.postResult(jo.toString(), null, userParams.get("serviceId"));
                                break;
                            }
                        }
                    }
                } else {
                    //直接执行批量命令
                    if (commandIds == null || commandIds.length == 0) {
                        for (int i = 0; array != null && i < array.size(); i++) {
                            // Unordered sub-commands always get service "mtop", whatever service
                            // the batch came from.
                            TLogCommandPareser.postResult(array.get(i).toString(), null, "mtop");
                        }
                    }
                }
                //返回命令执行的信息
                JSONObject jobj = new JSONObject();
                jobj.put("content", "命令解释执行成功");
                TLogResponseUtils.sendTaskResponse(65534, "", "0", userParams, true, jobj);
                TLogMonitor.commitCounter("tlog_monitor_module", "tlog_command_execute", "commandID : 65533");
                return;
            }
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
        // Reached when jb is null or any step above throws.
        TLogResponseUtils.sendTaskResponse(65534, "", "2", userParams, false, null);
    }

    /**
     * 添加指定的traceId请求
     */
    final void handleTraceCommand(JSONObject jb, Map<String, String> userParams) {
        if (jb != null) {
            try {
                JSONObject data = jb.getJSONObject("data");
                String prefix = data.getString("prefix");
                // getLong is unboxed, so a missing timestamp throws. The empty catch then falls
                // through to the status "2" response.
                long time = data.getLong("timestamp");
                long timestamp = time;
                String jArray = data.getString("traceModules");
                //添加traceId
                TraceIDCreater.getInstance().addTraceId(prefix, timestamp);
                //发送命令响应
                TLogResponseUtils.sendTaskResponse(10, "", "0", userParams, true, null);
                TLogMonitor.commitCounter("tlog_monitor_module", "tlog_command_execute", "commandID : 9");
                return;
            } catch (Exception e) {
            }
        }
        TLogResponseUtils.sendTaskResponse(10, "", "2", userParams, false, null);
    }

    /**
     * NOOP 命令的请求
     */
    final void handleNoopCommand(JSONObject jb, Map<String, String> userParams) {

    }

    /**
     * 停止任务命令的请求
     */
    final void handleStopTaskCommand(JSONObject jb, Map<String, String> userParams) {
        try {
            // No response is sent for this command, whether stopping succeeds or throws; only the
            // earlier acknowledgement reports it.
            TaskManager.getInstance().stopTasks();
        } catch (Exception e) {
        }
    }

    /**
     * 服务相关的命令
     */
    final void handleServiceCommand(JSONObject js, Map<String, String> userParams) {
        // s stays false when there is no listener for the name, when reading the data throws, or
        // when the listener returns false. All three cases answer with status "2".
        boolean s = false;
        if (js != null) {
            try {
                JSONObject data = js.getJSONObject("data");
                String name = data.getString("serviceName");
                // Unboxed, so a missing commandID throws before any listener is looked up.
                int commandID = data.getInteger("commandID");
                CommandListener listener = TLogInitializer.getCommandListener(name);
                if (listener != null) {
                    s = listener.onCommand(name, commandID, data, userParams);
                }
            } catch (Exception e) {
            }
        }
        if (s) {
            //事件响应
            TLogResponseUtils.sendTaskResponse(65527, "", "0", userParams, true, null);
        } else {
            //事件响应
            TLogResponseUtils.sendTaskResponse(65527, "", "2", userParams, false, null);
        }
        // Counted for every service command, whether it succeeded or failed.
        TLogMonitor.commitCounter("tlog_monitor_module", "tlog_command_execute", "commandID : 65526");
    }

    /**
     * 实时上传命令请求
     */
    final void handleRealtimeCommand(JSONObject jb, Map<String, String> userParams) {
        if (jb != null) {
            try {
                JSONObject data = jb.getJSONObject("data");
                RealTimeUploadController ctl = RealTimeUploadController.getInstance();
                //先更新userParams
                ctl.setUserParams(userParams);
                String model = data.getString("model");
                // Any other model, including a missing one, stops real-time upload. That path
                // returns below without sending a code 12 response.
                if ((model != null) && model.equals("realtime")) {
                    //设置strategy
                    JSONObject jsonObj = data.getJSONObject("strategy");
                    // A missing or empty strategy skips configuring and starting, but the success
                    // response is still sent.
                    if (jsonObj != null && jsonObj.size() > 0) {
                        Map<String, Integer> strategy = new HashMap<>(jsonObj.size());
                        // Absent interval, logNum or logSize values are stored as -1.
                        strategy.put("interval", jsonObj.getInteger("interval") != null ? jsonObj.getInteger("interval") : -1);
                        strategy.put("logNum", jsonObj.getInteger("logNum") != null ? jsonObj.getInteger("logNum") : -1);
                        strategy.put("logSize", jsonObj.getInteger("logSize") != null ? jsonObj.getInteger("logSize") : -1);
                        JSONArray jsonArr = jsonObj.getJSONArray("network");
                        String[] networks = null;
                        if (jsonArr != null) {
                            // Without a "network" array, networks stays null and is passed on as
                            // null.
                            networks = new String[jsonArr.size()];
                            for (int i = 0; i < jsonArr.size(); i++) {
                                networks[i] = jsonArr.getString(i);
                            }
                        }
                        // retryTimes and duration are unboxed, so both are required. If either is
                        // missing, the throw skips every setter and start, and the command ends
                        // with code 12, status "2".
                        int retryTimes = jsonObj.getInteger("retryTimes");
                        long duration = jsonObj.getLong("duration");
                        //设置duration
                        ctl.setDuration(duration);
                        //设置network
                        ctl.setNetworks(networks);
                        //设置strategy
                        ctl.setStrategy(strategy);
                        //设置最大重传次数
                        ctl.setMaxRetryTimes(retryTimes);
                        //开启实时上传
                        ctl.start();
                    }
                    //发送命令执行响应
                    TLogResponseUtils.sendTaskResponse(12, "", "0", userParams, true, null);
                    TLogMonitor.commitCounter("tlog_monitor_module", "tlog_command_execute", "commandID : 11");
                } else {
                    //关闭实时上传
                    ctl.stop();
                }
                return;
            } catch (Exception e) {
            }
        }
        // Reached for a null jb or any exception inside the try.
        TLogResponseUtils.sendTaskResponse(12, "", "2", userParams, false, null);
    }


}
