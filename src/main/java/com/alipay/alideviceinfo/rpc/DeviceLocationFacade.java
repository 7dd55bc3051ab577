/*
 * Declares the remote call that reports a DeviceLocationVO and returns a DeviceLocationRes, under
 * the operation name given in @OperationType.
 */
package com.alipay.alideviceinfo.rpc;

import com.ali.user.mobile.rpc.OperationType;
import com.alipay.alideviceinfo.rpc.vo.DeviceLocationRes;
import com.alipay.alideviceinfo.rpc.vo.DeviceLocationVO;

public abstract interface DeviceLocationFacade
{

    @OperationType(value="alipay.alideviceinfo.reportDeviceLocation")
    public abstract DeviceLocationRes reportDeviceLocation(DeviceLocationVO devicelocationvo);
}
