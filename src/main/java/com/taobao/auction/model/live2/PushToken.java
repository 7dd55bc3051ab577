/*
 * Reply that holds a single push token string.
 */
package com.taobao.auction.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PushToken implements IMTOPDataObject {

    public String token;
}
