/*
 * Init payload with the deposit-paid flag and a loop time value.
 */
package com.taobao.auction.model.live;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class InitInfo implements IMTOPDataObject {
    public boolean paidForegift;//是否缴纳保证金
    public long loopTime;
}
