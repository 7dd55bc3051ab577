/*
 * A Router.Render handed to the Router constructor in RouterRegister; rendering a URI just shows a
 * short toast of that URI plus a fixed suffix and ignores the callback.
 */
package com.taobao.personal;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.taobao.pandora.lego.Router;

class RouterRegisterDefaultRender implements Router.Render {

	final RouterRegister routerRegister;
	RouterRegisterDefaultRender(RouterRegister routerRegister) {
		this.routerRegister = routerRegister;
	}
	
	@Override
	public void render(Context context, Uri uri, Router.Callback callback) {
		Toast.makeText(context, uri.toString() + "*****this is a default router for ====>com.taobao.personal", Toast.LENGTH_SHORT).show();
	}
}
