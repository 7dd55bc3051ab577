/*
 * Serializable reply from the device info report, holding only a public message string.
 */
package com.alipay.alideviceinfo.rpc.vo;

import java.io.Serializable;

public class DeviceInfoRes
    implements Serializable
{

    public String message;

    public DeviceInfoRes()
    {
    }
}
