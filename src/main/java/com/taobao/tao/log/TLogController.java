/*
 * Holds the process-wide logging switch, global level, per-module levels and an expiry time, and
 * decides for each log call whether it is written. init restores these from default
 * SharedPreferences. It ignores the stored switch, level and modules when the saved tlog_version
 * differs from the current app version name. With autoClose on, non-ERROR logging stops once
 * endTime passes: isLoggable itself resets the level or module map and persists the reset.
 * transformLog encrypts log bytes through the security SDK and returns null when that is not
 * possible.
 */
package com.taobao.tao.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.log.file.LogCache;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

import java.util.Map;

public class TLogController implements ITLogController {

    /**
     * Created eagerly, so getInstance never returns null; init must still run before
     * context-dependent methods.
     */
    private static TLogController instance = new TLogController();
    /**
     * Keys are lower-case module names, matched against the text before a tag's first dot. When
     * the map is null or empty, the global level decides.
     */
    private Map<String, LogLevel> moduleLevels;
    private LogLevel logLevel = LogLevel.E;
    /**
     * Epoch milliseconds after which non-ERROR logging expires. It stays -1 until init or
     * setMaxFileSize sets it.
     */
    private long endTime = -1L;
    private boolean autoClose = true;
    /**
     * Master switch. It defaults to off and is restored only from unchanged-version preferences.
     */
    private boolean switchOn = false;
    private boolean versionChanged = false;
    private Context context;

    private TLogController() {
    }

    /**
     * 初始化tlog相关信息
     */
    public void init(Context mContext) {
        if(mContext == null){
            RuntimeException exception = new RuntimeException("the context can not be null!");
        }
        this.context = mContext;
        //context设置
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        //判断版本是否发生改变
        if(sp.contains("tlog_version")){
            // A missing version name or a different one counts as changed. For example, saved
            // "1.0" against current "1.1" sets versionChanged to true.
            String version = sp.getString("tlog_version",null);
            String mVersion = TLogUtils.getVersionName(mContext);
            if((mVersion != null)&&mVersion.equals(version)){
                versionChanged = false;
            }else{
                versionChanged = true;
            }
        }else{
            versionChanged = true;
        }
        //设置tlogSwitch,默认是关闭的
        if ((!sp.contains("tlog_switch")) || versionChanged) {
            // switchOn keeps its default false on this path.
            Log.v("TLog.TLogControler", "TLogControler init --> default params tlogSwitch : isOpenTLog -->" + switchOn);
        } else {
            switchOn = sp.getBoolean("tlog_switch", false);
            Log.i("TLog.TLogControler", "TLogControler init --> SharePreference get tlogswitch : " + switchOn);
        }
        //设置tlogLevel.
        if ((sp.contains("tlog_level"))&&!versionChanged) {
            String level = sp.getString("tlog_level", "ERROR");
            Log.i("TLog.TLogControler", "TLogControler init --> SharePreference get tloglevel : " + level);
            // Besides the level, this adjusts the log cache size and the native level.
            setLogDirectory(level);
        }
        //setModuleLevels
        if (sp.contains("tlog_module")&&!versionChanged) {
            String str = sp.getString("tlog_module", null);
            moduleLevels = TLogUtils.parseModuleLevels(str);
            Log.i("TLog.TLogControler", "TLogControler init --> SharePreference get tlogModule : " + str);
        } else {
            Log.i("TLog.TLogControler", "TLogControler init --> tlogModules is default!");
        }
        if (autoClose) {
            //判断结束时间
            if (sp.contains("tlog_endtime")) {
                // Unlike the other settings, the end time is read whatever the version check
                // found. Past times keep endTime and force level E; times within 24 hours are
                // kept; later times become now. For example, now + 2 hours is kept, and now + 30
                // hours is replaced by now.
                long ltime = sp.getLong("tlog_endtime", -1L);
                Log.i("TLog.TLogControler", "TLogController init --> SharePreference get tlogEndTime : " + ltime);
                if (ltime <= System.currentTimeMillis()) {
                    endTime = ltime;
                    logLevel = LogLevel.E;
                } else if (ltime < (System.currentTimeMillis() + (24 * 60 * 60 * 1000))) {
                    endTime = ltime;
                } else {
                    endTime = System.currentTimeMillis();
                }
            } else {
                Log.i("TLog.TLogControler", "TLogController init  --> mEndTime is System.currentTimeMillis");
                // With no stored end time, endTime becomes now, so non-ERROR logging has already
                // expired.
                endTime = System.currentTimeMillis();
            }
        } else {
            autoClose = false;
        }
    }

    /**
     * Returns false when the switch is off, the level is null or the tag is empty. When module
     * levels exist, E always passes, and other levels use the tag's text before the first dot,
     * lower-cased. For example, tag "Net.Http" looks up "net"; a tag without a dot, or an unlisted
     * module, gets false. A call passes when the configured level's number is at least the call's
     * level number.
     */
    @Override
    public boolean isLoggable(LogLevel level, String tag) {
        //总开关
        if ((!switchOn) || (level == null) || TextUtils.isEmpty(tag)) {
            return false;
        }
        //局部控制
        if ((moduleLevels != null) && (moduleLevels.size() > 0)) {
            //error级别日志始终记录
            if(level == LogLevel.E){
                return true;
            }
            int index = tag.indexOf(".");
            if ((index < 0) || (index >= tag.length())) {
                return false;
            }
            String module = tag.substring(0, index);
            if (!TextUtils.isEmpty(module)) {
                String module_lowc = module.toLowerCase();
                LogLevel mlevel = moduleLevels.get(module_lowc);
                if ((mlevel != null) && (mlevel.getLevel() >= level.getLevel())) {
                    // On expiry the module map is cleared and "off" is persisted, so from the next
                    // call on the global level decides.
                    if (autoClose) {
                        if (endTime >= System.currentTimeMillis()) {
                            return true;
                        }
                        Log.i("TLog.TLogControler", "由于mAutoClose = true 并且 mEndTime小于当前时间，从而改变日志的级别为ERROR！");
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("tlog_module", "off");
                        editor.apply();
                        moduleLevels.clear();
                        return false;
                    }
                    return true;
                } else if ((mlevel != null) && ((mlevel.getLevel() < level.getLevel()))) {
                    return false;
                }
            }
        } else if ((moduleLevels != null) && (moduleLevels.size() != 0)) {
            return false;
        } else {
            //全局控制
            if ((logLevel != null) && (logLevel.getLevel() >= level.getLevel())) {
                // A global level of E is never expired by endTime.
                if(logLevel == LogLevel.E){
                    return true;
                }
                if (autoClose) {
                    if (endTime >= System.currentTimeMillis()) {
                        return true;
                    } else {
                        // The expired global level is reset to E in memory and persisted as
                        // "ERROR", so later non-ERROR calls fail without checking the time again.
                        logLevel = LogLevel.E;
                        //修改配置表中日志的等级
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("tlog_level", "ERROR");
                        editor.apply();
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void setTagLevels(Map<String, LogLevel> modules) {
        moduleLevels = modules;
    }

    @Override
    public void setLogDirectory(String level) {
        this.logLevel = TLogUtils.parseLogLevel(level);
        // Levels whose number is at least I's set cache size 0, and levels at most W's set 19.
        if(logLevel.getLevel()>= LogLevel.I.getLevel()){
            LogCache.getInstance().setCacheSize(0);
        }else if(logLevel.getLevel()<=LogLevel.W.getLevel()){
            LogCache.getInstance().setCacheSize(19);
        }
        // Throwable is caught so that an Error from the native call, such as UnsatisfiedLinkError,
        // does not escape.
        try {
            setLogLevel(logLevel.getLevel());
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void setMaxFileSize(long time) {
        // Stores the epoch-millisecond expiry that isLoggable compares against.
        endTime = time;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    @Override
    public void setConsoleEnabled(boolean enable) {
        switchOn = enable;
    }

    @Override
    public boolean isEnabled() {
        return switchOn;
    }

    @Override
    public void setFileEnabled(boolean fileEnabled) {
        // Passing true clears the logs and switches logging off; false changes nothing.
        if (fileEnabled) {
            TLogInitializer.clearLogs();
            switchOn = false;
        }
    }

    @Override
    public byte[] transformLog(byte[] data) {
        // Returns null when the security manager or component is unavailable, when data is null,
        // or when encryption returns null or throws, so callers must handle null.
        try {
            SecurityGuardManager dataManager = SecurityGuardManager.getInstance(this.context);
            if (dataManager != null) {
                IStaticDataEncryptComponent component = dataManager.getStaticDataEncryptComp();
                if (component != null && data != null) {
                    byte[] result = component.staticBinarySafeEncryptNoB64(3, "t_remote_debugger", data);
                    if (result != null) {
                        return result;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public boolean isWithinLengthLimit(String content) {
        //DEBUG模式
        if(TLogUtils.isDebuggable(context)){
            // Debug builds reject messages over 1024 bytes in the default charset. For example,
            // 400 characters that each take three bytes in UTF-8 make 1200 bytes and are rejected.
            // Release builds accept any length.
            if (content != null && (content.getBytes().length > 1024)) {
                Log.i("TLog.TLogControler", "checkLogLength : " + content.getBytes().length);
                return false;
            }
            Log.i("TLog.TLogControler", "checkLogLength : The length of message is ok!");
            return true;
        }
        Log.i("TLog.TLogControler", "checkLogLength BuildConfig.DEBUG is false");
        return true;
    }

    @Override
    public LogLevel getLogLevel(String type) {
        if (!switchOn) {
            // L is returned whenever the switch is off, whatever type is asked for.
            return LogLevel.L;
        }
        if (TextUtils.isEmpty(type)) {
            return logLevel;
        }
        // Without moduleLevels set by init or setTagLevels, a non-empty type gets the global
        // level. The type is looked up as given, without lower-casing.
        LogLevel levelType = (moduleLevels == null) ? null : moduleLevels.get(type);
        if (levelType == null) {
            return logLevel;
        }
        return levelType;
    }

    public static TLogController getInstance() {
        return instance;
    }

    //native方法
    public native void setLogLevel(int level);
}
