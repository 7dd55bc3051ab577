/*
 * Album state carried in a push: an id, deal statistics and a picture, with st, tt and sta kept as
 * sent.
 */
package com.taobao.auction.model.live2.apush;

import com.taobao.auction.model.live2.DealInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AlbumPush implements IMTOPDataObject {

    public long id;
    public long st;
    public DealInfo dealInfo;
    public String pic;
    public String tt;
    public int sta;
}
