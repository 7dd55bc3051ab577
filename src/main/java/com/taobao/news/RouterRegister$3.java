package com.taobao.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.news.ui.NewsEntranceActivity;
import com.taobao.pandora.lego.Router;

class RouterRegister$3
  implements Router.Render
{
  final RouterRegister register;
  
  RouterRegister$3(RouterRegister register)
  {
    this.register = register;
  }
  
  @Override
  public void render(Context context, Uri uri, Router.Callback callback)
  {
    // As with /main, the uri and callback are unused. Each call opens NewsEntranceActivity, which
    // adds its own list fragment.
    context.startActivity(new Intent(context, NewsEntranceActivity.class));
  }
}
