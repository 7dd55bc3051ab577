/*
 * Serializable reply from the device location report, with no fields.
 */
package com.alipay.alideviceinfo.rpc.vo;

import java.io.Serializable;

public class DeviceLocationRes
    implements Serializable
{

    public DeviceLocationRes()
    {
    }
}
