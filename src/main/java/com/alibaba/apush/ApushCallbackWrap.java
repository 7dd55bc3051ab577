/*
 * Pairs a string key with an ApushEventCallback, both fixed at construction and exposed only
 * through getters.
 */
package com.alibaba.apush;

public class ApushCallbackWrap {

	private String key;
	private ApushEventCallback callback;

	public ApushCallbackWrap(String key, ApushEventCallback callback) {
		this.key = key;
		this.callback = callback;
	}

	public String getKey() {
		return key;
	}

	public ApushEventCallback getCallback() {
		return callback;
	}
}
