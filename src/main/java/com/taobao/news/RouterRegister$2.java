package com.taobao.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.pandora.lego.Router;

class RouterRegister$2
  implements Router.Render
{
  final RouterRegister register;
  
  RouterRegister$2(RouterRegister register)
  {
    this.register = register;
  }
  
  @Override
  public void render(Context context, Uri uri, Router.Callback callback)
  {
    // The uri and callback are unused, so every call starts MainActivity through an explicit
    // intent.
    context.startActivity(new Intent(context, MainActivity.class));
  }
}
