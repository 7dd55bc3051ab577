/*
 * Reply body of the submit call; a submission counts as accepted only when this is true.
 */
package com.taobao.auction.model.treasure.forum;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 提交鉴宝回参
 */
public class SubmitUserTreasureData implements IMTOPDataObject {

    public boolean result;
}
