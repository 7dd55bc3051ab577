/*
 * Sends hot-patch status reports to the server as asynchronous GET requests through Mtop, each
 * stamped with the current patch version.
 */
package com.taobao;

import android.content.Context;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * 状态上报
 */

public class StatusReport {

    public static void sendStatus(final Context context, final PushStatusRequest request, String appKey) {
        // Overwrites any version the caller set with HotPatchManager.patchVersion.
        request.version = HotPatchManager.patchVersion;
        MtopBuilder mtopBuilder = Mtop.instance(context).build(request, appKey);
        mtopBuilder.reqMethod(MethodEnum.GET);
        // Returns without waiting, and the result is not handled, so callers never see whether a
        // report arrived.
        mtopBuilder.asyncRequest();
    }

    /**
     * The status code and message come from WopPushStatus; exceptionMsg carries extra detail.
     */
    public static class PushStatusRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.taobao.wireless.wop.push.status";
        public String VERSION = "1.0";
        public Integer statusCode;
        public String statusMsg;
        public String exceptionMsg;
        public Long version;
    }
}
