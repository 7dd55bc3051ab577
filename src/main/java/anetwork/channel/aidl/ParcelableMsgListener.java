/*
 * Callback contract used across processes: it delivers string messages and compares listeners
 * remotely.
 */
package anetwork.channel.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ParcelableMsgListener extends IInterface {
   void onMsg(String message) throws RemoteException;

   boolean equalListener(ParcelableMsgListener listener) throws RemoteException;
}
