/*
 * Entry of Foregift.applyAuctions pairing an album number with an item id.
 */
package com.taobao.live.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 保证金支持的item
 */

public class ForegiftItem implements IMTOPDataObject {

    public String pno;//专场编号
    public long id;//拍品ID
}
