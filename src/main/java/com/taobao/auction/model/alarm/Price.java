/*
 * Plain MTOP data object describing a price: currency fields, several string parts and an amount
 * as a long.
 */
package com.taobao.auction.model.alarm;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Price implements IMTOPDataObject {
    public String currency;
    public String currencyCode;
    public String cent;
    public String centFactor;
    public long amount;
    public String displayUnit;
}
