/*
 * Remote contract to get and set an int SSL mode, pass a certificate with an int flag, and fetch a
 * public key.
 */
package anetwork.channel.aidl.ssl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ParcelableSslCallback extends IInterface {
   int getSslMode() throws RemoteException;

   void setSslMode(int mode) throws RemoteException;

   int putCertificate(byte[] certificate, int flag) throws RemoteException;

   ParcelableSslPublickey getPublicKey() throws RemoteException;
}
