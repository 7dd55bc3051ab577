/*
 * A CacheCenter.Render registered under com.taobao.personal.main; each createFragment call returns
 * a new MyFragment, so callers never share an instance.
 */
package com.taobao.personal;

import android.support.v4.app.Fragment;

import com.taobao.pandora.lego.CacheCenter;
import com.taobao.personal.fragment.MyFragment;

class RouterRegisterFragmentRender implements CacheCenter.Render {

	final RouterRegister routerRegister;

	RouterRegisterFragmentRender(RouterRegister routerRegister) {
		this.routerRegister = routerRegister;
	}

	@Override
	public Fragment createFragment() {
		return new MyFragment();
	}

}
