/*
 * A Router.Render added for the /main path; rendering starts MainActivity from the given context
 * and ignores the URI and callback.
 */
package com.taobao.personal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.pandora.lego.Router;

class RouterRegisterMainRender implements Router.Render {

	final RouterRegister routerRegister;
	RouterRegisterMainRender(RouterRegister routerRegister) {
		this.routerRegister = routerRegister;
	}
	
	@Override
	public void render(Context context, Uri uri, Router.Callback callback) {
		context.startActivity(new Intent(context, MainActivity.class));
	}
}
