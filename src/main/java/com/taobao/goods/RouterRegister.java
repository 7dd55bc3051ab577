/*
 * Registers the "com.taobao.goods" host with Dns and adds renders for its paths. The router's base
 * render only shows a toast with the URI. "/main" starts MainActivity, and "/previewhistory"
 * starts PreviewHistoryActivity with a date extra. Each call to registerRoutes builds a new
 * Router.
 */
package com.taobao.goods;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.taobao.goods.activity.PreviewHistoryActivity;
import com.taobao.pandora.lego.Dns;
import com.taobao.pandora.lego.Router;

import java.text.SimpleDateFormat;
import java.util.Date;

import taobao.auction.base.util.StringUtil;

public class RouterRegister {
	
	public void registerRoutes() {
		Router simpleRouter = new Router(new Router.Render() {
			@Override
			public void render(Context context, Uri data, Router.Callback callback) {
				Toast.makeText(context, data.toString() + "*****this is a default router for ====>com.taobao.goods", Toast.LENGTH_SHORT).show();
		}
			});
		
		Dns.register("com.taobao.goods", simpleRouter);
		
		simpleRouter.addRender("/main", new Router.Render(){
			@Override
			public void render(Context context, Uri data, Router.Callback callback) {
				Intent intent = new Intent(context, MainActivity.class);
				
				context.startActivity(intent);
			}
		});

		simpleRouter.addRender("/previewhistory", new Router.Render(){
			@Override
			public void render(Context context, Uri data, Router.Callback callback) {
				// The data may be null, and then the date counts as blank.
				String date = null;
				if(null != data){
					date = data.getQueryParameter("date");
				}
				
				Intent intent = new Intent(context, PreviewHistoryActivity.class);
				// A blank or missing date defaults to tomorrow: now plus 86400 × 1000 ms (24
				// hours), formatted yyyy-MM-dd in the default time zone, so a call late on a
				// month's last day sends the next month's first day.
				if (StringUtil.isBlank(date)) {
					SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
					Date dateRaw = new Date();
					dateRaw = new Date(dateRaw.getTime() + 86400 * 1000);
					date = formater.format(dateRaw);
					intent.putExtra("date", date);
				} else {
					intent.putExtra("date", date);
				}

				context.startActivity(intent);
			}
		});
	}
}
