/*
 * Carries a context and extras to patches, plus the callback set's array taken at construction;
 * later adds to the set do not change that array.
 */
package com.taobao.xposed;

import android.content.Context;

import java.util.HashMap;

public class PatchParam {

	public Context context;
	public HashMap<String, Object> extras;
	protected final Object[] callbacks;

	public PatchParam(ReadWriteSet<PatchCallback> callbacks) {
		this.callbacks = callbacks.toArray();
	}
}
