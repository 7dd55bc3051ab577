/*
 * Gathers request and response details into a map and hands it to an optional tracing class that
 * is found by reflection at run time. The lookup runs at most once, on the first call to either
 * entry point, and stores both methods in static fields. When the class or a method cannot be
 * found, writes are silently skipped and the parameter lookup returns null. The predicates read
 * switches and host matching from the shared TraceConfig instance.
 */
package anetwork.channel.trace;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

public final class TraceUtils {
    private static final String TAG             = "ANet.TraceUtils";
    private static final String METHOD_WRITE    = "write";
    private static final String METHOD_GET_PARAMS    = "getEagleEyeParamsMap";

    private static Method       writeMethod     = null;
    private static Method       getParamsMethod = null;
    /**
     * Cleared after the first lookup attempt whether or not it succeeded, so a missing tracing
     * class is searched for only once.
     */
    private static boolean isFirst = true;
    private static TraceConfig traceConfig = TraceConfig.getInstance();

    private TraceUtils() {
    }    

    public static boolean isValidTrace(TraceRecord traceRecord) {
        return traceRecord != null && StringUtils.isNotBlank(traceRecord.url);
    }

    /**
     * A record is traced only when tracing is switched on and its host was already marked as
     * matching; trace() itself checks only isValidTrace, so callers must check this first.
     */
    public static boolean isNeedTrace(TraceRecord traceRecord) {
        return traceConfig.isTraceOpen() && traceRecord != null && traceRecord.isMatchHost;
    }
    
    public static boolean isNeedColor(String url) {
        return traceConfig.isColorOpen() && traceConfig.isMatchColorHost(url);
    }

    /**
     * record the trace.
     * 
     * @param traceRecord
     */
    public static void trace(TraceRecord traceRecord) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "[TraceRecord] ---   " + traceRecord);
        }
        // A record with a null or blank url is dropped without logging.
        if (isValidTrace(traceRecord)) {

            Map<String,Object> params = new HashMap<String,Object>();
            params.put("url", traceRecord.url);
            params.put("requestHeaders", traceRecord.requestHeaders);
            
            params.put("requestBody", traceRecord.requestBody);
            params.put("responseCode", traceRecord.statusCode);
            params.put("responseHeaders", traceRecord.responseHeaders);
            params.put("responseBody", traceRecord.responseBody);
            
            // Every record from trace() is written with log type "MTOP".
            writeTraceLog("MTOP",params);
        }
    }

    /**
     * write trace log through TraceLog.write, looked up by reflection
     * 
     * @param logType
     * @param params
     */
    public static void writeTraceLog(String logType, Map<String,Object> params) {
        if (isFirst && writeMethod == null) {
            getTraceLogMethod();
        }

        if (writeMethod != null) {
            try {
                // Both looked-up methods are static, so they are invoked with a null receiver; an
                // invocation error is logged and otherwise ignored.
                writeMethod.invoke(null, logType, params);
            } catch (Throwable e) {
                TBSdkLog.w(TAG, "invoke write(String,Map<String,Object>) error --" + e.toString());
            }
        }
    }

    /**
     * get eagleeye params map
     */
    public static Map<String,String> getParamsMap() {
        if (isFirst && getParamsMethod == null) {
            getTraceLogMethod();
        }
        
        if (getParamsMethod != null) {
            try {
                // Returns null when the method is unavailable or the call throws.
                return (Map<String, String>) getParamsMethod.invoke(null, (Object[]) null);
            } catch (Throwable e) {
                TBSdkLog.w(TAG, "invoke getEagleEyeParamsMap() error --" + e.toString());
            }
        }
        return null;
    }

    private static void getTraceLogMethod() {
        ClassLoader classLoader = TraceUtils.class.getClassLoader();
        try {
            Class<?> traceLogClass = classLoader.loadClass("com.taobao.tao.log.trace.TraceLog");
            if (traceLogClass != null) {
                // Both methods are looked up in turn, so if write is found but
                // getEagleEyeParamsMap is not, writing still works while getParamsMap keeps
                // returning null.
                writeMethod = traceLogClass.getDeclaredMethod(METHOD_WRITE,
                        new Class<?>[] {String.class, Map.class });
                getParamsMethod = traceLogClass.getDeclaredMethod(METHOD_GET_PARAMS, (Class<?>[]) null);
            }

        } catch (ClassNotFoundException e) {
            TBSdkLog.w(TAG, "[getTraceLogMethod]" + "  can't load class [com.taobao.tao.log.trace.TraceLog]");
        } catch (NoSuchMethodException e) {
            TBSdkLog.w(TAG, "[getTraceLogMethod]" + "  can't get method ." + e);
        } catch (Throwable e) {
        }
        // look up only once, even if TraceLog is not available
        isFirst = false;
    }
}
