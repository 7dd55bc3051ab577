/*
 * Result of merging one or more pushes: item updates by id; lists of bids, bid messages and
 * deposit entries; and single album, next album, message and deposit fields.
 */
package com.taobao.live.model.live2.apush;

import com.taobao.live.model.live2.Foregift;
import com.taobao.live.model.live2.ForegiftItem;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PushInfoWrap implements IMTOPDataObject {
    public Map<Long,ItemPush> itemMap;
    public AlbumPush album;
    public AlbumPush nextAlbum;
    public MsgOverItem msg;
    public long tp;
    public long id;
    public Foregift foregift;
    public List<Bid> bidList;
    public List<BidMsg> bidMsgList;
    public List<ForegiftItem> foregifts;
    public String tip;
    /**
     * True when nothing useful is set, counting null or empty collections and null single fields
     * as absent; tp, id and tip are not checked, so a wrap with only tp set counts as empty.
     */
    public boolean isEmpty() {
        return !((itemMap != null && itemMap.size() > 0) || album != null
                || nextAlbum != null || msg != null || foregift != null
                || (bidList != null && bidList.size() > 0)
               ||(bidMsgList != null && bidMsgList.size()>0)||
                (foregifts!=null && foregifts.size()>0));
    }
}
