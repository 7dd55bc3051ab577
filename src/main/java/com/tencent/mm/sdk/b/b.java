/*
 * Gates Android logging on the shared level: d writes through Log.i when it is at most 2, e
 * through Log.d at most 1, and f through Log.e at most 4.
 */
package com.tencent.mm.sdk.b;

import android.util.Log;


final class b implements a.a_2 {

	@Override
	public final int b() {
		return a.level;
	}

	@Override
	public final void d(String tag, String content) {
		if (a.level <= 2) {
			Log.i(tag, content);
		}
	}

	@Override
	public final void e(String tag, String content) {
		if (a.level <= 1) {
			Log.d(tag, content);
		}
	}

	@Override
	public final void f(String tag, String content) {
		if (a.level <= 4) {
			Log.e(tag, content);
		}
	}
}
