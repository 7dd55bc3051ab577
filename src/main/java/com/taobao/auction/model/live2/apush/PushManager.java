/*
 * Turns push messages into one merged PushInfoWrap and drops parts already seen. Messages arrive
 * either from a polling request or as a raw JSON string, and both paths run buildWrap under the
 * instance lock. filterDuplicates records the highest message id seen for each item id and for
 * each negative slot key used for album, next album, bid and msg, and nulls any part whose id is
 * not newer. The cursor rises to the highest id processed, so getCursor can feed the next
 * fetchMessages call.
 */
package com.taobao.auction.model.live2.apush;

import com.alibaba.fastjson.JSON;
import com.taobao.auction.model.live2.ForegiftItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class PushManager {

    // keys in lastSeenIds for entries that are not items
    private static final Long ALBUM_SLOT = -1L;
    private static final Long MSG_SLOT = -2L;
    private static final Long BID_SLOT = -3L;
    private static final Long BID_MSG_SLOT = -4L;
    private static final Long FOREGIFT_SLOT = -5L;
    private static final Long NEXT_ALBUM_SLOT = -6L;

    /**
     * Maps each item id or slot key to the highest message id seen for it. It is shared across
     * calls and never cleared, so a reused instance keeps dropping older ids.
     */
    private Map<Long, Long> lastSeenIds = new HashMap<Long, Long>();
    /**
     * Highest message id processed so far; buildWrap only raises it, and setCursor can replace it.
     */
    private long cursor;

    public PushManager() {
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public long getCursor() {
        return cursor;
    }

    /**
     * This does not touch the stored cursor: the caller passes one in, and the reply is meant for
     * wrapMessage.
     */
    public HttpResponse<PushMessage> fetchMessages(long albumId, long cursor) {
        PushMessageRequest request = new PushMessageRequest();
        request.albumId = albumId;
        request.msgCursor = cursor;
        return HttpHelper.syncRequestWithFlag(false, request, PushMessage.class);
    }

    /**
     * Synchronized with parseMessage because both change lastSeenIds and the cursor. It returns
     * null when the reply list is null or empty.
     */
    public synchronized PushInfoWrap wrapMessage(PushMessage pushMessage) {
        return buildWrap(pushMessage.list);
    }

    /**
     * Puts one raw JSON push into a one-element array so it goes through the same repeat filtering
     * as polled batches.
     */
    public synchronized PushInfoWrap parseMessage(String raw) {
        PushInfo pushInfo = JSON.parseObject(raw, PushInfo.class);
        PushInfo[] infos = new PushInfo[1];
        infos[0] = pushInfo;
        return buildWrap(infos);
    }

    private PushInfoWrap buildWrap(PushInfo[] list) {
        // Null means there is nothing to apply, the same result as a wrap that ends up with no
        // content.
        if (list == null || list.length == 0) {
            return null;
        }
        PushInfoWrap pushInfoWrap = new PushInfoWrap();
        pushInfoWrap.bidMsgList = new ArrayList<BidMsg>();
        pushInfoWrap.bidList = new ArrayList<Bid>();
        pushInfoWrap.itemMap = new HashMap<Long, ItemPush>();
        pushInfoWrap.foregifts = new ArrayList<ForegiftItem>();
        // iterate in reverse order
        for (int i = (list.length - 1); i >= 0; --i) {
            // Changes list[i] in place, nulling each part whose slot already holds an equal or
            // higher id.
            PushInfo info = this.filterDuplicates(list[i]);
            if (info.item != null) {
                // After filterDuplicates, a surviving item always has its id recorded, so this
                // holds whenever info.item is non-null.
                if (lastSeenIds.get(info.item.id) != null) {
                    pushInfoWrap.itemMap.put(info.item.id, info.item);
                }
            }
            // Deposit entries are not filtered for repeats, so every applyAuctions element of
            // every message is appended.
            if (info.foregift != null && info.foregift.applyAuctions != null) {
                for (ForegiftItem f : info.foregift.applyAuctions) {
                    pushInfoWrap.foregifts.add(f);
                }
            }
            // Bid messages are also kept without filtering; filterDuplicates only stamps each one
            // with its message id.
            if (info.bidMsg != null) {
                pushInfoWrap.bidMsgList.add(info.bidMsg);
            }
            if (info.bid != null) {
                // Links the bid to the item only if that item survived filtering in the same
                // message; otherwise itemId keeps its parsed value.
                if (info.item != null) {
                    info.bid.itemId = info.item.id;
                }
                pushInfoWrap.bidList.add(info.bid);
            }
            if (info.msg != null) {
                pushInfoWrap.msg = info.msg;
            }
            if (info.album != null) {
                pushInfoWrap.album = info.album;
            }
            if (info.nextAlbum != null) {
                pushInfoWrap.nextAlbum = info.nextAlbum;
            }
            // The cursor follows the highest id even when every part of the message was dropped as
            // a repeat.
            if (info.id > this.cursor) {
                this.cursor = info.id;
            }
        }
        // Returns null when nothing survived, for example a batch whose parts were all repeats.
        return pushInfoWrap.isEmpty() ? null : pushInfoWrap;
    }

    /**
     * For each part, the slot's last id decides: if it is equal or higher, the part is nulled;
     * otherwise this id is recorded. Because equal ids count as repeats, replaying message 9 after
     * 9 drops it.
     */
    private PushInfo filterDuplicates(PushInfo info) {
        // Boxed, so each comparison below unboxes both sides, and lastSeenId is checked for null
        // before that happens.
        Long id = info.id;
        if (info.item != null) {
            // Items use their own id as the key, while the other parts use the fixed negative slot
            // constants.
            Long lastSeenId = lastSeenIds.get(info.item.id);
            if (lastSeenId != null && lastSeenId >= id) {
                info.item = null;
            } else {
                lastSeenIds.put(info.item.id, id);
            }
        }
        if (info.album != null) {
            Long lastSeenId = lastSeenIds.get(ALBUM_SLOT);
            if (lastSeenId != null && lastSeenId >= id) {
                info.album = null;
            } else {
                lastSeenIds.put(ALBUM_SLOT, id);
            }
        }
        if (info.nextAlbum != null) {
            Long lastSeenId = lastSeenIds.get(NEXT_ALBUM_SLOT);
            if (lastSeenId != null && lastSeenId >= id) {
                info.nextAlbum = null;
            } else {
                lastSeenIds.put(NEXT_ALBUM_SLOT, id);
            }
        }
        if (info.bid != null) {
            Long lastSeenId = lastSeenIds.get(BID_SLOT);
            if (lastSeenId != null && lastSeenId >= id) {
                info.bid = null;
            } else {
                lastSeenIds.put(BID_SLOT, id);
            }
        }
        if (info.bidMsg != null) {
            info.bidMsg.id = id;
        }
        if (info.msg != null) {
            Long lastSeenId = lastSeenIds.get(MSG_SLOT);
            if (lastSeenId != null && lastSeenId >= id) {
                info.msg = null;
            } else {
                lastSeenIds.put(MSG_SLOT, id);
            }
        }
        return info;
    }

}
