/*
 * Converts dp to pixels and reads screen width from the context captured when the class loads;
 * dpToPx rounds, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
 */
package com.taobao.common.util;

import android.content.Context;

import taobao.auction.base.env.AppEnv;

public class dp2px {
	
	private static Context context = AppEnv.getContext();

	public static int dpToPx(float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	public static int getScreenWidth(){
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
