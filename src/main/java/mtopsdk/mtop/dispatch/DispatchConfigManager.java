/*
 * Takes a signed dispatch configuration from a response header, checks its signature, parses it
 * into a DispatchConfig and installs it as the global runtime config in SDKConfig. A JSON copy is
 * then written to the config store on a background thread. loadDispatchConfig restores that stored
 * copy when memory holds no config for the current environment mode. Header parsing and loading
 * both do nothing while the global dispatch switch is off. Request counting goes through
 * countTotal and failure counting through countFailAndDegradeDispatch. The failure path marks the
 * shared config degraded and reports the collected error codes once DispatchStatistics crosses its
 * threshold.
 */
package mtopsdk.mtop.dispatch;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.common.util.MtopUtils;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.UTAdapter;
import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;
import mtopsdk.mtop.util.Result;

/**
 * DispatchConfig manager
 *
 */
public final class DispatchConfigManager {

    private static final String TAG            = "mtopsdk.DispatchConfigManager";
    /**
     * The header value is "<content>;md5:<sign>". It is split at the last occurrence, so any
     * earlier ";md5:" stays part of the content.
     */
    private static final String MD5_SEPERATOR  = ";md5:";

    private DispatchConfigManager() {

    }
    /**
     * 解析Dispatch 配置请求头中透出的配置信息
     */
    public static void parseDispatchConfigHeader(Map<String, List<String>> headerFieldMap,
                                                 MtopProxy mtopInstance) {
        if (!SwitchConfig.getInstance().isGlobalAccsDispatchOpen()) {
            TBSdkLog.i(TAG,
                "[parseDispatchConfigHeader]accsDispatchOpen is false");
            return;
        }
        // Checked after the switch, so a disabled switch is logged even when there are no headers.
        if (headerFieldMap == null || headerFieldMap.isEmpty() || mtopInstance == null) {
            return;
        }
        String dispatchConfigHeader = HeaderHandlerUtil.getSingleHeaderFieldByKey(headerFieldMap,
            "x-dispatch-config");

        if (!StringUtils.isBlank(dispatchConfigHeader)) {
            // The content is parsed only after it matches the signature computed with this
            // instance's sign appkey. On mismatch the header is dropped and the current config
            // stays as it is.
            Result<String> validateResult = validateDispatchConfigSign(dispatchConfigHeader,
                mtopInstance.property.mtopSignAppkey);

            if (!validateResult.isSuccess()) {
                TBSdkLog.e(TAG, mtopInstance.stat.getSeqNo(),
                    "[parseDispatchConfigHeader]validate dispatchConfig Sign error");
                return;
            }
            // The environment mode is taken from the request's instance, not from the header. The
            // stored config is therefore tied to the environment that received it.
            DispatchConfig dispatchConfig = parseOriginDispatchConfigContent(
                validateResult.getModel(), mtopInstance.property.envMode);
            // update dispatchConfig
            updataAndStoreDispatchConfig(dispatchConfig);
        }
    }

    /**
     * Replaces the runtime config only when none exists, the env mode differs or the version
     * string differs. The same version in the same env counts as already current. A null or
     * invalid config is ignored, which also guarantees a non-null version for the equals call.
     */
    private static void updataAndStoreDispatchConfig(final DispatchConfig newDispatchConfig) {
        if (newDispatchConfig == null || !newDispatchConfig.isValid()) {
            return;
        }
        DispatchConfig oldDispatchConfig = SDKConfig.getInstance().getGlobalDispatchConfig();
        if (oldDispatchConfig == null || oldDispatchConfig.envMode != newDispatchConfig.envMode
            || !newDispatchConfig.version.equals(oldDispatchConfig.version)) {
            //1.update runtime config
            SDKConfig.getInstance().setGlobalDispatchConfig(newDispatchConfig);
            //2.store new
            MtopSDKThreadPoolExecutorFactory.submit(new Runnable() {
                @Override
                public void run() {
                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                        TBSdkLog.d(TAG,
                            "[updataAndStoreDispatchConfig]update and store new Dispatch Config .");
                    }
                    // The old item is removed before the new JSON is written. The store name,
                    // prefix and item key must match the ones loadDispatchConfigFromStore reads.
                    ConfigStoreManager.getInstance().removeConfigItem(SDKConfig.getInstance().getGlobalContext(),
                        "MtopConfigStore", "DISPATCH_CONFIG_STORE.");
                    ConfigStoreManager.getInstance().storeConfig(SDKConfig.getInstance().getGlobalContext(),
                        "MtopConfigStore", "DISPATCH_CONFIG_STORE.",
                        "DISPATCH_CONFIG_ITEM", JSON.toJSONString(newDispatchConfig));
                }
            });
        } else {
            TBSdkLog.d(TAG,
                "[updataAndStoreDispatchConfig]Runtime DispatchConfig is already new. ");
        }
    }

    /**
     * 加载 Dispatch Config
     */
    public static void loadDispatchConfig() {
        if (SwitchConfig.getInstance().isGlobalAccsDispatchOpen()) {
            // Reading the store is kept off the main thread. From a worker thread it runs inline,
            // and from the main thread it is submitted to the pool.
            if (!MtopUtils.isMainThread()) {
                loadDispatchConfigFromStore();
            } else {
                MtopSDKThreadPoolExecutorFactory.submit(new Runnable() {

                    @Override
                    public void run() {
                        loadDispatchConfigFromStore();
                    }
                });
            }
        }
    }

    /**
     * Reads the store only when memory holds no config or one for another env mode. A stored
     * config is installed only if its envMode equals the current global env mode. A blank value, a
     * JSON parse error or a mismatch leaves the runtime config unchanged. The restored config is
     * not passed through isValid.
     */
    static void loadDispatchConfigFromStore(){
        DispatchConfig dispatchConfigCache = null;
        SDKConfig config = SDKConfig.getInstance();
        if (config.getGlobalDispatchConfig() == null
            || config.getGlobalDispatchConfig().envMode != config.getGlobalEnvMode()) {
            //1.load dispatchConfigStr from sp
            String dispatchConfigStr = ConfigStoreManager.getInstance().getConfigItem(config.getGlobalContext(),
                "MtopConfigStore", "DISPATCH_CONFIG_STORE.",
                "DISPATCH_CONFIG_ITEM");

            if (StringUtils.isBlank(dispatchConfigStr)) {
                TBSdkLog.i(TAG,
                    "[loadDispatchConfigFromStore] dispatchConfigStr queryed from local storage is null");
            } else {
                try {
                    dispatchConfigCache = JSON.parseObject(dispatchConfigStr, DispatchConfig.class);

                    TBSdkLog.d(TAG,
                        "[loadDispatchConfigFromStore] parse dispatchConfig from local Storage succeed.  dispatchConfig="
                            + dispatchConfigCache);

                } catch (Exception e) {
                    TBSdkLog.e(TAG,
                        "[loadDispatchConfigFromStore] parse dispatchConfig from local Storage error ---"
                        + e.toString());
                }
                if (dispatchConfigCache != null
                    && config.getGlobalEnvMode() == dispatchConfigCache.envMode) {
                    //2.if valid update runtime dispatchConfig
                    config.setGlobalDispatchConfig(dispatchConfigCache);
                }
            }
        }
    }

    /**
     * 解析透出的字符串，格式为 "xx:版本;xx:类型,域名,是否切换,失败次数,失败周期"
     */
    private static DispatchConfig parseOriginDispatchConfigContent(String originContent, EnvModeEnum envMode) {
        // Worked example: "v:12;c:aserver,host,true,3,60" gives version "12", domain type ASERVER
        // with degraded false, domain "host", fail-over enabled, failed_times 3 and failed_period
        // 60. The labels before each colon are ignored. Only the text between the first and second
        // colon of each segment is used. Any failure returns null.
        DispatchConfig dispatchConfig = null;

        if (!StringUtils.isBlank(originContent)) {
            String[] versionContentArray = originContent.split(";");
            // Only the first two ";"-separated segments are read, and any further segments are
            // ignored.
            if (versionContentArray == null || versionContentArray.length < 2) {
                // version和content二者缺一，就解析失败
                return dispatchConfig;
            }
            String rawVersion = versionContentArray[0];
            String rawContent = versionContentArray[1];

            if (StringUtils.isBlank(rawVersion) || StringUtils.isBlank(rawContent)) {
                return dispatchConfig;
            }

            String[] tempVersionArr = rawVersion.split(":");
            if (tempVersionArr == null || tempVersionArr.length < 2
                || StringUtils.isBlank(tempVersionArr[1])) {
                // getVerison失败，就解析失败
                return dispatchConfig;
            }
            String[] tempArr = rawContent.split(":");
            if (tempArr == null || tempArr.length < 2 || StringUtils.isBlank(tempArr[1])) {
                return dispatchConfig;
            }
            //use , delimited
            String contentDetail = tempArr[1];
            String[] contentDetailArray = contentDetail.split(",");
            // Five or more fields are accepted, and fields past the fifth are ignored.
            if (contentDetailArray == null || contentDetailArray.length < 5) {
                // 至少要包含 类型、域名、是否切换、失败次数、失败周期 五个元素
                return dispatchConfig;
            }

            //content分隔之后，任一元素为空则解析失败
            for (String item : contentDetailArray) {
                if (StringUtils.isBlank(item)) {
                    return dispatchConfig;
                }
            }

            //1.build new DispatchConfig
            dispatchConfig = new DispatchConfig();
            dispatchConfig.version = tempVersionArr[1];
            // Any type other than "aserver" keeps the defaults WJAS and degraded true.
            if(DispatchConfig.DomainTypeEnum.ASERVER.getDomainType().equalsIgnoreCase(contentDetailArray[0])){
                dispatchConfig.domainType = DispatchConfig.DomainTypeEnum.ASERVER;
                dispatchConfig.degraded = false;
            }
            dispatchConfig.domain = contentDetailArray[1];
            dispatchConfig.envMode = envMode;

            //2. build FailOverStrategy
            DispatchConfig.FailOverStrategy failOverStrategy = dispatchConfig.new FailOverStrategy();

            // Any value other than "true" in any letter case leaves fail-over disabled.
            if ("true".equalsIgnoreCase(contentDetailArray[2])) {
                failOverStrategy.isEnableFailOver = true;
            }

            // If failed_times does not parse, failed_period is skipped and both stay 0. If only
            // failed_period fails, failed_times keeps its parsed value. The config is still
            // returned in both cases.
            try {
                failOverStrategy.failed_times = Long.parseLong(contentDetailArray[3]);
                failOverStrategy.failed_period = Long.parseLong(contentDetailArray[4]);
            } catch (Exception e) {
                TBSdkLog
                    .e(TAG,
                        "[parseOriginDispatchConfigStr]parse dispatchConfig configdetail error.---"
                        + e.toString());
            }

            dispatchConfig.failOverStrategy = failOverStrategy;
        }
        return dispatchConfig;
    }

    /**
     * 校验 dispatchConfig 签名
     */
    private static Result<String> validateDispatchConfigSign(String originContentAndSign,
                                                             String appKey) {

        // The result starts as failed. Only a matching signature sets success and the content
        // model.
        Result<String> validateResult = new Result<String>();
        validateResult.setSuccess(false);
        // check md5
        // 包含sign
        int indexOfMd5 = originContentAndSign.lastIndexOf(MD5_SEPERATOR);
        if (indexOfMd5 < 0) {
            TBSdkLog
                .e(TAG, "[validateDispatchConfigSign] dispatchConfig missed md5 signature");
            return validateResult;
        }

        String originConfigContent = null;
        String md5Sign = null;
        try {

            originConfigContent = originContentAndSign.substring(0, indexOfMd5);
            md5Sign = originContentAndSign.substring(indexOfMd5 + MD5_SEPERATOR.length());
        } catch (Exception e) {
            TBSdkLog
                .e(TAG,
                    "[validateDispatchConfigSign] parse original config content and md5 sign from dispatchConfig error");
        }

        // For example, "abc;md5:" has a blank sign and ";md5:xyz" has blank content. Both are
        // rejected.
        if (StringUtils.isBlank(originConfigContent) || StringUtils.isBlank(md5Sign)) {
            TBSdkLog
                .e(TAG,
                    "[validateDispatchConfigSign] config content or md5 sign from dispatchConfig is blank---"
                            + " dispatchConfig=" + originContentAndSign);
            return validateResult;
        }
        //校验签名
        String computeResult = null;
        // The content is passed under the key "INPUT" to the global sign's response-sign routine.
        // If that routine throws, computeResult stays null and the comparison below fails.
        HashMap<String, String> contextMap = new HashMap<>();
        contextMap.put("INPUT", originConfigContent);
        try {
            computeResult = SDKConfig.getInstance().getGlobalSign().getMtopRespSign(contextMap, appKey);
        } catch (Throwable e) {
            TBSdkLog
                .e(TAG, "[validateDispatchConfigSign] compute dispatchConfig md5 sign error. ---" + e
                    .toString());
        }
        // 校验md5
        if(md5Sign.equals(computeResult)){
            validateResult.setSuccess(true);
            validateResult.setModel(originConfigContent);
        }

        return validateResult;
    }

    /**
     * 失败策略打点，并根据打点结果，进行 降级
     */
    public static void countFailAndDegradeDispatch(int errorCode) {
        // The failure is recorded whenever both a config and a statistics object exist, even if
        // fail-over is off. Degrading happens only when the strategy enables it and the current
        // window has reached the threshold.
        DispatchConfig jasDomain = SDKConfig.getInstance().getGlobalDispatchConfig();
        DispatchStatistics statistics = SDKConfig.getInstance().getDispatchStatistics();
        if (statistics == null || jasDomain == null) {
            return;
        }
        statistics.failed(errorCode);

        if (jasDomain.failOverStrategy.isEnableFailOver && statistics.isOverThreshold()) {
            // Only this flag is changed on the shared runtime config. Nothing in this class sets
            // it back to false.
            jasDomain.degraded = true;

            String errorList = "errorList:";
            try {
                // The error codes are captured before reset, because reset clears the list. The
                // reset then makes the next degrade decision count failures from zero.
                errorList = errorList + statistics.getErrorCodeList().toString();
                //重置统计数据
                statistics.reset();
                // commit 结果到 ut
                commitDegradeUTRecord(jasDomain, errorList);
            } catch (Exception e) {
                TBSdkLog.e(TAG,
                        "[countFailAndDegradeDispatch] commit degrade errorList error --- " + e.toString());
            }
        }
    }

    /**
     * Counts one request toward the current window's total. Nothing happens when no statistics
     * object is configured.
     */
    public static void countTotal() {
        DispatchStatistics statistics = SDKConfig.getInstance().getDispatchStatistics();
        if (statistics != null) {
            statistics.incr();
        }
    }

    /**
     * commit UT record
     */
    private static void commitDegradeUTRecord(DispatchConfig jasDomain, String errorList) {
        // ut 上报，上报降级的请求地址
        // ut 页面标识
        String ut_page_MTOP_ACCS_Degrade = "Page_MTOP_ACCS_Degrade";
        // ut 事件ID
        int utEventId = 65113;
        // 降级事件码
        int degrade_event_code = 301;

        // The analytics record carries the fixed page name, event id and event code, a null arg2,
        // the degraded domain as arg3 and the error-code list as the extra field. The debug line
        // below mirrors this order.
        UTAdapter.commit(ut_page_MTOP_ACCS_Degrade, utEventId, Integer.valueOf(degrade_event_code), null, jasDomain.domain, errorList);
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            StringBuilder debugSB = new StringBuilder();
            debugSB.append("[commitDegradeUTRecord] ");
            debugSB.append("pageName=").append(ut_page_MTOP_ACCS_Degrade);
            debugSB.append(",eventId=").append(utEventId);
            debugSB.append(",arg1=").append(degrade_event_code);
            debugSB.append(",arg2= ");
            debugSB.append(",arg3=").append(jasDomain.domain);
            debugSB.append(",ext=").append(errorList);
            TBSdkLog.d(TAG, debugSB.toString());
        }
    }

}
