/*
 * Remote contract whose single call returns a retry URL string.
 */
package anetwork.channel.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ParcelablePersistentRetryHandler extends IInterface {
   String getRetryUrl() throws RemoteException;
}
