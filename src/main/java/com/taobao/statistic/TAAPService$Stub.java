/*
 * Server-side Binder base for TAAPService: subclasses implement sendEvent, and onTransact unpacks
 * incoming calls for it. asInterface returns the local object when the binder lives in this
 * process. Otherwise it wraps the binder in Proxy2, which writes the same descriptor and code 1
 * that onTransact checks.
 */
package com.taobao.statistic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;


public abstract class TAAPService$Stub extends Binder
  implements TAAPService
{
  private static final String DESCRIPTOR = "com.taobao.statistic.TAAPService";
  static final int TRANSACTION_sendEvent = 1;

  public TAAPService$Stub()
  {
    attachInterface(this, "com.taobao.statistic.TAAPService");
  }

  public static TAAPService asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface localInterface = binder.queryLocalInterface("com.taobao.statistic.TAAPService");
    // A non-null local interface means caller and service share a process, so calls skip parceling
    // entirely.
    if ((localInterface != null) && ((localInterface instanceof TAAPService)))
      return (TAAPService)localInterface;
    return new Proxy2(binder);
  }

  @Override
  public IBinder asBinder()
  {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default:
      // Unknown codes go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    // interface descriptor query
    case 1598968902:
      reply.writeString("com.taobao.statistic.TAAPService");
      return true;
    // Code 1 falls out of the switch to the sendEvent handling below.
    case 1:
    }
    // Throws SecurityException if the caller's token does not match this descriptor.
    data.enforceInterface("com.taobao.statistic.TAAPService");
    String event = data.readString();
    String result = sendEvent(event);
    // The no-exception marker must come before the result, because Proxy2 calls readException
    // before readString.
    reply.writeNoException();
    reply.writeString(result);
    return true;
  }
}
