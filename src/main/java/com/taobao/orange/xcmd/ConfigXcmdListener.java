/*
 * Receives configuration push commands as events and turns each into a CDN download for the
 * configuration center. onEvent logs the raw value and hands the work to a shared thread pool, so
 * the caller's thread never parses or downloads. The worker splits the value with parseValue into
 * an XcmdInfo. When both host and resource id are present, it builds an http URL and passes it,
 * with the md5, to ConfigCenter.loadFromCdn.
 */
package com.taobao.orange.xcmd;

import android.text.TextUtils;

import com.taobao.orange.ConfigCenter;
import com.taobao.orange.OThreadPoolExecutorFactory;
import com.taobao.orange.util.AndroidUtil;
import com.taobao.orange.util.OLog;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.xcommand.NewXcmdEvent;
import mtopsdk.mtop.xcommand.NewXcmdListener;

/**
 * 接收xcmd命令
 */
public class ConfigXcmdListener implements IMTOPDataObject, NewXcmdListener {
    private static final String TAG = "ConfigXcmdListener";
    private static final String XCMD_VALUE_SEPARATE = "&";

    /**
     * value为
     * cdn=&lt;host&gt;&amp;resourceId=&lt;id&gt;&amp;md5=&lt;md5&gt;
     *
     * @param event
     */
    @Override
    public void onEvent(final NewXcmdEvent event) {
        if (null == event) {
            OLog.d(TAG, "oXcmd null");
            return;
        }
        OLog.i(TAG, null, "onEvent", event.getValue());
        // Parsing and loading run on the pool thread; a Throwable raised there is caught and
        // logged below, so it ends only this one event.
        OThreadPoolExecutorFactory.getPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AndroidUtil.prepareWorkerThread();
                    String value = event.getValue();
                    XcmdInfo info = parseValue(value);
                    // Both cdn and resourceId must be non-empty to form a URL; a missing md5 still
                    // passes and is forwarded as null.
                    if (!TextUtils.isEmpty(info.cdn) && !TextUtils.isEmpty(info.resourceId)) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("http://").append(info.cdn).append("/").append(info.resourceId);
                        ConfigCenter.getInstance().loadFromCdn(builder.toString(), info.md5);
                    }
                } catch (Throwable e) {
                    OLog.e(TAG, "onEvent", e);
                }
            }
        });
    }

    /**
     * 分解xcmd信息
     *
     * @param value
     * @return 解析结果，value为空时为null
     */
    final XcmdInfo parseValue(String value) {
        XcmdInfo ooXcmdInfo = null;
        if (TextUtils.isEmpty(value)) {
            OLog.d(TAG, "parseValue value null");
        } else {
            // Fields are split on "&" only and no decoding is done, so a value cannot itself
            // contain "&".
            String[] values = value.split(XCMD_VALUE_SEPARATE);
            if (values != null) {
                ooXcmdInfo = new XcmdInfo();
                for (String param : values) {
                    if (param == null) {
                        continue;
                    }
                    int index = param.indexOf("=");
                    // Takes everything after the first "="; with no "=" indexOf gives -1 and the
                    // whole field becomes the value, e.g. "md5abc" sets md5 to "md5abc".
                    String v = param.substring(index + 1);
                    // Keys are matched by prefix, not equality, so a field like "cdnX=a" also sets
                    // cdn; when a key repeats, the last one wins.
                    if (param.startsWith("cdn")) {
                        ooXcmdInfo.cdn = v;
                    } else if (param.startsWith("md5")) {
                        ooXcmdInfo.md5 = v;
                    } else if (param.startsWith("resourceId")) {
                        ooXcmdInfo.resourceId = v;
                    }
                }
            }
        }
        return ooXcmdInfo;
    }

    static class XcmdInfo {
        public String cdn;
        public String resourceId;
        public String md5;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // Pairs are joined with no separator between them, e.g. "cdn=hresourceId=rmd5=m".
            builder.append("cdn").append("=").append(cdn).append("resourceId").append("=").append(resourceId).append("md5").append("=").append(md5);
            return builder.toString();
        }
    }
}
