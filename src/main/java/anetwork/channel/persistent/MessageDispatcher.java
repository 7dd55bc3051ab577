/*
 * Receives the raw data of a persistent stream, parses each chunk as a JSON array of message
 * objects, and passes each object's JSON text to the listeners that RemoteMessageListenerCenter
 * returns for its "mt" value and then to those returned for "ALL". A response code of 405, 403 or
 * 500 sets a static flag that stops every later chunk from being dispatched by any instance, and
 * nothing in this class clears it.
 */
package anetwork.channel.persistent;

import android.os.RemoteException;
import android.text.TextUtils;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.aidl.ParcelableMsgListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地分发netmessage的监听器
 */
 public class MessageDispatcher implements NetworkCallBack.ProgressListener, NetworkCallBack.ResponseCodeListener {

    private String TAG = "ANet.MessageDispatcher";
    /**
     * Only membership matters here, because onResponseCode checks containsKey.
     */
    private static Map<Integer, Integer> errorCodeMap = new HashMap<Integer, Integer>();

    static {
        errorCodeMap.put(405, 405);
        errorCodeMap.put(403, 403);
        errorCodeMap.put(500, 500);
    }

    /**
     * Static, so one blocking response code stops dispatch for every dispatcher in the process.
     */
    private static boolean errorFlag = false;

    public MessageDispatcher() {

    }

    @Override
   public void onDataReceived(NetworkEvent.ProgressEvent event, Object context) {
        TBSdkLog.d(TAG, "msg event=" + event.toString());
        // Decodes the bytes with the platform default charset.
        String message = new String(event.getBytedata());
        // Drops empty payloads, payloads whose reported size is exactly 2, and every payload after
        // a blocking response code.
        if (!TextUtils.isEmpty(message) && event.getSize() != 2 && !errorFlag) {
            onHandlerMessageSuccess(message);
        }

     }

     @Override
   public boolean onResponseCode(int code, Map<String, List<String>> header, Object obj) {
        // Returns true only for the three listed codes; a 404, for example, returns false and
        // leaves the flag untouched.
        if (errorCodeMap.containsKey(code)) {
            errorFlag = true;
            return true;
         }

        return false;
    }

    public void onHandlerMessageSuccess(String message) {
        try {
            JSONArray jsoArrayMessage = new JSONArray(message);
            int messageSize = jsoArrayMessage.length();
            if (messageSize >= 0) {
                TBSdkLog.d(TAG, "onHandlerMessageSuccess data=" + message);
             }
            if (jsoArrayMessage.length() > 0) {
                String mt = null;
                for (int i = 0; i < messageSize; i++) {
                     // getJSONObject throws JSONException for an element that is not an object,
                     // and the outer catch then ends processing of the rest of the array.
                     JSONObject jsoObjectMessage = jsoArrayMessage.getJSONObject(i);
                     if (jsoObjectMessage != null) {
                         try {
                            mt = jsoObjectMessage.getString("mt");
                         } catch (Throwable e) {
                         }
                        // Each element is re-serialized on its own, so listeners get one message
                        // object rather than the whole array.
                        onHandleMessage(mt, jsoObjectMessage.toString());
                     }
                }
             }
        } catch (JSONException e) {
            TBSdkLog.e(TAG, "handlerMessage", e);
         }
     }

    /**
     * 处理消息
     *
     * @param mt
     * @param body
     */
     private void onHandleMessage(String mt, String body) {
         // Any failure from a lookup or a listener is swallowed, so one bad message does not stop
         // the loop over the array.
         try {
            // 分发数据
            dispathcerMsg(RemoteMessageListenerCenter.getUserListenerList(mt), body);
            // 进行all分发
            dispathcerMsg(RemoteMessageListenerCenter.getUserListenerList("ALL"), body);

         } catch (Throwable e) {
         }

    }

    /**
     * 消息分发
     *
     * @param barses
     * @param body
     */
    private void dispathcerMsg(ArrayList<ParcelableMsgListener> barses, String body) {
         // 分发数据
        if (barses == null || barses.isEmpty()) {
            // A null or empty list from the lookup simply means no listener gets the message.
            return;
         }
        for (int i = 0; i < barses.size(); i++) {
             try {
                // A RemoteException from one listener is ignored, so the remaining listeners still
                // receive the body.
                barses.get(i).onMsg(body);
             } catch (RemoteException e) {

             }
        }

     }
}
