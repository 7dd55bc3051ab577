/*
 * Data object for a user's album application, found in Foregift.applyAlbum.
 */
package com.taobao.live.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 申请送拍专场
 */

public class ApplyAlbum implements IMTOPDataObject {

    public String pno;//送拍专场申请编号
    public long id;//送拍专场商品的id
    public long totalForegift;//专场总保证金
    public long avaliableForegift;//专场总的可用保证金
    public long affectForegift;//本次申请的费用
}
