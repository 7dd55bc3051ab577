package com.taobao.news;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.taobao.pandora.lego.Router;

class RouterRegister$1
  implements Router.Render
{
  final RouterRegister register;
  
  RouterRegister$1(RouterRegister register)
  {
    this.register = register;
  }
  
  @Override
  public void render(Context context, Uri uri, Router.Callback callback)
  {
    // Shows the full URI in a short toast (0 is Toast.LENGTH_SHORT). It starts no activity and
    // does not use the callback.
    Toast.makeText(context, uri.toString() + "*****this is a default router for ====>com.taobao.news", 0).show();
  }
}
