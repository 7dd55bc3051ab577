/*
 * Event carrying a scanned VIN string, set once and read by getVin.
 */
package com.taobao.common.event;

public class AppraisalVinScanEvent {

    private String vin;

    public AppraisalVinScanEvent(String vin) {
        this.vin = vin;
    }

    public String getVin() {
        return vin;
    }
}
