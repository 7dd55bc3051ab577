/*
 * A push message text together with an int array named clrs.
 */
package com.taobao.auction.model.live2.apush;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MsgOverItem implements IMTOPDataObject {

    public int[] clrs;
    public String msg;

}
