/*
 * Client side of ParcelableSslCallback: each method writes the interface token and any arguments,
 * sends a two-way transaction under a fixed code, then rethrows any remote exception before
 * reading its result. Codes 1 to 4 map to getSslMode, setSslMode, putCertificate and getPublicKey,
 * matching ParcelableSslCallback$Stub.onTransact. Each Parcel is recycled in a finally block, so
 * both return to the pool even when transact or readException throws.
 */
package anetwork.channel.aidl.ssl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ParcelableSslCallback$Stub$Proxy implements ParcelableSslCallback {
   private IBinder mRemote;

   ParcelableSslCallback$Stub$Proxy(IBinder iBinder) {
      this.mRemote = iBinder;
   }

   public IBinder asBinder() {
      return this.mRemote;
   }

   public String getInterfaceDescriptor() {
      return "anetwork.channel.aidl.ssl.ParcelableSslCallback";
   }

   public int getSslMode() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      int mode;
      try {
         data.writeInterfaceToken("anetwork.channel.aidl.ssl.ParcelableSslCallback");
         this.mRemote.transact(1, data, reply, 0);
         reply.readException();
         mode = reply.readInt();
      } finally {
         reply.recycle();
         data.recycle();
      }

      return mode;
   }

   public void setSslMode(int i) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("anetwork.channel.aidl.ssl.ParcelableSslCallback");
         data.writeInt(i);
         this.mRemote.transact(2, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   public int putCertificate(byte[] certificate, int i) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("anetwork.channel.aidl.ssl.ParcelableSslCallback");
         // The certificate is written before the int, and the stub reads them back in that same
         // order.
         data.writeByteArray(certificate);
         data.writeInt(i);
         this.mRemote.transact(3, data, reply, 0);
         reply.readException();
         return reply.readInt();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   public ParcelableSslPublickey getPublicKey() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("anetwork.channel.aidl.ssl.ParcelableSslCallback");
         this.mRemote.transact(4, data, reply, 0);
         reply.readException();
         // A leading int marks whether an object follows: 0 means the remote returned null, and
         // any other value means a ParcelableSslPublickey follows and is rebuilt through its
         // CREATOR.
         return 0 != reply.readInt()?ParcelableSslPublickey.CREATOR.createFromParcel(reply):null;
      } finally {
         reply.recycle();
         data.recycle();
      }
   }
}
