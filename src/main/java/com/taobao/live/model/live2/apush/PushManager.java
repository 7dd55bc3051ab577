/*
 * Turns polled or pushed auction messages into one PushInfoWrap and drops updates that are not
 * newer than ones already seen. requestPushMessage fetches a batch for an album after a cursor;
 * convertMessage or parsePushInfo then hand the pushes to mergeInfos, which passes each through
 * filterDuplicates before copying its parts into the wrap. lastIds persists across calls and
 * holds, for each item id and each fixed category key, the highest push id accepted so far. maxId
 * follows the highest push id merged, and both entry points hold the instance lock.
 */
package com.taobao.live.model.live2.apush;

import com.alibaba.fastjson.JSON;
import com.taobao.live.model.live2.ForegiftItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class PushManager {
    /**
     * Maps an item id, or one of the negative keys below, to the highest push id accepted for it;
     * entries are only added or raised, never removed.
     */
    private Map<Long, Long> lastIds = new HashMap<Long, Long>();
    /**
     * Fixed negative keys give album, msg, bid and next album one slot each in lastIds.
     */
    private static final Long albumKey = -1l;
    private static final Long msgKey = -2l;
    private static final Long bidKey = -3l;
    private static final Long foregiftKey = -4l;
    private static final Long itemKey = -5l;
    private static final Long nextAlbumKey = -6l;
    /**
     * 消息游标
     */
    private long maxId;

    public void setMaxId(long maxId) {
        this.maxId = maxId;
    }

    public long getMaxId() {
        return maxId;
    }

    /**
     * Sends a PushMessageRequest for this album and cursor through HttpHelper and returns the
     * response unchanged; it does not read or update maxId or lastIds.
     */
    public HttpResponse<PushMessage> requestPushMessage(long albumId,long msgCursor) {
        PushMessageRequest mopRequest = new PushMessageRequest();
        mopRequest.albumId = albumId;
        mopRequest.msgCursor = msgCursor;
        HttpResponse<PushMessage> httpResponse = HttpHelper.requestWithErrorToast(false, mopRequest, PushMessage.class);
        return httpResponse;

    }


    /**
     * Returns null when the message has no list, and otherwise the merge result, which is also
     * null for an empty array or for a wrap with nothing set.
     */
    public synchronized PushInfoWrap convertMessage(PushMessage pushMessage) {
        if (pushMessage.list != null) {
            PushInfoWrap pushInfoWarp = mergeInfos(pushMessage.list);
            return pushInfoWarp;
        }
        return null;
    }
    /**
     * Parses a single PushInfo from JSON and merges it alone, under the same lock as
     * convertMessage, so lastIds and maxId change under one lock.
     */
    public  PushInfoWrap parsePushInfo(String json) {
        synchronized (this) {
            PushInfo pushInfo = JSON.parseObject(json, PushInfo.class);
            return mergeInfos(new PushInfo[]{pushInfo});
        }
    }


    /**
     * Returns null for a null or empty array. Because filterDuplicates only accepts ids above the
     * stored one, each single field and each item id ends with its highest-id push, whatever the
     * array order: with msg pushes at ids 5 and 7, the walk either takes 7 first and nulls 5, or
     * takes 5 and then overwrites it with 7. Bid messages and deposit entries are never filtered,
     * so every one is collected.
     */
    private PushInfoWrap mergeInfos(PushInfo[] infos) {
        if (infos != null && infos.length != 0) {
            PushInfoWrap ret = new PushInfoWrap();
            ret.bidMsgList=new ArrayList<BidMsg>();
            ret.bidList=new ArrayList<Bid>();
            ret.itemMap = new HashMap<Long, ItemPush>();
            ret.foregifts=new ArrayList<ForegiftItem>();
            // Walks from the last element to the first; lastIds is updated as it goes, so each
            // step filters against the ones already visited.
            for (int index = infos.length - 1; index >= 0; index--) {
                PushInfo info = filterDuplicates(infos[index]);
                // tp ends as that of index 0, the last element visited, whether or not any of its
                // parts were kept.
                ret.tp=info.tp;
                if (info.item != null ) {
                    // filterDuplicates has already stored this item id whenever it kept the item,
                    // so every surviving item passes this check.
                    if(lastIds.get(info.item.id)!=null) {
                        ret.itemMap.put(info.item.id, info.item);
                    }
                }
                if (info.foregift != null) {
                    if(info.foregift.applyAuctions!=null){
                        for (ForegiftItem foregiftItem:info.foregift.applyAuctions){
                            ret.foregifts.add(foregiftItem);
                        }
                    }
                }
                if(info.bidMsg != null){
                    ret.bidMsgList.add(info.bidMsg);
                }
                if(info.bid != null){
                    // Uses the filtered item, so if the item was dropped as stale the bid keeps
                    // the itemId it arrived with.
                    if(info.item!=null){
                        info.bid.itemId=info.item.id;
                    }
                    ret.bidList.add(info.bid);
                }
                if (info.msg != null) {
                    ret.msg = info.msg;
                }
                if (info.album != null) {
                    ret.album = info.album;
                }
                if(info.nextAlbum != null){
                    ret.nextAlbum=info.nextAlbum;
                }
                if (info.foregift != null) {
                    // Only tp 34, 35 or 36 set the single foregift field, while the applyAuctions
                    // entries above are collected for any tp.
                    if (info.tp == 34 || info.tp==35 || info.tp==36){
                        ret.foregift = info.foregift;
                    }
                }
                // maxId rises even when every part of this push was filtered out.
                if (info.id > maxId) {
                    maxId = info.id;
                }
            }
            // A batch where everything was stale yields null rather than an empty wrap.
            if (!ret.isEmpty()) {
                return ret;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * For item, album, next album, bid and msg, keeps each part only if this push id is strictly
     * greater than the one stored for it, then stores the new id; otherwise it nulls that part in
     * the given object itself. Example: with album id 10 stored, pushes 9 and 10 lose their album,
     * and 11 keeps it and stores 11. Deposit data is left as is.
     */
    private  PushInfo filterDuplicates(PushInfo info) {
        Long id = info.id;
        if (info.item != null) {
            Long last = lastIds.get(info.item.id);
            if (last == null || last < id) {
                lastIds.put(info.item.id, id);
            } else {
                //置空，便于merge忽略
                info.item = null;
            }
        }
        if (info.album != null) {
            Long last = lastIds.get(albumKey);
            if (last == null || last < id) {
                lastIds.put(albumKey, id);
            } else {
                //置空，便于merge忽略
                info.album = null;
            }
        }
        if(info.nextAlbum != null){
            Long last = lastIds.get(nextAlbumKey);
            if (last == null || last < id) {
                lastIds.put(nextAlbumKey, id);
            } else {
                //置空，便于merge忽略
                info.nextAlbum = null;
            }
        }
        if(info.bid !=null){
            Long last = lastIds.get(bidKey);
            if (last == null || last < id) {
                lastIds.put(bidKey, id);
            } else {
                //置空，便于merge忽略
                info.bid = null;
            }
        }
        if(info.bidMsg != null){
            // Bid messages are not checked against lastIds; they only take the push id as their
            // own id.
            info.bidMsg.id=id;
        }
        if (info.msg != null) {
            Long last = lastIds.get(msgKey);
            if (last == null || last < id) {
                lastIds.put(msgKey, id);
            } else {
                //置空，便于merge忽略
                info.msg = null;
            }
        }

        return info;
    }

}
