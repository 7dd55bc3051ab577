/*
 * Foregift data for an album, grouping its pay mode, the applied items array and the user's
 * ApplyAlbum record.
 */
package com.taobao.live.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 保证金
 */

public class Foregift implements IMTOPDataObject {
    public int foregiftPayMode;//保证金模式

    public String aliasName;

    public ForegiftItem[] applyAuctions;

    public ApplyAlbum applyAlbum;//个人报名信息
}
