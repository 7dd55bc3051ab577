/*
 * Server side of ParcelableSslCallback: subclasses implement the four SSL calls. onTransact checks
 * the token, reads the arguments in the order the proxy wrote them, calls the method, then writes
 * the no-exception marker followed by any result. asInterface hands callers in the same process
 * the local object and wraps a remote binder in ParcelableSslCallback$Stub$Proxy.
 */
package anetwork.channel.aidl.ssl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ParcelableSslCallback$Stub extends Binder implements ParcelableSslCallback {
   private static final String DESCRIPTOR = "anetwork.channel.aidl.ssl.ParcelableSslCallback";
   static final int TRANSACTION_getPublicKey = 4;
   static final int TRANSACTION_getSslMode = 1;
   static final int TRANSACTION_putCertificate = 3;
   static final int TRANSACTION_setSslMode = 2;

   public ParcelableSslCallback$Stub() {
      // Registering under the descriptor is what makes queryLocalInterface in asInterface return
      // this object.
      this.attachInterface(this, "anetwork.channel.aidl.ssl.ParcelableSslCallback");
   }

   public static ParcelableSslCallback asInterface(IBinder iBinder) {
      if (iBinder == null) {
         return null;
      } else {
         IInterface queryLocalInterface = iBinder.queryLocalInterface("anetwork.channel.aidl.ssl.ParcelableSslCallback");
         return (ParcelableSslCallback)(queryLocalInterface != null && queryLocalInterface instanceof ParcelableSslCallback?(ParcelableSslCallback)queryLocalInterface:new ParcelableSslCallback$Stub$Proxy(iBinder));
      }
   }

   public IBinder asBinder() {
      return this;
   }

   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      boolean result;
      // This variable is reused for both the mode from code 1 and the putCertificate result from
      // code 3, and both go back as a plain int.
      int sslMode;
      switch(code) {
      case 1:
         data.enforceInterface("anetwork.channel.aidl.ssl.ParcelableSslCallback");
         sslMode = this.getSslMode();
         reply.writeNoException();
         reply.writeInt(sslMode);
         result = true;
         break;
      case 2:
         data.enforceInterface("anetwork.channel.aidl.ssl.ParcelableSslCallback");
         this.setSslMode(data.readInt());
         reply.writeNoException();
         result = true;
         break;
      case 3:
         data.enforceInterface("anetwork.channel.aidl.ssl.ParcelableSslCallback");
         // The byte array is read before the int, matching the proxy, which writes the certificate
         // and then the flag.
         sslMode = this.putCertificate(data.createByteArray(), data.readInt());
         reply.writeNoException();
         reply.writeInt(sslMode);
         result = true;
         break;
      case 4:
         data.enforceInterface("anetwork.channel.aidl.ssl.ParcelableSslCallback");
         ParcelableSslPublickey publickey = this.getPublicKey();
         reply.writeNoException();
         if(publickey != null) {
            reply.writeInt(1);
            // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the object as a
            // return value. The leading 1 written above tells the proxy that an object follows.
            publickey.writeToParcel(reply, 1);
         } else {
            reply.writeInt(0);
         }

         result = true;
         break;
      // This is the descriptor query: it is answered with the interface name and gets no token
      // check.
      case 1598968902:
         reply.writeString("anetwork.channel.aidl.ssl.ParcelableSslCallback");
         result = true;
         break;
      default:
         result = super.onTransact(code, data, reply, flags);
      }

      return result;
   }
}
