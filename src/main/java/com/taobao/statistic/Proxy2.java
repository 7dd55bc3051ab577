/*
 * Client-side Binder proxy for TAAPService. sendEvent writes the interface token and the event
 * string, sends transaction code 1 to the remote binder, and returns the string reply.
 */
package com.taobao.statistic;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;


class Proxy2
  implements TAAPService
{
  private IBinder mRemote;

  Proxy2(IBinder remote)
  {
    this.mRemote = remote;
  }

  @Override
  public IBinder asBinder()
  {
    return this.mRemote;
  }

  @Override
  public String sendEvent(String event)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.taobao.statistic.TAAPService");
      data.writeString(event);
      this.mRemote.transact(1, data, reply, 0);
      // Rethrows any exception the remote side wrote, before the result is read.
      reply.readException();
      String result = reply.readString();
      return result;
    }
    finally
    {
      // Both parcels are recycled even when transact or readException throws.
      reply.recycle();
      data.recycle();
    }
  }
}
