/*
 * Typed result of LiveManager.initLive, pairing the album info with the init data.
 */
package com.taobao.auction.model.live;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class InitLiveInfo implements IMTOPDataObject {
    public AlbumInfo albumInfo;
    public InitInfo initData;
}
