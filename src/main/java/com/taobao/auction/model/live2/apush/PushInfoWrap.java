/*
 * Collects the surviving parts of one or more pushes into a map and lists, and isEmpty tells
 * whether none of them carries anything.
 */
package com.taobao.auction.model.live2.apush;

import com.taobao.auction.model.live2.ForegiftItem;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PushInfoWrap implements IMTOPDataObject {

    public long id;
    public Map<Long/*商品id*/, ItemPush/*商品状态*/> itemMap;
    public List<BidMsg> bidMsgList; // 竞价信息
    public List<Bid> bidList; // 竞价状态
    public MsgOverItem msg;
    public AlbumPush album; // 当前专场
    public AlbumPush nextAlbum; // 即将上拍专场
    public String tip; // 提示信息
    public List<ForegiftItem> foregifts; // 保证金

    /**
     * Neither tip nor id is checked, so a wrap that holds only a tip still counts as empty; null
     * and empty collections count the same.
     */
    public boolean isEmpty() {
        return (itemMap == null || itemMap.size() <= 0)
                && album == null
                && nextAlbum == null
                && msg == null
                && (bidList == null || bidList.size() <= 0)
                && (bidMsgList == null || bidMsgList.size() <= 0)
                && (foregifts == null || foregifts.size() <= 0);
    }
}
