/*
 * Serializable record of one CDMA cell; the gatherer fills the system, network and base-station
 * ids and sets cellId to -1.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import java.io.Serializable;

public class CDMAInfo implements Serializable {

    private static final long serialVersionUID = -2609536746324275921L;

    public int                cellId;
    public int                systemId;
    public int                networkId;
    public int                baseStationId;

}
