/*
 * Stand-in for WindVane's bridge result (outside code): named values that go back to the page
 * as one JSON object.
 */
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class WVResult {
    private final JSONObject data = new JSONObject();

    public void addData(String key, String value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            // a null key: nothing to add
        }
    }

    public String toJsonString() {
        return data.toString();
    }
}
