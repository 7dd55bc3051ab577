/*
 * Server side of ParcelablePersistentRetryHandler: subclasses implement getRetryUrl, and
 * onTransact unpacks code 1, calls it and writes the string back after the no-exception marker.
 * asInterface returns the local object within one process and a proxy otherwise, so callers use
 * the same interface either way.
 */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ParcelablePersistentRetryHandler$Stub extends Binder implements ParcelablePersistentRetryHandler {
   private static final String DESCRIPTOR = "anetwork.channel.aidl.ParcelablePersistentRetryHandler";
   static final int TRANSACTION_getRetryUrl = 1;

   public ParcelablePersistentRetryHandler$Stub() {
      // Attaching under the descriptor is what lets asInterface return this object directly
      // instead of a proxy.
      this.attachInterface(this, "anetwork.channel.aidl.ParcelablePersistentRetryHandler");
   }

   public static ParcelablePersistentRetryHandler asInterface(IBinder iBinder) {
      if (iBinder == null) {
         return null;
      } else {
         IInterface queryLocalInterface = iBinder.queryLocalInterface("anetwork.channel.aidl.ParcelablePersistentRetryHandler");
         return queryLocalInterface != null && queryLocalInterface instanceof ParcelablePersistentRetryHandler?(ParcelablePersistentRetryHandler)queryLocalInterface:new ParcelablePersistentRetryHandler$Stub$Proxy(iBinder);
      }
   }

   public IBinder asBinder() {
      return this;
   }

   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      boolean result;
      switch(code) {
      case 1:
         data.enforceInterface("anetwork.channel.aidl.ParcelablePersistentRetryHandler");
         String retryUrl = this.getRetryUrl();
         // The no-exception marker must come before the string, because the proxy calls
         // readException before readString.
         reply.writeNoException();
         reply.writeString(retryUrl);
         result = true;
         break;
      // This is the descriptor query: it replies with the interface name and does not check a
      // token.
      case 1598968902:
         reply.writeString("anetwork.channel.aidl.ParcelablePersistentRetryHandler");
         result = true;
         break;
      default:
         result = super.onTransact(code, data, reply, flags);
      }

      return result;
   }
}
