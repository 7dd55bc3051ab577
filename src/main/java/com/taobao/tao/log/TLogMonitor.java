/*
 * Thin static wrappers over the AppMonitor alarm and counter APIs, giving callers one place to
 * report success, failure and counts.
 */
package com.taobao.tao.log;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * appmonitor 上报的统一入口
 *
 */
public class TLogMonitor {

    /**
     * reportSuccessDefault and reportSuccessLegacy forward the same three arguments in the same
     * way.
     */
    public static void reportSuccess(String module, String monitorPoint, String arg){
        AppMonitor.Alarm.commitSuccess(module,monitorPoint,arg);
    }

    public static void reportFailure(String module,String monitorPoint,String errorCode,String errorMsg){
        AppMonitor.Alarm.commitFail(module,monitorPoint,errorCode,errorMsg);
    }

    public static void reportSuccessDefault(String module, String monitorPoint, String arg) {
        AppMonitor.Alarm.commitSuccess(module,monitorPoint,arg);
    }

    public static void reportFailureWithCode(String module,String monitorPoint,String errCode,String errMsg){
        // Uses the commitFail overload with an extra argument fixed at "1", placed between the
        // error code and the message.
        AppMonitor.Alarm.commitFail(module,monitorPoint,errCode,"1",errMsg);
    }

    /**
     * 成功上报
     *
     * @param module      模块名
     * @param monitorPoint countName
     * @param measure      measureName
     */
    public static void reportSuccessLegacy(String module, String monitorPoint, String measure) {
        AppMonitor.Alarm.commitSuccess(module,monitorPoint,measure);
    }

    public static void reportNoOp(String s, String s1, String s2, String s3, String s4) {

    }

    /**
     * count 统计上报
     *
     * @param module      模块名
     * @param monitorPoint countName
     * @param measure      measureName
     */
    public static void commitCounter(String module, String monitorPoint, String measure) {
        // Each call adds a count of exactly 1.0.
        AppMonitor.Counter.commit(module,monitorPoint,measure,1.0);
    }

}
