/*
 * Stand-in for WindVane's stock contacts plugin (outside code): find {name} answers the phone
 * contacts whose name contains it, as {contacts: [{name, phone}]}, from the contacts provider
 * (an error without the contacts permission).
 */
package android.taobao.windvane.jsbridge.api;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class WVContacts extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"find".equals(action)) {
            return false;
        }
        try {
            String name = new JSONObject(params).optString("name");
            Cursor cursor = mContext.getContentResolver().query(Phone.CONTENT_URI,
                    new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, Phone.DISPLAY_NAME + " LIKE ?",
                    new String[]{"%" + name + "%"}, null);
            JSONArray contacts = new JSONArray();
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        contacts.put(new JSONObject().put("name", cursor.getString(0)).put("phone", cursor.getString(1)));
                    }
                } finally {
                    cursor.close();
                }
            }
            callback.success(new JSONObject().put("contacts", contacts).toString());
        } catch (Exception e) {
            callback.error("{\"ret\":\"HY_FAILED\"}");
        }
        return true;
    }
}
