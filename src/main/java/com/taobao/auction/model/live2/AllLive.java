/*
 * Reply body of the load-all-for-live request: the album, its items, video, deposit and push
 * settings, plus the next album.
 */
package com.taobao.auction.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AllLive implements IMTOPDataObject {

    public Album album;
    public Item[] itemList;
    public VideoInfo videoInfo;
    public Foregift foregift;
    public Push pushParam;
    public Album nextAlbum;

}
