/*
 * Response body for the base update check, pairing an availability flag with update details.
 */
package com.taobao.auction.component.update.mtl.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ResponseData  implements IMTOPDataObject {
    public boolean hasAvailableUpdate; //是否有可用升级
    /**
     * Starts as an empty object, so updateInfo is non-null unless it is replaced.
     */
    public ResponseUpdateInfo updateInfo = new ResponseUpdateInfo(); // get Base升级响应数据
}
