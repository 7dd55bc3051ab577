/*
 * Holds a listener and an enabled flag for appraisal businesses; AppraisalPendingCountBusiness
 * uses the flag to keep a single refresh running.
 */
package com.taobao.appraisal.business;

import com.taobao.common.business.PMBusinessListener;

/**
 * BaseAppraisalBusiness
 */
public abstract class BaseAppraisalBusiness {

	private PMBusinessListener listener;
	/**
	 * Volatile so that a change made on a background thread is seen by the thread that calls
	 * isEnabled; it starts out true.
	 */
	private volatile boolean enabled = true;

	/**
	 * 是否可以进入
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * 设置是否可以进入
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 设置监听器
	 */
	public void setListener(PMBusinessListener listener) {
		this.listener = listener;
	}

	/**
	 * 获取监听器
	 */
	public PMBusinessListener getListener() {
		return listener;
	}

}
