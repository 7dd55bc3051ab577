/*
 * Serializable snapshot combining a position fix with the radio environment. Numeric fields stay
 * 0.0 when there is no fix, and a list is null if building it failed.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import java.io.Serializable;
import java.util.List;

public class Location implements Serializable {
	
    private static final long serialVersionUID = -3281452084459821133L;

    public double  longitude;

    public double  latitude;

    public double  altitude;
    
    public double  bearing;
    
    public double  accuracy;
    
    public double  speed;

    public List<GSMInfo>     gsmInfos;

    public List<WifiInfo>    wifiInfos;
    
    public List<CDMAInfo>    cdmaInfos;


}
