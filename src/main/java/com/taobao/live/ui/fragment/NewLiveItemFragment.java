/*
 * Fragment for one auction lot. render does nothing until setItem has given a lot, and requestBid
 * reads the lot without checking. onCreate reads the video and pause flags from the arguments and
 * registers with EventBus until onDestroy, and onCreateView binds the views and draws once. Every
 * change (replaced lot records, raised bids, pause state and bid outcomes) ends in render, which
 * recomputes all texts and the slide panel from item, live and the pause fields. The slide panel
 * drives a bid through the Listener callbacks: onBidStart, requestBid, then onBidResult or
 * onBidCancel.
 */
package com.taobao.live.ui.fragment;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.common.util.DigitUtil;
import com.taobao.common.util.UriHandler;
import com.taobao.common.util.UrlGenerator;
import com.taobao.live.R;
import com.taobao.live.event.Live2ItemEvent;
import com.taobao.live.event.LiveBidChangeEvent;
import com.taobao.live.event.LivePauseEvent;
import com.taobao.live.event.LiveVideoChangeEvent;
import com.taobao.live.model.live2.AllLive;
import com.taobao.live.model.live2.BidResult;
import com.taobao.live.model.live2.Item;
import com.taobao.live.model.live2.LiveBidManager;
import com.taobao.live.model.live2.apush.Bid;
import com.taobao.live.ui.view.HSlideLockView;
import com.taobao.pandora.lego.UriProxy;

import de.greenrobot.event.EventBus;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.L;
import taobao.auction.base.volley.NetworkImageView;

/**
 * One lot of the live room: its picture, number, title, state and price, the user's standing, the
 * deposit prompt and the slide-to-bid panel. Bids go at the lot's next price through
 * LiveBidManager; the room's pushes reach the page as events.
 */
public class NewLiveItemFragment extends Fragment implements HSlideLockView.Listener {
    /**
     * Replaced whole by Live2ItemEvent, or patched in place by bid pushes.
     */
    private Item item;
    private AllLive live;
    /**
     * These start from the arguments and are later overwritten by events.
     */
    private boolean videoOpen;
    private boolean paused;
    private String pauseHint;

    private View root;
    private NetworkImageView lotsImg;
    private TextView lotsNum;
    private TextView lotsName;
    private TextView lotsStatus;
    private TextView priceText;
    private TextView priceNum;
    private TextView priceDesc;
    private TextView bidStatus;
    private View depositView;
    private TextView depositText;
    private View pauseView;
    private TextView pauseReason;
    private HSlideLockView bidView;
    /**
     * One toast is reused, so quick successive messages replace its text instead of queuing.
     */
    private Toast toast;

    public void setItem(Item item) {
        this.item = item;
    }

    public void setLive(AllLive live) {
        this.live = live;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            videoOpen = args.getBoolean("isVideoOpen");
            paused = args.getBoolean("isPause");
            pauseHint = args.getString("pauseHint");
        }
        // Registering in onCreate lets events update the fields before the view exists; render
        // returns early while root is null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.live_fragment_new_live_item, container, false);
        lotsImg = (NetworkImageView) root.findViewById(R.id.lots_img);
        lotsNum = (TextView) root.findViewById(R.id.lots_num);
        lotsName = (TextView) root.findViewById(R.id.lots_name);
        lotsStatus = (TextView) root.findViewById(R.id.lots_status);
        priceText = (TextView) root.findViewById(R.id.price_text);
        priceNum = (TextView) root.findViewById(R.id.price_num);
        priceDesc = (TextView) root.findViewById(R.id.price_desc);
        bidStatus = (TextView) root.findViewById(R.id.bid_status);
        depositView = root.findViewById(R.id.deposit_rl);
        depositText = (TextView) root.findViewById(R.id.deposit_text);
        pauseView = root.findViewById(R.id.lots_pause);
        pauseReason = (TextView) root.findViewById(R.id.lots_pause_reason);
        bidView = (HSlideLockView) root.findViewById(R.id.item_price_bid);
        bidView.setListener(this);
        lotsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImage();
            }
        });
        depositView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openForegift();
            }
        });
        if (item != null) {
            NetImageHelper.displayImage(lotsImg, item.picUrl);
        }
        // Applies the flag from the arguments, or from an earlier setVideoOpen call, to the new
        // picture view.
        setVideoOpen(videoOpen);
        render();
        return root;
    }

    /**
     * With the video open, the picture makes room for the live video behind the page.
     */
    public void setVideoOpen(boolean open) {
        videoOpen = open;
        if (lotsImg != null) {
            // INVISIBLE keeps the picture's layout space, so the views around it do not shift.
            lotsImg.setVisibility(open ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * The video was closed by the room (e.g. the album ended): the picture comes back.
     */
    public void onVideoClosed() {
        setVideoOpen(false);
    }

    /**
     * The number the user bids under on this lot: the lot's deposit number, or the album's one
     * when the album deposit covers all lots.
     */
    private String myNo() {
        // The lot's own number wins over the album deposit number.
        if (!TextUtils.isEmpty(item.bidNo)) {
            return item.bidNo;
        }
        if (live != null && live.album != null && live.isAlbumForegiftApply()
                && live.foregift != null && live.foregift.applyAlbum != null) {
            return live.foregift.applyAlbum.pno;
        }
        // Null here means no deposit, and render then shows the deposit prompt while bidding.
        return null;
    }

    private String price(long cost) {
        return DigitUtil.formatPrice(getActivity(), cost);
    }

    final void render() {
        if (root == null || item == null || getActivity() == null) {
            return;
        }
        // position is 0-based, so the lot at position 2 of 10 shows "3/10"; without a lot list the
        // total shows 0.
        lotsNum.setText(String.format("%1$d/%2$d", item.position + 1,
                live != null && live.itemList != null ? live.itemList.length : 0));
        lotsName.setText(item.title);
        String myNo = myNo();
        // The user leads only when they have a number and it equals the current winner's number.
        boolean mine = !TextUtils.isEmpty(myNo) && TextUtils.equals(myNo, item.curWinnerNo);
        boolean hasPrice = item.price > 0;
        // An ended lot shows the deal-price label. Otherwise a price above 0 is the current price,
        // and with price 0 and startPrice 1000 the starting-price label shows the formatted 1000.
        priceText.setText(item.status == Item.END ? "成交价" : hasPrice ? "当前价" : "起拍价");
        priceNum.setText(price(hasPrice ? item.price : item.startPrice));
        priceDesc.setText(TextUtils.isEmpty(item.curWinnerNo) ? ""
                : "出价人 " + (mine ? "我" : item.curWinnerNo));
        // Both panels are hidden on every pass, and only the matching branch shows one again.
        pauseView.setVisibility(View.GONE);
        depositView.setVisibility(View.GONE);
        String statusText;
        switch (item.status) {
            case Item.WAIT:
                statusText = "待拍";
                bidStatus.setText("");
                bidView.setStatus("等待开拍", "待拍", HSlideLockView.COLOR_GRAY, true);
                break;
            case Item.ING:
            // ABORTIVE_1 is drawn exactly like a lot under auction.
            case Item.ABORTIVE_1:
                statusText = "竞拍中";
                // Without a deposit number, the slide panel is locked and the deposit prompt
                // appears.
                if (TextUtils.isEmpty(myNo)) {
                    bidStatus.setText("");
                    depositView.setVisibility(View.VISIBLE);
                    depositText.setText("交保证金 " + price(item.foregift) + " 后参拍");
                    bidView.setStatus("请先交保证金", "出价", HSlideLockView.COLOR_GRAY, true);
                } else if (mine) {
                    bidStatus.setText("您的出价领先");
                    bidView.setStatus("您的出价领先", "领先", HSlideLockView.COLOR_GRAY, true);
                } else {
                    // The outbid text appears only when someone else holds the price; the panel
                    // unlocks at the lot's next price.
                    bidStatus.setText(TextUtils.isEmpty(item.curWinnerNo) ? "" : "您的出价已被超越");
                    bidView.setStatus("拖动到这里出价", price(item.nextPrice), HSlideLockView.COLOR_RED, false);
                }
                break;
            case Item.PAUSE:
                statusText = "暂停";
                bidStatus.setText("");
                pauseView.setVisibility(View.VISIBLE);
                // The pushed hint is used only while the paused flag is set and the hint is
                // non-empty; otherwise the generic text shows.
                pauseReason.setText(paused && !TextUtils.isEmpty(pauseHint) ? pauseHint : "拍卖暂停中");
                bidView.setStatus("拍卖暂停中", "暂停", HSlideLockView.COLOR_GRAY, true);
                break;
            case Item.END:
                statusText = "已成交";
                bidStatus.setText(mine ? "恭喜您拍下此拍品" : "");
                bidView.setStatus("拍卖已结束", "已成交", HSlideLockView.COLOR_GRAY, true);
                break;
            case Item.ABORTIVE:
                statusText = "流拍";
                bidStatus.setText("");
                bidView.setStatus("拍卖已结束", "流拍", HSlideLockView.COLOR_GRAY, true);
                break;
            default:
                statusText = "";
                bidStatus.setText("");
                bidView.setStatus("", "", HSlideLockView.COLOR_GRAY, true);
                break;
        }
        lotsStatus.setText(statusText);
        bidView.invalidate();
    }

    final void openImage() {
        if (item == null || TextUtils.isEmpty(item.picUrl)) {
            return;
        }
        // Both values are encoded, so characters such as & or ? inside them cannot break the query
        // string.
        UriProxy.open(getActivity(), "auction://com.taobao.live/LiveImageBrowserActivity?from=live&currentLotImage="
                + Uri.encode(item.picUrl) + "&url=" + Uri.encode(UrlGenerator.getDetailUrl(item.id)));
    }

    final void openForegift() {
        if (item == null || TextUtils.isEmpty(item.wapForegiftUrl)) {
            return;
        }
        UriHandler.openUri(getActivity(), item.wapForegiftUrl);
    }

    private void showToast(String text) {
        // Calls while detached, and empty messages (including a null retMsg), show nothing.
        if (getActivity() == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    @Override
    public void onTouchDown() {
    }

    @Override
    public void onBidStart() {
        bidStatus.setText("出价中");
    }

    @Override
    public HttpResponse<BidResult> requestBid(Void... params) {
        // Bids the nextPrice of the lot record held at the moment of the call.
        return LiveBidManager.getInstance().placeBid(String.valueOf(item.id), item.nextPrice);
    }

    /**
     * Status 0 is an accepted bid; any other status shows the server's message. A failed request
     * shows its error.
     */
    @Override
    public void onBidResult(HttpResponse<BidResult> result) {
        // Clears the panel's bidding flag before the result is shown and the view redrawn.
        bidView.setOnBidingWay(false);
        if (result != null && result.success && result.data != null) {
            if (result.data.status == 0) {
                showToast("出价成功");
            } else {
                L.e("live-bid", "bid refused: " + result.data.msg);
                showToast(result.data.msg);
            }
        } else {
            showToast(result == null ? null : result.retMsg);
        }
        // Rendering again replaces the in-progress text set by onBidStart with the lot's current
        // standing.
        render();
    }

    @Override
    public void onBidCancel() {
        // Restores the texts that onBidStart changed.
        render();
    }

    /**
     * The event carries the room's own lot records (after a reload they replace the ones this page
     * was made with).
     */
    public void onEventMainThread(Live2ItemEvent event) {
        // The lot is looked up by id, and events that do not include it are ignored.
        Item updated = item == null || event.items == null ? null : event.items.get(item.id);
        if (updated != null) {
            item = updated;
            render();
        }
    }

    public void onEventMainThread(LiveBidChangeEvent event) {
        if (item == null || event.bidList == null) {
            return;
        }
        for (Bid bid : event.bidList) {
            // A raise (2) carries the new price and the bidder's number.
            if (bid.itemId == item.id && bid.sta == 2 && bid.p > item.price) {
                item.price = bid.p;
                item.curWinnerNo = bid.pno;
                render();
            }
        }
    }

    public void onEventMainThread(LivePauseEvent event) {
        // The pause reason shows only when the lot's own status is PAUSE.
        paused = event.isPause;
        pauseHint = event.reason;
        render();
    }

    public void onEventMainThread(LiveVideoChangeEvent event) {
        setVideoOpen(event.isVideoOpen);
    }
}
