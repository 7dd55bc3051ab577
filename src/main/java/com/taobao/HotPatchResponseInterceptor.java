/*
 * Decides from response headers and a server check whether the installed hot patch should be
 * removed or a new one downloaded, and reports each outcome. init stores the application, app key,
 * user id and location, then passes the headers to handleWopConfig. When the config header
 * changes, a "t=n" entry deletes the stored patch jar and unhooks patched methods; any other
 * change calls checkPackage. checkPackage is throttled by checkInterval, queries the server
 * synchronously and hands the result to handleCheckResult, which may start a PatchDownTask. init
 * must run first so application and appKey are set, and the throttle and last header are static
 * state shared by every caller.
 */
package com.taobao;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.taobao.util.DataUtil;
import com.taobao.util.DexInfo;
import com.taobao.util.DynamicDataStoreUtil;
import com.taobao.util.PatchLog;
import com.taobao.util.StringUtil;
import com.taobao.util.WopPushStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopConvert;

import org.jetbrains.annotations.NotNull;

public class HotPatchResponseInterceptor {

    /**
     * Created lazily by getInstance, which is synchronized so only one instance is ever built.
     */
    private static HotPatchResponseInterceptor instance;
    /**
     * Null means no check has run yet, so the first checkPackage call always proceeds.
     */
    private static Long lastCheckTime = null;
    /**
     * Starts empty, and an empty header list compares equal to it, so an empty header never
     * triggers any action.
     */
    private static List<String> lastWopConfig = new ArrayList<String>();
    /**
     * Volatile so a value written by setCheckInterval is seen by checkPackage, which reads it
     * without a lock; the default is 1,800,000 ms.
     */
    private static volatile long checkInterval = 30 * 60 * 1000; // default interval is 30minites

    public static synchronized HotPatchResponseInterceptor getInstance() {
        if (instance == null) {
            instance = new HotPatchResponseInterceptor();
        }
        return instance;
    }

    /**
     * The interval is static, so it affects every caller; the singleton is returned for chaining.
     */
    public static synchronized HotPatchResponseInterceptor setCheckInterval(long interval) {
        checkInterval = interval;
        return getInstance();
    }

    private Application application;
    private String appKey;
    private String tbUid;
    private String location;
    /**
     * Reused across header changes, so fields from an earlier offline report stay until they are
     * overwritten.
     */
    private StatusReport.PushStatusRequest statusRequest = new StatusReport.PushStatusRequest();

    public void init(@NotNull Application application, @NotNull String appKey, String tbUid, String location, Map<String, List<String>> headerFields) {
        this.application = application;
        this.appKey = appKey;
        this.tbUid = tbUid;
        this.location = location;
        // Any Throwable from header handling is printed and swallowed, so init does not throw from
        // this step.
        try {
            handleWopConfig(headerFields);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void handleWopConfig(Map<String, List<String>> headerFields) {
        if (headerFields != null) {
            List<String> wopConfig = headerFields.get("MTOP-X-WopConfig");
            // Map lookup is case-sensitive, so the lower-case key is tried when the exact-case one
            // is absent.
            if (wopConfig == null) {
                wopConfig = headerFields.get("mtop-x-wopconfig");
            }
            // Acts only when the list differs element by element from the last one seen; the same
            // header value arriving twice is handled once.
            if (wopConfig != null && !Arrays.equals(wopConfig.toArray(), lastWopConfig.toArray())) {
                lastWopConfig = wopConfig;
                // indexOf matches a list element equal to "t=n", not a substring inside a longer
                // element.
                if (wopConfig.indexOf("t=n") >= 0) {
                    String value = DynamicDataStoreUtil.getValue("jarFilePath");
                    if (!StringUtil.isEmptyOrNull(value)) {
                        File file = new File(value);
                        if (file.exists()) {
                            PatchLog.d("patch", "file delete checkHotPatch");
                            // Methods are unhooked before the jar is deleted; the success status
                            // is set without checking the delete result.
                            HotPatchManager.getInstance().unhookMethods();
                            file.delete();
                            statusRequest.statusCode = WopPushStatus.OFFLINE_SUCCESS.code;
                            statusRequest.statusMsg = WopPushStatus.OFFLINE_SUCCESS.message;
                        } else {
                            statusRequest.statusCode = WopPushStatus.OFFLINE_NOTEXIST.code;
                            statusRequest.statusMsg = WopPushStatus.OFFLINE_NOTEXIST.message;
                        }
                    } else {
                        statusRequest.statusCode = WopPushStatus.OFFLINE_NOTEXIST.code;
                        statusRequest.statusMsg = WopPushStatus.OFFLINE_NOTEXIST.message;
                    }
                    // A failed report is caught here, so the offline handling above still counts
                    // as done.
                    try {
                        StatusReport.sendStatus(application, statusRequest, appKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other changed config only requests a server check, which may itself be
                    // skipped by the throttle.
                    checkPackage();
                }
            }
        }
    }

    public void checkPackage() {
        // Skips when the last check was under checkInterval ago; e.g. last at 1,000,000 and now
        // 2,000,000 gives 1,000,000 < 1,800,000, so it returns.
        if (lastCheckTime != null && (System.currentTimeMillis() - lastCheckTime < checkInterval)) {
            return;
        }
        // Stamped before the request, so a failed request still blocks retries for a full
        // interval.
        lastCheckTime = System.currentTimeMillis();
        CheckPackageRequest request = new CheckPackageRequest();
        request.location = location;
        request.tbUid = tbUid;
        request.deviceModel = android.os.Build.MODEL;
        request.deviceOS = "android";
        request.deviceOSVersion = android.os.Build.VERSION.RELEASE;
        request.manufacturer = android.os.Build.MANUFACTURER;
        MtopBuilder mtopBuilder = Mtop.instance(this.application).build(request, appKey);
        mtopBuilder.reqMethod(MethodEnum.GET);
        // syncRequest blocks the calling thread until the server answers.
        MtopResponse response = mtopBuilder.syncRequest();
        if (response.isApiSuccess()) {
            // CheckPackageResponse.getData returns a CheckPackageBean, which is what makes the
            // cast below hold.
            BaseOutDo outputDo = MtopConvert.jsonToOutputDO(response.getBytedata(), CheckPackageResponse.class);
            if (outputDo == null) {
                Log.d("hotPatch", "outputDo == null");
            } else {
                handleCheckResult(application, (CheckPackageBean) outputDo.getData());
            }
        }
    }

    private void handleCheckResult(Application application, CheckPackageBean data) {
        if (data != null) {
            // Must run before the test below, because it clears action and downUrl when the patch
            // is removed or the same package is already installed.
            reportOfflineStatus(application, data);
            if (StringUtil.isEqualNonBlank("01", data.action)
                    && !StringUtil.isEmptyOrNull(data.downUrl)) {
                Intent downIntent = new Intent();
                downIntent.putExtra("BUNDLE_DOWNLOAD_URL", data.downUrl);
                downIntent.putExtra("BUNDLE_MD5", data.packMd5);
                downIntent.putExtra("BUNDLE_VERSION", data.version);
                new PatchDownTask(application, appKey).execute(downIntent);
                // Restamping at download start pushes the next check a full interval past the
                // download.
                lastCheckTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Removes the local patch for action "00", or clears a redundant "01" action, and reports the
     * outcome; a status is sent only when a status code was set.
     */
    private void reportOfflineStatus(Context context, CheckPackageBean info) {
        try {
            // 如果为undo，则删除本地包，并推送undo 状态
            final StatusReport.PushStatusRequest request = new StatusReport.PushStatusRequest();
            if (info != null) {
                String value = DynamicDataStoreUtil.getValue("jarFilePath");
                if (!StringUtil.isEmptyOrNull(value)) {
                    File file = new File(value);

                    // For "00" the status is set even when no file exists; a failed delete
                    // downgrades it to OFFLINE_NOTEXIST.
                    if (StringUtil.isEqualNonBlank("00", info.action)) {
                        request.statusCode = WopPushStatus.OFFLINE_SUCCESS.code;
                        request.statusMsg = WopPushStatus.OFFLINE_SUCCESS.message;
                        request.exceptionMsg = "00";
                        if (file.exists()) {
                            if (!file.delete()) {
                                request.statusCode = WopPushStatus.OFFLINE_NOTEXIST.code;
                                request.statusMsg = WopPushStatus.OFFLINE_NOTEXIST.message;
                            }
                            PatchLog.d("patch","process unhookmethod");
                            HotPatchManager.getInstance().unhookMethods();
                        }
                        // Clearing these stops handleCheckResult from starting a download after an
                        // undo.
                        info.action = null;
                        info.downUrl = null;
                    } else {
                        if (StringUtil.isEqualNonBlank("01", info.action)) {
                            if (file.exists()) {
                                DexInfo tmpDexInfo = null;
                                try {
                                    // PatchDownTask.parseBundle saves a DexInfo under this key
                                    // with its path set to the bundle's MD5, so a match with
                                    // packMd5 means the same package is already installed.
                                    Object object = DataUtil.load(HotPatchManager.cacheDirPath, "BUNDLE_DEX_INFO");
                                    if (object != null && object instanceof DexInfo) {
                                        tmpDexInfo = (DexInfo)object;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (tmpDexInfo != null  && StringUtil.isEqualNonBlank(tmpDexInfo.getPath(), info.packMd5)) {
                                    info.action = null;
                                    info.downUrl = null;
                                }
                            }
                        }
                    }
                }
            } else {
                request.statusCode = WopPushStatus.CHECKPACKAGE_ISNULL.code;
                request.statusMsg = WopPushStatus.CHECKPACKAGE_ISNULL.message;
                request.exceptionMsg = WopPushStatus.CHECKPACKAGE_ISNULL.message;
            }
            // The "01" branch and a missing jar path leave statusCode null, so nothing is reported
            // for them.
            if (request.statusCode != null) {
                StatusReport.sendStatus(context, request, appKey);
            }
        } catch (Throwable e) {
            info.action = null;
            info.downUrl = null;
            e.printStackTrace();
        }
    }

    /**
     * Request built by checkPackage; apart from the API name and version, the fields describe the
     * user, location and device.
     */
    public static class CheckPackageRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.taobao.wireless.wop.check.package";
        public String VERSION = "1.0";
        public String location;
        public String tbUid;
        public String deviceModel;
        public String deviceOS;
        public String deviceOSVersion;
        public String manufacturer;
    }

    /**
     * Filled by MtopConvert in checkPackage; getData returns the bean that handleCheckResult
     * reads.
     */
    public static class CheckPackageResponse extends BaseOutDo {
        private CheckPackageBean data;

        public void setData(CheckPackageBean data) {
            this.data = data;
        }

        @Override
        public Object getData() {
            return this.data;
        }
    }

    /**
     * packMd5 is compared with the downloaded file's hash and with the saved DexInfo path; version
     * is passed on as BUNDLE_VERSION.
     */
    public static class CheckPackageBean implements IMTOPDataObject {
        public String packageId;
        public String action; // 00-undo 01-do
        public String downUrl;
        public String packMd5;
        public String version;
    }
}
