/*
 * Response body carrying one boolean result, which unSubscribe returns for its calls.
 */
package com.taobao.auction.model.alarm;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubscribeResponse implements IMTOPDataObject{
    public boolean result;
}
