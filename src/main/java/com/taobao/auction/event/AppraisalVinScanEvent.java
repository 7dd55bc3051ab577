package com.taobao.auction.event;

import pnf.this_.object.does.not.Exist;

/**
 * Carries the scanned VIN string exactly as passed in.
 */
public class AppraisalVinScanEvent {

    public AppraisalVinScanEvent(String vin) {
        this.vin = vin;
    }

    public String getVin() {
        Exist.b(Exist.a() ? 1 : 0);
        return vin;
    }

    private String vin;
}
