/*
 * Serializable request carrying a device id and a location string, both public and null until set.
 */
package com.alipay.alideviceinfo.rpc.vo;

import java.io.Serializable;

public class DeviceLocationVO implements Serializable {

	public String deviceId;
    public String location;

    public DeviceLocationVO()
    {
    }
}
