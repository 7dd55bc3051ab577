/*
 * Callback that receives response bytes, headers, a status code and a lock object.
 */
package android.taobao.windvane.connect;

import android.taobao.windvane.thread.LockObject;

import java.util.Map;

public abstract interface WebListenerEx
{
  public abstract void onResult(byte[] data, Map<String, String> headers, int code, LockObject lock);
}
