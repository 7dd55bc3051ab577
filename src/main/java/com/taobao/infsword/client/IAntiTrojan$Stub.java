/*
 * Lazily creates one shared AntiTrojanImpl, caches it as the IAntiTrojan instance, and forwards
 * init calls to that cached object.
 */
package com.taobao.infsword.client;

import android.content.Context;


public class IAntiTrojan$Stub
  implements IAntiTrojan
{
  private static IAntiTrojan instance = null;

  private IAntiTrojan$Stub()
  {
  }

  public static IAntiTrojan createInstance()
  {
    if (instance == null) {
      instance = new AntiTrojanImpl();
    }

    return instance;
  }

  @Override
  public void init(Context context, String first, String second)
  {
    instance.init(context, first, second);
  }
}
