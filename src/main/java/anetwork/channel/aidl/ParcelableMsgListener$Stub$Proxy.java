/*
 * Client side of the ParcelableMsgListener binder interface. Each call writes the interface token
 * and its arguments into pooled Parcels, sends them to the remote binder under a fixed code, then
 * rethrows any remote exception before reading a result. The codes and the order of the arguments
 * must match the switch in ParcelableMsgListener$Stub.onTransact.
 */
package anetwork.channel.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ParcelableMsgListener$Stub$Proxy implements ParcelableMsgListener {
   private IBinder mRemote;

   ParcelableMsgListener$Stub$Proxy(IBinder iBinder) {
      this.mRemote = iBinder;
   }

   public IBinder asBinder() {
      return this.mRemote;
   }

   public String getInterfaceDescriptor() {
      return "anetwork.channel.aidl.ParcelableMsgListener";
   }

   public void onMsg(String str) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("anetwork.channel.aidl.ParcelableMsgListener");
         data.writeString(str);
         // Code 1 with flags 0 is a two-way call, so this blocks until the remote onMsg returns.
         this.mRemote.transact(1, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   public boolean equalListener(ParcelableMsgListener parcelableMsgListener) throws RemoteException {
      boolean z = false;
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("anetwork.channel.aidl.ParcelableMsgListener");
         IBinder iBinder = null;
         if (parcelableMsgListener != null) {
            iBinder = parcelableMsgListener.asBinder();
         }
         // A null listener is sent as a null binder, and the receiving stub turns it back into
         // null through asInterface.
         data.writeStrongBinder(iBinder);
         this.mRemote.transact(2, data, reply, 0);
         reply.readException();
         if (0 != reply.readInt()) {
            z = true;
         }
         return z;
      } finally {
         reply.recycle();
         data.recycle();
      }
   }
}
