/*
 * Builds host chat messages for a live auction room and pushes them, together with bids, into a
 * LiveMessageAdaptor. It counts room entries to greet only on the first one. It remembers which
 * items already got the closing-soon notice. It keeps the last recorded status per auction, so a
 * start message is sent only when an item moves into ING.
 */
package com.taobao.auction.model.live;

import android.text.TextUtils;

import com.taobao.auction.model.user.UserManager;
import com.taobao.auction.ui.adapter.LiveMessageAdaptor;
import com.taobao.auction.util.DigitUtil;

import java.util.HashMap;
import java.util.Map;

public class MessageHelper {
    public LiveMessageAdaptor adaptor;
    /**
     * Incremented by onEnter. sendWelcome adds the greeting only while this is exactly 1, that is,
     * after the first entry.
     */
    public int welcomeCount;

    public MessageHelper(LiveMessageAdaptor adapter) {
        adaptor = adapter;
    }

    public void onEnter() {
        welcomeCount++;
    }

    public void sendWelcome(CurrentItem item, String album) {
        StringBuilder builder = new StringBuilder();
        if (welcomeCount == 1) {

            // Precondition: a user is logged in, since getUser().nick is read with no null check.
            builder.append("欢迎“").append(UserManager.getInstance().getUser().nick).append("”来到")
                    .append(album).append("专场，");
        }
        // Postage is appended only when above zero, and commission only when non-blank. The text
        // then ends with the about-to-start phrase.
        builder.append("当前是第“" + item.auctionNo).append("”号：“")
                .append(item.title).append("”,").append("起拍价￥")
                .append(DigitUtil.formatMoney(item.initPrice));
        if (item.postageFee > 0) {
            builder.append(",").append("运费").append(DigitUtil.formatMoney(item.postageFee));
        }
        if (!TextUtils.isEmpty(item.commissionPercent)) {
            builder.append(",").append("佣金").append(item.commissionPercent);
        }
        builder.append(",").append("马上开拍。");
        adaptor.addMessageText(new MessageText(builder.toString(), "主持人"));
    }

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * Item ids that already got the closing-soon notice. A non-null value blocks any repeat.
     */
    private Map<String, Integer> sentNotices = new HashMap<String, Integer>();

    public void notifyHighestPrice(long price, String itemId) {
        // A price of zero or less never notifies. A positive one notifies each item once until
        // clearNotice is called for it.
        if (price > 0 && sentNotices.get(itemId) ==null) {
            adaptor.addMessageText(new MessageText("当前最高出价"
                    + DigitUtil.formatMoney(price) + "，即将落槌，请尽快出价。", "主持人"));
            sentNotices.put(itemId, 1);
        }
    }

    public void clearNotice(String id) {
        // Stores null instead of removing the key. get still returns null, so the next notice for
        // this id is allowed.
        sentNotices.put(id, null);
    }

    /**
     * Last status recorded for each auction id.
     */
    private Map<String, Integer> statusByAuction = new HashMap<String, Integer>();
    private String currentAlbumId;

    public void recordAlbumStatus(String auctionId, int status) {
        statusByAuction.put(auctionId, status);
        // Holds the last recorded auction id, so isAlbumUnset is true only until a non-blank id
        // has been recorded.
        currentAlbumId = auctionId;
    }

    private boolean isAlbumUnset() {
        return TextUtils.isEmpty(currentAlbumId);
    }

    /**
     * Sends the start message in two cases. One is an ING item with no stored status, once
     * something has been recorded. The other is an ING item whose stored status is WAIT. The new
     * status is not stored here, so callers must record it to avoid a repeat. Example: after WAIT
     * is recorded for item A, onItemStatus(A, ING) sends; a stored ING or END sends nothing.
     */
    public void onItemStatus(CurrentItem item, int status) {
        if (isAlbumUnset()) {
            if (statusByAuction.get(item.auctionId) != null) {

            } else
                return;
        }
        if (!isAlbumUnset() && statusByAuction.get(item.auctionId) == null
                && status == CurrentItem.ING) {
            sendItemStart(item);
        } else if (statusByAuction.get(item.auctionId) != null
                && statusByAuction.get(item.auctionId) == CurrentItem.WAIT
                && status == CurrentItem.ING) {
            sendItemStart(item);
        }
    }

    /**
     * Same item text as in sendWelcome, but it ends with the bidding-starts phrase instead of the
     * about-to-start one.
     */
    private void sendItemStart(CurrentItem item) {
        StringBuilder builder = new StringBuilder();
        builder.append("当前是第“" + item.auctionNo).append("”号：“")
                .append(item.title).append("”,").append("起拍价￥")
                .append(DigitUtil.formatMoney(item.initPrice));
        if (item.postageFee > 0) {
            builder.append(",").append("运费").append(DigitUtil.formatMoney(item.postageFee));
        }
        if (!TextUtils.isEmpty(item.commissionPercent)) {
            builder.append(",").append("佣金").append(item.commissionPercent);
        }
        builder.append(",").append("现在开始出价。");
        adaptor.addMessageText(new MessageText(builder.toString(), "主持人"));
    }

    /**
     * Bids go to the adaptor as BidItem objects, not as host text.
     */
    public void sendBid(BidItem bid) {
        adaptor.addBidItem(bid);
    }
}
