/*
 * Contract for initializing, checking downloaded bodies with headers, and judging URLs.
 */
package android.taobao.windvane.cache;

import java.util.Map;

public interface WVURLSecurityHandler {

	public void init();

	public boolean verifyData(byte[] body, Map<String, String> headers);

	public boolean isSafeUrl(String url);

}
