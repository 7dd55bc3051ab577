/*
 * One push entry whose id orders messages for repeat filtering and for the cursor; any of its
 * parts may be null.
 */
package com.taobao.auction.model.live2.apush;

import com.taobao.auction.model.live2.Foregift;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PushInfo implements IMTOPDataObject {

    public long id;
    public long tp;

    public ItemPush item;
    public AlbumPush album; // 当前专场
    public AlbumPush nextAlbum; // 即将上拍专场
    public MsgOverItem msg;
    public BidMsg bidMsg;
    public Bid bid;
    public Foregift foregift;

}
