/*
 * Serializable record of one GSM cell: operator codes, area and cell ids, and signal level, which
 * is -1 for the serving cell.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import java.io.Serializable;

public class GSMInfo implements Serializable {

    private static final long serialVersionUID = 1163575761769450434L;

    public int                rssi;
    public int                lac;
    public int                cid;
    public int                mcc;
    public int                mnc;

}
