/*
 * Outcome returned by submitTreasure; the failure fields are filled only when isSubmitOK is false.
 */
package com.taobao.auction.model.treasure.forum;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 提交鉴宝结果
 */
public class SubmitUserTreasureResult implements IMTOPDataObject {
    public boolean isSubmitOK;
    public String failedCode;
    public String failedDescription;
}
