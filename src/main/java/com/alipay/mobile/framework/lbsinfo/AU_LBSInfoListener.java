/*
 * Callback through which the gatherer hands each built Location snapshot to subscribers.
 */
package com.alipay.mobile.framework.lbsinfo;

import com.alipay.mobilelbs.common.service.facade.vo.Location;

public interface AU_LBSInfoListener {

	/**
	 * 有新的定位信息回调
	 */
	public void onLocationUpdate(final Location location, boolean isCacheBypass);
}
