/*
 * Serializable record of one access point: BSSID, SSID and signal level, from a scan or the
 * connection.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import java.io.Serializable;

public class WifiInfo implements Serializable {

    private static final long serialVersionUID = 3474092871723143332L;

    public String             bssid;

    public String             ssid;

    public int                rssi;

}
