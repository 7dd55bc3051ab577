/*
 * Client side of ParcelablePersistentRetryHandler: getRetryUrl sends a call with no arguments
 * under code 1 and reads back the returned string, which may be null. The token and the code must
 * match ParcelablePersistentRetryHandler$Stub.onTransact.
 */
package anetwork.channel.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ParcelablePersistentRetryHandler$Stub$Proxy implements ParcelablePersistentRetryHandler {
   private IBinder mRemote;

   ParcelablePersistentRetryHandler$Stub$Proxy(IBinder iBinder) {
      this.mRemote = iBinder;
   }

   public IBinder asBinder() {
      return this.mRemote;
   }

   public String getInterfaceDescriptor() {
      return "anetwork.channel.aidl.ParcelablePersistentRetryHandler";
   }

   public String getRetryUrl() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      String retryUrl;
      try {
         data.writeInterfaceToken("anetwork.channel.aidl.ParcelablePersistentRetryHandler");
         this.mRemote.transact(1, data, reply, 0);
         // A remote exception is rethrown here, so readString below runs only on a reply without
         // an error.
         reply.readException();
         retryUrl = reply.readString();
      } finally {
         reply.recycle();
         data.recycle();
      }

      return retryUrl;
   }
}
