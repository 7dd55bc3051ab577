/*
 * One text line with its color values, listed inside a BidMsg.
 */
package com.taobao.live.model.live2.apush;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Msg implements IMTOPDataObject {
    public String txt;
    public int[] clrs;
}
