/*
 * Aggregate live-album response holding video, current and next album, items, foregift and push
 * settings.
 */
package com.taobao.live.model.live2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AllLive implements IMTOPDataObject {
    public VideoInfo videoInfo;
    public Album album;
    public Album nextAlbum;
    public Item[] itemList;
    public Foregift foregift;
    public Push pushParam;

    public boolean isAlbumForegiftApply(){
        // album must be non-null; the result is true only when its pay mode is 1 and albumApply is
        // set.
        return album.foregiftPayMode == 1  && album.albumApply;
    }
}
