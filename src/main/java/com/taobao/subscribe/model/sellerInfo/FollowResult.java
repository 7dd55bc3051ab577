/*
 * Response body shared by the follow and cancel-follow calls, carrying a single boolean result.
 */
package com.taobao.subscribe.model.sellerInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FollowResult implements IMTOPDataObject {

    public boolean result;
}
