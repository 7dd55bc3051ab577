/*
 * Registers a router under the "com.taobao.news" key and binds two paths to screen launches.
 * registerRoutes builds the Router around a fallback render, passes it to Dns.register, then adds
 * "/main" (opens MainActivity) and "/ui/NewsEntranceActivity" (opens NewsEntranceActivity). Each
 * render stores the RouterRegister it was built with, but none of them reads it.
 */
package com.taobao.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.taobao.news.ui.NewsEntranceActivity;
import com.taobao.pandora.lego.Dns;
import com.taobao.pandora.lego.Router;

public class RouterRegister {

    public void registerRoutes() {
        // The Router is built with the toast render from DefaultRender and registered before
        // any path render is added.
        Router router = new Router(new DefaultRender(this));
        Dns.register("com.taobao.news", router);

        router.addRender("/main", new MainRender(this));

        router.addRender("/ui/NewsEntranceActivity", new NewsEntranceRender(this));

    }

    /**
     * Fallback render given to the Router constructor rather than through addRender.
     */
    private static class DefaultRender
      implements Router.Render
    {
      final RouterRegister register;
  
      DefaultRender(RouterRegister register)
      {
        this.register = register;
      }
  
      @Override
      public void render(Context context, Uri uri, Router.Callback callback)
      {
        // Shows the full URI in a short toast. It starts no activity and
        // does not use the callback.
        Toast.makeText(context, uri.toString() + "*****this is a default router for ====>com.taobao.news", Toast.LENGTH_SHORT).show();
      }
    }

    /**
     * Starts MainActivity for "/main" with a plain explicit intent, ignoring the URI's query and
     * the callback.
     */
    private static class MainRender
      implements Router.Render
    {
      final RouterRegister register;
  
      MainRender(RouterRegister register)
      {
        this.register = register;
      }
  
      @Override
      public void render(Context context, Uri uri, Router.Callback callback)
      {
        context.startActivity(new Intent(context, MainActivity.class));
      }
    }

    /**
     * Opens the news list screen for "/ui/NewsEntranceActivity"; like MainRender, it never calls
     * the callback.
     */
    private static class NewsEntranceRender
      implements Router.Render
    {
      final RouterRegister register;
  
      NewsEntranceRender(RouterRegister register)
      {
        this.register = register;
      }
  
      @Override
      public void render(Context context, Uri uri, Router.Callback callback)
      {
        context.startActivity(new Intent(context, NewsEntranceActivity.class));
      }
    }
}
