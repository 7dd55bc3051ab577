/*
 * Screen-size and dp-to-pixel helpers based on the display metrics of AppEnv's context.
 * getScreenSize copies width and height once into static fields. dipToPixels reads density on
 * every call and rounds by adding 0.5 before truncating, so 10 dp at density 2.75 gives 27.5 + 0.5
 * = 28. dipToPx and dip2px delegate to it.
 */
package com.taobao.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

import taobao.auction.base.env.AppEnv;

public class DensityUtil {
	private static int densityDpi;
	private static int screenWidth;
	private static int screenHeight;
	private static float density;
	private static DisplayMetrics displayMetrics;

	private static void initMetrics() {
		// Runs only once. Width and height are copied as ints at that moment, so getScreenSize
		// keeps returning those values afterwards.
		if (null == displayMetrics) {
			Context context = AppEnv.getContext();
			displayMetrics = context.getResources().getDisplayMetrics();
			densityDpi = displayMetrics.densityDpi;
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;
			density = displayMetrics.density;
		}
	}

	public static int[] getScreenSize() {
		initMetrics();
		return new int[] { screenWidth, screenHeight };

	}

	/**
	 * dp转换为px
	 */
	public static int dipToPixels(float dipValue) {
		Context context = AppEnv.getContext();
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * dp转成px (same rounding as dipToPixels)
	 */
	public static int dipToPx(float dip) {
		return dipToPixels(dip);
	}

	public static int dip2px(float dip) {
		return dipToPixels(dip);
	}

}
