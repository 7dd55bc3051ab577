/*
 * Server side of ParcelableMsgListener: a Binder that concrete listeners extend, which unpacks
 * incoming transactions and calls their onMsg and equalListener. asInterface gives callers either
 * the local object, when the binder lives in the same process, or a proxy that marshals each call
 * back into onTransact here.
 */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ParcelableMsgListener$Stub extends Binder implements ParcelableMsgListener {
   private static final String DESCRIPTOR = "anetwork.channel.aidl.ParcelableMsgListener";
   static final int TRANSACTION_equalListener = 2;
   static final int TRANSACTION_onMsg = 1;

   public ParcelableMsgListener$Stub() {
      // Registering this object under the descriptor lets queryLocalInterface in asInterface find
      // it, so callers in the same process skip parceling.
      this.attachInterface(this, "anetwork.channel.aidl.ParcelableMsgListener");
   }

   public static ParcelableMsgListener asInterface(IBinder iBinder) {
      if (iBinder == null) {
         return null;
      } else {
         IInterface queryLocalInterface = iBinder.queryLocalInterface("anetwork.channel.aidl.ParcelableMsgListener");
         // If no local interface of the right type is found, the binder is treated as remote and
         // wrapped in a proxy.
         return queryLocalInterface != null && queryLocalInterface instanceof ParcelableMsgListener?(ParcelableMsgListener)queryLocalInterface:new ParcelableMsgListener$Stub$Proxy(iBinder);
      }
   }

   public IBinder asBinder() {
      return this;
   }

   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      boolean result;
      switch(code) {
      case 1:
         data.enforceInterface("anetwork.channel.aidl.ParcelableMsgListener");
         this.onMsg(data.readString());
         reply.writeNoException();
         result = true;
         break;
      case 2:
         data.enforceInterface("anetwork.channel.aidl.ParcelableMsgListener");
         boolean equalListener = this.equalListener(ParcelableMsgListener$Stub.asInterface(data.readStrongBinder()));
         reply.writeNoException();
         // The boolean travels as an int, 1 for true and 0 for false, and the proxy treats any
         // nonzero value as true.
         reply.writeInt(equalListener?1:0);
         result = true;
         break;
      // This code gets no token check; it only answers with the descriptor string, so the peer can
      // identify the interface.
      case 1598968902:
         reply.writeString("anetwork.channel.aidl.ParcelableMsgListener");
         result = true;
         break;
      default:
         result = super.onTransact(code, data, reply, flags);
      }

      return result;
   }
}
