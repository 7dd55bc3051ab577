/*
 * Carries one VIN string, fixed by the constructor and read back through getVin.
 */
package com.taobao.auction.event;


public class AppraisalVinScanEvent {

    public AppraisalVinScanEvent(String vin) {
        this.vin = vin;
    }

    public String getVin() {
        return vin;
    }

    private String vin;
}
