/*
 * Response body holding the token string that PushTokenManager calls return.
 */
package com.taobao.live.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PushToken implements IMTOPDataObject {
    public String token;
}
