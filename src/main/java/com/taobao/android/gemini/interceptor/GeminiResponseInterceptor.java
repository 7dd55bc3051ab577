/*
 * Reads an AB-test header and a switch header from network response headers and hands each
 * non-blank first value to the shared Gemini instance, typed as Variable or Switch. The literal
 * value v=0 goes to methodWithTimeAndVersionControl with true, and any other value goes to
 * startFetchRemote. The AB-test header is handled before the switch header.
 */
package com.taobao.android.gemini.interceptor;

import com.taobao.android.gemini.Gemini;
import com.taobao.android.gemini.GeminiType;
import com.taobao.android.gemini.StringUtils;

import java.util.List;
import java.util.Map;

public class GeminiResponseInterceptor {

    private static final String ABTEST_HEADER_KEY = "MTOP-X-WopABTest";
    private static final String ABTEST_HEADER_KEY_LOWERCASE = "mtop-x-wopabtest";

    private static final String SWITCH_HEADER_KEY = "MTOP-X-WopSwitch";
    private static final String SWITCH_HEADER_KEY_LOWERCASE = "mtop-x-wopswitch";

    private static final String HEADER_RULE_NONE = "v=0";


    private static GeminiResponseInterceptor responseInterceptor = null;

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static GeminiResponseInterceptor getInstance() {
        if (null == responseInterceptor) {
            responseInterceptor = new GeminiResponseInterceptor();
        }
        return responseInterceptor;
    }

    public void interceptor(Map<String, List<String>> headers) {
        // Any failure, including a null headers map, is caught and printed; a failure while
        // handling the AB-test header also skips the switch header.
        try {
            // The exact-case key is tried first and the lowercase key only when that lookup gives
            // null, so a header stored under either spelling is found.
            List<String> abtestHeadList = headers.get(ABTEST_HEADER_KEY);
            if (null == abtestHeadList) {
                abtestHeadList = headers.get(ABTEST_HEADER_KEY_LOWERCASE);
            }
            // Only the first header value is used; a missing or empty list yields null, which the
            // blank check then skips.
            String abtestJson = getArrayIndex(abtestHeadList, 0);
            GeminiType abTestType = GeminiType.Variable;
            if (StringUtils.isNotBlank(abtestJson)) {
                Gemini gemini = Gemini.getInstance();
                if (StringUtils.isEquals(HEADER_RULE_NONE, abtestJson)) {
                    gemini.methodWithTimeAndVersionControl(abtestJson, abTestType, true);
                } else {
                    gemini.startFetchRemote(abtestJson, abTestType);
                }
            }
            List<String> geminiSwitch = headers.get(SWITCH_HEADER_KEY);
            if (null == geminiSwitch) {
                geminiSwitch = headers.get(SWITCH_HEADER_KEY_LOWERCASE);
            }
            String geminiSwitchJson = getArrayIndex(geminiSwitch, 0);
            if (StringUtils.isNotBlank(geminiSwitchJson)) {
                Gemini gemini = Gemini.getInstance();
                GeminiType geminiType = GeminiType.Switch;
                if (StringUtils.isEquals(HEADER_RULE_NONE, geminiSwitchJson)) {
                    gemini.methodWithTimeAndVersionControl(geminiSwitchJson, geminiType, true);
                } else {
                    gemini.startFetchRemote(geminiSwitchJson, geminiType);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Returns null for a null or empty list or a position past the end.
     */
    private <T> T getArrayIndex(List<T> array, int position) {
        if (null == array || array.isEmpty() || position >= array.size()) {
            return null;
        }
        return array.get(position);
    }

}
