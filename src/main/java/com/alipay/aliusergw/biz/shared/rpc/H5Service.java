/*
 * Declares one remote call that sends an H5UrlReq and returns an H5UrlRes, under the operation
 * name given in @OperationType.
 */
package com.alipay.aliusergw.biz.shared.rpc;

import com.ali.user.mobile.rpc.OperationType;
import com.alipay.aliusergw.biz.shared.processer.common.vo.H5UrlReq;
import com.alipay.aliusergw.biz.shared.processer.common.vo.H5UrlRes;

public abstract interface H5Service
{

    @OperationType(value="ali.user.gw.common.h5url")
    public abstract H5UrlRes fetchH5Url(H5UrlReq h5urlreq);
}
