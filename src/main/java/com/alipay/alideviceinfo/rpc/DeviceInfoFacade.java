/*
 * Declares the remote call that sends a DeviceInfoVO and returns a DeviceInfoRes, under the
 * operation name given in @OperationType.
 */
package com.alipay.alideviceinfo.rpc;

import com.ali.user.mobile.rpc.OperationType;
import com.alipay.alideviceinfo.rpc.vo.DeviceInfoRes;
import com.alipay.alideviceinfo.rpc.vo.DeviceInfoVO;

public abstract interface DeviceInfoFacade
{

    @OperationType(value="alipay.alideviceinfo.reportDeviceInfo")
    public abstract DeviceInfoRes reportDeviceInfo(DeviceInfoVO deviceinfovo);
}
