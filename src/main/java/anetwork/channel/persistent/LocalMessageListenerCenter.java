/*
 * Keeps one process-wide map from each MessageListener to a single ParcelableMsgListener wrapper,
 * so repeated lookups for the same listener return the same wrapper until removeListener drops it.
 * Both methods lock the shared map, and both ignore a null listener.
 */
package anetwork.channel.persistent;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.aidl.ParcelableMsgListener;
import anetwork.channel.aidl.adapter.ParcelableMsgListenerWrapper;

import java.util.HashMap;

import mtopsdk.common.util.TBSdkLog;

/**
 * 分发Message的监听器
 *
 */
 public class LocalMessageListenerCenter {
    /**
     * Shared by both methods and only touched under its own monitor; keys match by the listener's
     * equals and hashCode.
     */
    static HashMap<NetworkCallBack.MessageListener, ParcelableMsgListener> listenerMap = new HashMap<NetworkCallBack.MessageListener, ParcelableMsgListener>();

   private static final String TAG = "ANet.MessageListenerCenter";
    
     /**
      * 获取类型的监听器，如果不存在的话则返回一个新的
      * 
      * @param listener
      * @return
      */
    public static ParcelableMsgListener getParceableListener(NetworkCallBack.MessageListener listener) {
         if (listener == null) {
             return null;
         } else {
            synchronized (listenerMap) {
                ParcelableMsgListener parceableListener = listenerMap.get(listener);
                // On a miss a new wrapper is built and stored by the put below; on a hit the put
                // stores the same wrapper again.
                if (parceableListener == null) {
                    parceableListener = new ParcelableMsgListenerWrapper(listener);
                }
                TBSdkLog.i(TAG, "[getParceableListener]" + listenerMap);
                listenerMap.put(listener, parceableListener);
                return parceableListener;
            }
         }
     }
    
     /**
      * 移除监听器
      * 
      * @param callback
      */
     public static void removeListener(NetworkCallBack.MessageListener callback) {
         if (callback != null) {
            synchronized (listenerMap) {
                // Removing an unknown listener leaves the map unchanged; a later lookup for a
                // removed listener builds a new wrapper.
                listenerMap.remove(callback);
             }
         }
     }

}
