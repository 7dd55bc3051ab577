/*
 * Runs the live auction screen: an init task loads album data, then a poll helper keeps fetching
 * updates. Each response code decides whether to show the current lot, add bids, or cover the lot
 * area with a status screen. All session state lives in LiveHolder, which the poll callbacks, the
 * init task and the view holders share; each poll sends its album, lot and bid cursor, and a
 * response may change its loop time or album. expand() and collapse() run paired animator sets
 * that open or close the cover screen, and bidding state goes out as EventBus events. Polling is
 * stopped before each new init task and starts only after an init succeeds while the activity is
 * resumed.
 */
package com.taobao.auction.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.R;
import com.taobao.auction.app.LoginListenerActivity;
import com.taobao.auction.event.LiveBidDishEvent;
import com.taobao.auction.event.LiveSpeedEvent;
import com.taobao.auction.model.live.AlbumInfo;
import com.taobao.auction.model.live.BidItem;
import com.taobao.auction.model.live.CurrentItem;
import com.taobao.auction.model.live.InitLiveInfo;
import com.taobao.auction.model.live.LiveManager;
import com.taobao.auction.model.live.LiveTrack;
import com.taobao.auction.model.live.MessageHelper;
import com.taobao.auction.model.live.MessagePollHelper;
import com.taobao.auction.model.live.MessageText;
import com.taobao.auction.model.live.Msg;
import com.taobao.auction.model.live.NextItem;
import com.taobao.auction.model.live.PollLive;
import com.taobao.auction.model.user.UserManager;
import com.taobao.auction.ui.adapter.LiveMessageAdaptor;
import com.taobao.auction.ui.fragment.LiveBidFragment;
import com.taobao.auction.ui.view.PopupWindowView;
import com.taobao.auction.ui.view.SuccessBidAnimation;
import com.taobao.auction.ui.view.webview.liveDeposit.RouterConfigManager;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.auction.util.DigitUtil;
import com.taobao.auction.util.PicUtil;
import com.taobao.auction.util.ShanksLog;
import com.taobao.auction.util.ShanksViewUtil;
import com.taobao.auction.util.dp2px;

import de.greenrobot.event.EventBus;

import mtopsdk.mtop.domain.IMTOPDataObject;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.ViewUtil;

/**
 * Also serves as the poll callback: the helper calls fetchResponse to make each request, passes
 * the result to onPollResponse, and reads getInterval.
 */
public class LiveActivity extends LoginListenerActivity implements MessagePollHelper.PollCallback<HttpResponse<PollLive>> {
    LiveHolder liveHolder;
    ViewScreenHolder viewScreenHolder;
    PopupWindowView popupWindow;
    View contentView;
    private TextView signalText;

    /**
     * Mutable session state, read when building each poll request and updated by init and poll
     * responses. itemStatus starts at -1 so the first real status always differs and paints the
     * status label; speedStatus starts at 0, below every signal level 1 to 4, so the first speed
     * event is always accepted.
     */
    static class LiveHolder {
        final LiveActivity activity;

        public String albumId;
        public AlbumInfo albumInfo;
        public long loopTime;
        public long currentPrice;
        public String auctionId;
        public CurrentItem currentItem;
        public BidItem lastBid;
        public ComingEnd comingEnd;
        public String venueId;
        public int itemStatus;
        public int speedStatus;

        LiveHolder(LiveActivity activity) {
            this.activity = activity;
            // Default interval returned by getInterval until init data or a nonzero poll loopTime
            // replaces it.
            loopTime = 3000;
            itemStatus = -1;
        }
    }

    /**
     * Opens the cover screen to reveal the lot. The collapsed flag makes repeated calls from
     * back-to-back polls no-ops, and the opposite set is canceled first so both never animate the
     * same views at once.
     */
    private void expand() {
        if (collapsed) {
            collapsed = false;
            exitAnimator.cancel();
            enterAnimator.start();
        }
    }

    /**
     * Closes the cover screen; a no-op while already collapsed, which is the starting state, so
     * the collapse() calls in onCreate play nothing on first launch.
     */
    final void collapse() {
        if (!collapsed) {
            collapsed = true;
            enterAnimator.cancel();
            exitAnimator.start();
        }
    }

    /**
     * Starts true, so the first expand() from a poll plays the opening animation.
     */
    private boolean collapsed = true;
    private AnimatorSet exitAnimator, enterAnimator;

    /**
     * Builds both animator sets and creates viewScreenHolder, so it must run before anything
     * touches viewScreenHolder. Each cover half moves by half the screen width: on a 1080 px wide
     * screen the left half goes to -540 and the right half to +540.
     */
    private void initAnimators() {
        viewScreenHolder = new ViewScreenHolder(this);
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        int halfWidth = screenWidth / 2;
        enterAnimator = new AnimatorSet();
        ObjectAnimator circleOut = ObjectAnimator.ofFloat(viewScreenHolder.w_circle, "alpha", 1f, 0f).setDuration(1000);
        circleOut.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator screenLeftOut = ObjectAnimator.ofFloat(viewScreenHolder.w_screen_left, "translationX", 0, -halfWidth).setDuration(1200);
        ObjectAnimator screenRightOut = ObjectAnimator.ofFloat(viewScreenHolder.w_screen_right, "translationX", 0, halfWidth).setDuration(1200);
        ObjectAnimator circleUp = ObjectAnimator.ofFloat(viewScreenHolder.w_circle, "translationY", 0, -dp2px.convert(276)).setDuration(1500);
        ObjectAnimator backOut = ObjectAnimator.ofFloat(viewScreenHolder.w_back_hall, "alpha", 1f, 0f).setDuration(300);
        // The circle fade (1000), its 276 dp rise (1500) and the back-button fade (300) start
        // together. Both halves slide out once the circle fade, the play() animation, has
        // finished, so the cover starts opening at 1000 and is fully open at 2200.
        enterAnimator.play(circleOut).with(circleUp).with(backOut)
                .before(screenLeftOut)
                .before(screenRightOut);

        exitAnimator = new AnimatorSet();
        ObjectAnimator circleIn = ObjectAnimator.ofFloat(viewScreenHolder.w_circle, "alpha", 0f, 1f).setDuration(300);
        circleOut.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator screenLeftIn = ObjectAnimator.ofFloat(viewScreenHolder.w_screen_left, "translationX", -halfWidth, 0).setDuration(1200);
        ObjectAnimator screenRightIn = ObjectAnimator.ofFloat(viewScreenHolder.w_screen_right, "translationX", halfWidth, 0).setDuration(1200);
        ObjectAnimator circleDown = ObjectAnimator.ofFloat(viewScreenHolder.w_circle, "translationY", -dp2px.convert(276), 0).setDuration(1500);
        ObjectAnimator backIn = ObjectAnimator.ofFloat(viewScreenHolder.w_back_hall, "alpha", 0f, 1f).setDuration(1000);
        // Reverse order: both halves slide back in over 1200 first, and only after that do the
        // circle fade in, drop back and the back button fade in.
        exitAnimator.play(screenLeftIn).with(screenRightIn)
                .before(circleIn)
                .before(circleDown)
                .before(backIn);

        exitAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The button is made visible before it fades in, undoing the GONE set at the end
                // of the opening animation.
                viewScreenHolder.w_back_hall.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        enterAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting GONE once the fade ends means the fully transparent button can no longer
                // take clicks.
                viewScreenHolder.w_back_hall.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public View createPopupView(LayoutInflater inflater) {
        // The popup holds a toggle that shows or hides it and a close button that finishes the
        // activity; signalText is found here, so speed events update a label inside this popup.
        contentView = inflater.from(this).inflate(R.layout.popup_live, null);
        popupWindow = new PopupWindowView(this, contentView);

        toggleView = contentView.findViewById(R.id.toggle);
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.toggle();
            }
        });
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        signalText = (TextView) contentView.findViewById(R.id.signal);
        return contentView;
    }

    public SuccessBidAnimation successBidAnimation;

    @Override
    public View createSuccessBidView(LayoutInflater inflater) {
        // successBidAnimation stays null until this view is created, and updateWinnerBid plays it
        // whenever the user wins.
        View contentView = inflater.from(this).inflate(R.layout.activity_success_bid_animation, null);
        successBidAnimation = new SuccessBidAnimation(this, contentView);
        return contentView;
    }

    /**
     * Created in onCreate with this activity as its callback; stopped on pause, on destroy, before
     * each init task and when the venue ends.
     */
    MessagePollHelper pollHelper;
    // True between onResume and onPause; the init task starts polling only while this is set.
    private boolean resumed;
    // Set when the init task finished while the screen was not in the foreground.
    private boolean pollPending;
    private RecyclerView messageList;
    LiveMessageAdaptor messageAdapter;
    /**
     * Writes host messages such as welcome, price notices and winning bids into messageAdapter.
     */
    private MessageHelper messageHelper;

    /**
     * Reads album and venue ids from the intent, wires the lot area, message list and bid
     * fragment, then either asks for login or starts the init task. ComingEnd and the animators
     * are built before that branch, so they exist before any init result or poll uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_new);
        liveHolder = new LiveHolder(this);
        liveHolder.albumId = getIntent().getStringExtra("albumId");
        liveHolder.venueId = getIntent().getStringExtra("venueId");

        itemHolder = new ItemHolder(this, findView(R.id.fragment_live_new_body));
        findView(R.id.fragment_live_new_body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lot area opens the detail page only after a code-1 poll has set auctionId;
                // before that, taps do nothing.
                if (!TextUtils.isEmpty(liveHolder.auctionId)) {
                    FilterManager.navigate(LiveActivity.this, FilterManager.fullUrl("/paimai/detail/detailV2.html?itemId=" + liveHolder.auctionId));
                }
            }
        });

        pollHelper = new MessagePollHelper(this);
        messageList = (RecyclerView) findViewById(R.id.list);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        messageList.setLayoutManager(manager);
        messageAdapter = new LiveMessageAdaptor(this);
        messageList.setAdapter(messageAdapter);
        // Keeps the list scrolled to the newest message. Only the full-change callback is
        // overridden, so range-only notifications such as item inserts do not trigger the scroll.
        messageAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (messageAdapter.getItemCount() > 0) {
                    manager.scrollToPosition(messageAdapter.getItemCount() - 1);
                }
            }
        });

        // The bid panel lives in R.id.bid_action; poll data reaches bidding through posted
        // LiveBidDishEvent objects rather than direct calls.
        getSupportFragmentManager().beginTransaction().add(R.id.bid_action, new LiveBidFragment())
                .commit();

        messageHelper = new MessageHelper(messageAdapter);

        liveHolder.comingEnd = new ComingEnd(this);

        initAnimators();

        // With no user, show the login prompt and open login; onLoginSuccess then runs the init
        // task.
        if (UserManager.getInstance().getUser() == null) {
            viewScreenHolder.login();
            LoginActivity.start(this);
        } else {
            // Stop any running poll before init so stale polls don't run while the album reloads.
            pollHelper.stop();
            collapse();
            new InitLiveTask(LiveActivity.this).execute(new Void[0]);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only a change of venue restarts the session: messages are cleared, polling stops and
        // init runs again. A new intent for the same venue, even one with another albumId, is
        // ignored, and the current album keeps playing.
        super.onNewIntent(intent);
        String newAlbumId = intent.getStringExtra("albumId");
        String newVenueId = intent.getStringExtra("venueId");
        if (!TextUtils.equals(liveHolder.venueId, newVenueId)) {
            liveHolder.albumId = newAlbumId;
            liveHolder.venueId = newVenueId;
            messageAdapter.setMessages();
            pollHelper.stop();
            collapse();
            new InitLiveTask(LiveActivity.this).execute(new Void[0]);
        }
    }

    public String getAlbumId() {
        return liveHolder.albumId;
    }

    public String getVenueId() {
        return liveHolder.venueId;
    }

    public ItemHolder itemHolder;

    /**
     * Drives the cover screen: a circle with title and body, and one back-hall button. The
     * button's text is its state: each show method sets one of the constants, and the click
     * handler compares against them, so the five labels must stay distinct.
     */
    static class ViewScreenHolder implements IMTOPDataObject {
        private static final String LOGIN = "请先登录";
        private static final String BACK = "查看专场详情";
        private static final String LOADING = "加载中...";
        private static final String LOADING_ITEM = "拍品准备中…";
        private static final String ERROR = "加载出错";

        final LiveActivity activity;
        View w_screen_left, w_screen_right, w_circle;
        TextView w_title, w_body, w_back_hall;

        ViewScreenHolder(LiveActivity activity) {
            this.activity = activity;
            activity.injectViews(this);

            w_back_hall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView textView = (TextView) v;
                    // Taps are ignored while loading, so repeated taps cannot start extra init
                    // tasks.
                    if (LOADING.equals(textView.getText()) || LOADING_ITEM.equals(textView.getText())) {
                        // 加载中，忽略点击
                    } else if (ERROR.equals(textView.getText())) {
                        // Error retries init; switching to LOADING first makes further taps no-ops
                        // until the task result sets a new label.
                        textView.setText(LOADING);
                        new InitLiveTask(ViewScreenHolder.this.activity).execute(new Void[0]);
                    } else if (LOGIN.equals(textView.getText())) {
                        LoginActivity.start(ViewScreenHolder.this.activity);
                    } else if (BACK.equals(textView.getText())) {
                        FilterManager.navigate(ViewScreenHolder.this.activity,
                                FilterManager.fullUrl("/paimai/v2/special/special.html?albumId=" + ViewScreenHolder.this.activity.liveHolder.albumId));
                    }
                }
            });
        }

        /**
         * Shows the ended-album screen with the button hidden. Like albumWait and venueEnd, it
         * does nothing while albumInfo is null, because the title comes from there.
         */
        public void albumEnd() {
            if (activity.liveHolder.albumInfo != null) {
                w_circle.setVisibility(View.VISIBLE);
                w_title.setText(activity.liveHolder.albumInfo.title);
                w_body.setText("专场结束，谢谢光临");
                w_back_hall.setVisibility(View.GONE);
            }
        }

        public void albumWait(String body) {
            if (activity.liveHolder.albumInfo != null) {
                w_circle.setVisibility(View.VISIBLE);
                w_title.setText(activity.liveHolder.albumInfo.title);
                w_body.setText(body);
                w_back_hall.setVisibility(View.VISIBLE);
                w_back_hall.setText(BACK);
            }
        }

        /**
         * LOADING_ITEM keeps the button visible, but the click handler ignores taps on it.
         */
        public void albumStartNoItem() {
            w_circle.setVisibility(View.INVISIBLE);
            w_back_hall.setVisibility(View.VISIBLE);
            w_back_hall.setText(LOADING_ITEM);
        }

        public void venueEnd() {
            if (activity.liveHolder.albumInfo != null) {
                w_circle.setVisibility(View.VISIBLE);
                w_title.setText(activity.liveHolder.albumInfo.title);
                w_body.setText("会场结束，谢谢光临");
                w_back_hall.setVisibility(View.VISIBLE);
                w_back_hall.setText(BACK);
            }
        }

        /**
         * Shown after an init for a running album; it stays until a poll with code 1, 2 or 3 calls
         * expand().
         */
        public void albumStart() {
            w_circle.setVisibility(View.INVISIBLE);
            w_back_hall.setVisibility(View.VISIBLE);
            w_back_hall.setText(LOADING);
        }

        /**
         * The ERROR label makes the next tap rerun init.
         */
        public void error() {
            w_circle.setVisibility(View.INVISIBLE);
            w_back_hall.setVisibility(View.VISIBLE);
            w_back_hall.setText(ERROR);
        }

        public void login() {
            w_circle.setVisibility(View.INVISIBLE);
            w_back_hall.setVisibility(View.VISIBLE);
            w_back_hall.setText(LOGIN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RouterConfigManager.liveConfig.enabled = false;
        resumed = true;
        pollHelper.resume();
        if (pollPending) {
            pollPending = false;
            pollHelper.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing resumed makes an init task that finishes in the background defer polling to
        // onResume.
        resumed = false;
        pollHelper.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RouterConfigManager.liveConfig.enabled = false;
        pollHelper.stop();
    }

    @Override
    public void onLoginSuccess() {
        pollHelper.stop();
        new InitLiveTask(this).execute(new Void[0]);
    }

    @Override
    public void onLoginFailure() {
        pollHelper.stop();
        collapse();
        viewScreenHolder.login();
    }

    /**
     * Updates the signal label. A status is applied when it differs from the current one and the
     * event is real or the level is higher, meaning a weaker signal. From 1, a non-real 3 is
     * shown; from 3, a non-real 1 is ignored until a real event reports it. Values outside 1 to 4
     * are stored but leave the label unchanged.
     */
    public void onEventMainThread(LiveSpeedEvent liveSpeed) {
        ShanksLog.logError("LiveSpeed", "----------" + liveSpeed.liveSpeed.getSpeedStatus());
        ShanksLog.logError("LiveSpeed", "----------" + liveHolder.speedStatus);
        int speedStatus = liveSpeed.liveSpeed.getSpeedStatus();
        if ((liveSpeed.isReal || speedStatus > liveHolder.speedStatus) && liveHolder.speedStatus != speedStatus) {
            liveHolder.speedStatus = speedStatus;
            switch (speedStatus) {
                case 1:// 强
                    LiveTrack.trackPageEvent("现场信号：强");
                    signalText.setText("现场信号：强");
                    break;
                case 2:// 中
                    LiveTrack.trackPageEvent("现场信号：中");
                    signalText.setText("现场信号：中");
                    break;
                case 3:// 弱
                    LiveTrack.trackPageEvent("现场信号：弱");
                    signalText.setText("现场信号：弱");
                    break;
                case 4:// 无
                    LiveTrack.trackPageEvent("现场信号：无");
                    signalText.setText("现场信号：无");
                    break;
            }
        }
    }

    private View toggleView;

    @Override
    public HttpResponse<PollLive> fetchResponse() {
        ShanksLog.logError("loop", "---------------");
        return LiveManager.pollLive(liveHolder.albumId, liveHolder.auctionId, liveHolder.lastBid == null ? null : liveHolder.lastBid.bidCursor);
    }

    @Override
    public long getInterval() {
        return liveHolder.loopTime;
    }

    @Override
    public void onPollResponse(HttpResponse<PollLive> response) {
        if (response == null || !response.success) {
            return;
        }

        PollLive livePollResponse = response.data;
        int code = livePollResponse.code;

        switch (code) {
            // Only code 1 replaces currentItem and auctionId. It clears the message list before
            // adding bids, so the bid list is used as the lot's whole history, and lastBid is
            // reset when that list is empty.
            case 1:
                expand();
                messageAdapter.setMessages();
                messageHelper.onEnter();

                CurrentItem currentItem = livePollResponse.current;
                liveHolder.currentItem = currentItem;
                liveHolder.auctionId = currentItem.auctionId;
                liveHolder.currentPrice = currentItem.currentPrice;
                // The welcome message is sent only for a lot that has not started, and it uses the
                // album title stored by init.
                if (currentItem.status == 0) {// 拍卖未开始
                    messageHelper.sendWelcome(currentItem, liveHolder.albumInfo.title);
                }
                //拍品信息
                itemHolder.item_title.setText(currentItem.title);
                NetImageHelper.loadImage(itemHolder.item_pic, PicUtil.buildSizedUrl(currentItem.picUrl, PicUtil.thumbSizes));
                itemHolder.item_num.setText(currentItem.auctionNo);

                itemHolder.item_price.setText(DigitUtil.formatMoney(currentItem.currentPrice));

                showNextItems(livePollResponse.nextAuctions);
                //出价消息
                messageAdapter.addBidItems(livePollResponse.bidList);
                //底部拍品状态
                updateItemStatus(currentItem.status);
                //出价面板状态
                postBidDishEvent(currentItem, livePollResponse.bidList, true);
                updateBidCursor(livePollResponse, true);
                // The closing-soon pulse starts when comingEnd is set and winds down otherwise;
                // start() does nothing while the pulse is already running, so repeated polls do
                // not restart it.
                if (currentItem.comingEnd) {//即将结束
                    liveHolder.comingEnd.start();
                    messageHelper.notifyHighestPrice(liveHolder.currentPrice, currentItem.auctionId);
                } else {
                    liveHolder.comingEnd.cancel();
                    messageHelper.clearNotice(currentItem.auctionId);
                }
                updateWinnerBid(currentItem.winnerBid);
                messageHelper.onItemStatus(liveHolder.currentItem, currentItem.status);
                messageHelper.recordAlbumStatus(liveHolder.auctionId, currentItem.status);
                break;

            // Uses the auctionId and currentItem stored by the last code 1; only price, status,
            // bids and winner come from this response.
            case 2:
                expand();
                liveHolder.currentPrice = livePollResponse.current.currentPrice;
                itemHolder.item_price.setText(DigitUtil.formatMoney(livePollResponse.current.currentPrice));

                postBidDishEvent(livePollResponse.current, livePollResponse.bidList, false);

                updateItemStatus(livePollResponse.current.status);

                updateBidCursor(livePollResponse, false);
                if (livePollResponse.current.comingEnd) {
                    liveHolder.comingEnd.start();
                    messageHelper.notifyHighestPrice(liveHolder.currentPrice, liveHolder.auctionId);
                } else {
                    liveHolder.comingEnd.cancel();
                    messageHelper.clearNotice(liveHolder.auctionId);
                }
                updateWinnerBid(livePollResponse.current.winnerBid);
                messageHelper.onItemStatus(liveHolder.currentItem, livePollResponse.current.status);
                messageHelper.recordAlbumStatus(liveHolder.auctionId, livePollResponse.current.status);

                //出价消息
                messageAdapter.addBidItems(livePollResponse.bidList);
                break;

            // Like code 2 but leaves the stored and displayed price alone, so notifyHighestPrice
            // receives the last price saved by code 1 or 2.
            case 3:
                expand();
                messageAdapter.addBidItems(livePollResponse.bidList);

                updateItemStatus(livePollResponse.current.status);
                postBidDishEvent(livePollResponse.current, livePollResponse.bidList, false);

                updateBidCursor(livePollResponse, false);
                if (livePollResponse.current.comingEnd) {
                    liveHolder.comingEnd.start();
                    messageHelper.notifyHighestPrice(liveHolder.currentPrice, liveHolder.auctionId);
                } else {
                    liveHolder.comingEnd.cancel();
                    messageHelper.clearNotice(liveHolder.auctionId);
                }
                updateWinnerBid(livePollResponse.current.winnerBid);

                messageHelper.onItemStatus(liveHolder.currentItem, livePollResponse.current.status);
                messageHelper.recordAlbumStatus(liveHolder.auctionId, livePollResponse.current.status);
                break;

            // The waiting screen shows the newest entry in msgList and falls back to the album's
            // expected start time when the list is empty.
            case 4: {
                lockBidding();
                collapse();
                if (livePollResponse.msgList != null && livePollResponse.msgList.length > 0) {
                    Msg msg = livePollResponse.msgList[livePollResponse.msgList.length - 1];
                    viewScreenHolder.albumWait(msg.msg);
                } else {
                    viewScreenHolder.albumWait("预计开拍时间\n" + liveHolder.albumInfo.startViewTime);
                }
                break;
            }

            // Polling stops before albumId is replaced and init runs again; a successful init
            // restarts polling and may replace albumId once more with the server's value.
            case 5://切换到下一个专场
                lockBidding();
                pollHelper.stop();

                liveHolder.albumId = livePollResponse.nextAlbumId;
                new InitLiveTask(this).execute(new Void[0]);

                messageAdapter.addMessageText(new MessageText("专场结束，切换到下一个专场", "主持人"));
                break;

            // venueStatus 2 ends the whole venue and stops polling. Any other value shows the
            // album end but keeps polling, so a later response such as code 5 can still move on.
            case 6:
                if (livePollResponse.venueStatus == 2) {//会场结束
                    lockBidding();
                    collapse();
                    viewScreenHolder.venueEnd();
                    pollHelper.stop();
                } else {//当前专场结束
                    lockBidding();
                    collapse();
                    viewScreenHolder.albumEnd();
                }
                break;

            case 7:
                lockBidding();
                collapse();
                viewScreenHolder.venueEnd();
                pollHelper.stop();
                break;

            case 8:
                lockBidding();
                collapse();
                viewScreenHolder.albumStartNoItem();
                break;
        }

        // A zero loopTime keeps the previous interval; a 0 after a 2000 leaves 2000 in use.
        if (livePollResponse.loopTime != 0) {
            liveHolder.loopTime = livePollResponse.loopTime;
        }
    }

    private BidItem lastBidItem;

    /**
     * Announces each winning bid once: a bid that isSame as the last one is skipped, so polls that
     * repeat the same winner add no duplicate messages or animations. When the user is the winner,
     * the success view is shown and played.
     */
    private void updateWinnerBid(BidItem bidItem) {
        if (bidItem != null && !bidItem.isSame(lastBidItem)) {
            lastBidItem = bidItem;
            messageHelper.sendBid(bidItem);
            if (bidItem.meIsWinner) {
                showSuccessBidView();
                successBidAnimation.playSuccessAnimation();
            }
        }
    }

    /**
     * Moves lastBid to the last entry of the bid list. An empty list keeps the old cursor on codes
     * 2 and 3 but clears it on code 1, so a new lot with no bids yet polls with a null cursor.
     */
    private void updateBidCursor(PollLive info, boolean isInit) {
        if (info.bidList != null && info.bidList.length > 0) {
            liveHolder.lastBid = info.bidList[info.bidList.length - 1];
        }

        if (isInit && (info.bidList == null || info.bidList.length == 0)) {//初始化的时候
            liveHolder.lastBid = null;
        }
    }

    /**
     * Packs the lot's bidding fields and this poll's bids into one event; isInit is true only for
     * code 1.
     */
    private void postBidDishEvent(CurrentItem info, BidItem[] bidItems, boolean isInit) {
        LiveBidDishEvent event = new LiveBidDishEvent();
        event.paidForegift = info.paidForegift;
        event.itemStatus = info.status;
        event.itemId = info.auctionId;
        event.priceList = info.nextPrice;
        event.canBid = info.canBid;
        event.bidItems = bidItems;
        event.isInit = isInit;
        event.canNotBidMsg = info.canNotBidMsg;
        EventBus.getDefault().post(event);
    }


    /**
     * A lock-only event carrying no item fields, posted whenever a status screen covers the lot.
     */
    private void lockBidding() {
        LiveBidDishEvent event = new LiveBidDishEvent();
        event.lock = true;
        event.isInit = false;
        EventBus.getDefault().post(event);
    }

    /**
     * Repaints the status label, price and currency colors when the lot status changes, and tells
     * messageHelper when a pause starts or ends.
     */
    private void updateItemStatus(int status) {
        // Leaving pause calls messageHelper.onPause() before the label switch, so the call happens
        // even for statuses without a label. With such a status, itemStatus stays 6 and the call
        // repeats on every poll that reports it.
        if (liveHolder.itemStatus == 6 && status != 6) {
            messageHelper.onPause();
        }
        // Only a status with a known label (0, 1, 2, 4, 6) is stored. Any other status leaves the
        // label and itemStatus as they were, so it is checked again on the next poll.
        if (liveHolder.itemStatus != status) {
            int itemStatusColor = -1;
            switch (status) {
                case 0:
                    itemHolder.item_status.setText("即将开始");
                    itemStatusColor = getResources().getColor(R.color.grey);
                    itemHolder.pause.setVisibility(View.GONE);
                    break;

                case 1:
                    itemHolder.item_status.setText("正在进行");
                    itemStatusColor = getResources().getColor(R.color.text_color_over_yellow);
                    itemHolder.pause.setVisibility(View.GONE);
                    break;

                case 2:
                    itemHolder.item_status.setText("已结束");
                    itemStatusColor = getResources().getColor(R.color.text_color_over_black);
                    itemHolder.pause.setVisibility(View.GONE);
                    break;

                case 4:
                    itemHolder.item_status.setText("流拍");
                    itemStatusColor = getResources().getColor(R.color.text_color_over_black);
                    itemHolder.pause.setVisibility(View.GONE);
                    break;

                case 6:
                    itemHolder.item_status.setText("暂停");
                    itemStatusColor = getResources().getColor(R.color.text_color_over_red);
                    itemHolder.pause.setVisibility(View.VISIBLE);
                    // Because the outer check skips unchanged statuses, onResume() runs once per
                    // entry into pause, not on every poll.
                    messageHelper.onResume();
                    break;
            }

            if (itemStatusColor != -1) {
                itemHolder.item_status.setBackgroundColor(itemStatusColor);
                itemHolder.item_price.setTextColor(itemStatusColor);
                itemHolder.item_rmb.setTextColor(itemStatusColor);
                liveHolder.itemStatus = status;
            }
        }
    }

    /**
     * Only the first upcoming lot is named; a null or empty array shows the last-lot notice
     * instead.
     */
    private void showNextItems(NextItem[] nextAuctions) {
        if (nextAuctions == null || nextAuctions.length == 0) {
            itemHolder.item_next_notice.setText("本拍品为最后一个拍品");
        } else if (nextAuctions.length >= 1) {
            itemHolder.item_next_notice.setText("下一个拍品：" + nextAuctions[0].auctionNo + " " + nextAuctions[0].title);
        }
    }

    /**
     * Loads album info on a background thread and applies it on the main thread. It reads the
     * liveHolder ids when the background work runs, so it sends whatever ids are in place at that
     * moment.
     */
    static class InitLiveTask extends AsyncTask {
        final LiveActivity activity;

        InitLiveTask(LiveActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadLiveInfo((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onLiveInfoLoaded((HttpResponse) o);
        }

        protected HttpResponse<InitLiveInfo> loadLiveInfo(Void... params) {
            return LiveManager.initLive(activity.liveHolder.albumId, activity.liveHolder.venueId);
        }

        /**
         * Success needs data, albumInfo and initData all to be present. The server's albumId
         * replaces the local one, so a launch with only a venueId ends up with a concrete album
         * for polling and for the back-hall link.
         */
        protected void onLiveInfoLoaded(HttpResponse<InitLiveInfo> initLive) {
            super.onPostExecute(initLive);
            if (initLive != null && initLive.success && initLive.data != null && initLive.data.albumInfo != null && initLive.data.initData != null) {
                activity.collapse();
                activity.liveHolder.albumId = initLive.data.albumInfo.albumId;
                activity.liveHolder.albumInfo = initLive.data.albumInfo;
                activity.liveHolder.loopTime = initLive.data.initData.loopTime;
                // Album statuses other than 0, 1 and 2 leave the cover as it was; polling still
                // starts below.
                switch (initLive.data.albumInfo.status) {
                    case 0://专场未开始
                        activity.viewScreenHolder.albumWait("预计开拍时间\n" + activity.liveHolder.albumInfo.startViewTime);
                        break;

                    case 1://专场进行中
                        activity.viewScreenHolder.albumStart();
                        break;

                    case 2://专场结束
                        activity.viewScreenHolder.albumEnd();
                        break;

                }
                // Polling starts for every album status, including an ended album, once the
                // screen is in the foreground.
                if (activity.resumed) {
                    activity.pollHelper.start();
                } else {
                    activity.pollPending = true;
                }
            } else {
                // needLogin shows the login prompt; any other failure shows ERROR, and tapping it
                // retries.
                if (initLive != null && initLive.needLogin) {
                    activity.viewScreenHolder.login();
                } else {
                    activity.viewScreenHolder.error();
                }
            }

        }
    }

    /**
     * Pulses coming_top and coming_bottom while a lot is closing. Each set fades in over 300, then
     * pulses alpha between 1 and 0.2 with no end, then fades out. The endless pulse keeps the set
     * from reaching the fade-out until cancel() stops it.
     */
    static class ComingEnd implements IMTOPDataObject {
        final LiveActivity activity;

        View coming_top, coming_bottom;
        AnimatorSet animatorSetTop, animatorSetBottom;
        ObjectAnimator aniRepeatTop;
        ObjectAnimator aniRepeatBottom;

        ComingEnd(LiveActivity activity) {
            this.activity = activity;
            activity.injectViews(this);
        }

        public void start() {
            // Both sets are built lazily on the first start() and reused afterwards.
            if (animatorSetTop == null) {
                animatorSetTop = new AnimatorSet();
                ObjectAnimator in = ObjectAnimator.ofFloat(coming_top, "alpha", 0f, 1f).setDuration(300);
                aniRepeatTop = ObjectAnimator.ofFloat(coming_top, "alpha", 1f, 0.2f).setDuration(300);
                aniRepeatTop.setRepeatMode(ValueAnimator.REVERSE);
                aniRepeatTop.setRepeatCount(ValueAnimator.INFINITE);
                ObjectAnimator out = ObjectAnimator.ofFloat(coming_top, "alpha", 1f, 0f).setDuration(300);
                animatorSetTop.playSequentially(in, aniRepeatTop, out);

                animatorSetBottom = new AnimatorSet();
                in = ObjectAnimator.ofFloat(coming_bottom, "alpha", 0f, 1f).setDuration(300);
                aniRepeatBottom = ObjectAnimator.ofFloat(coming_bottom, "alpha", 1f, 0.2f).setDuration(300);
                aniRepeatBottom.setRepeatMode(ValueAnimator.REVERSE);
                aniRepeatBottom.setRepeatCount(ValueAnimator.INFINITE);
                out = ObjectAnimator.ofFloat(coming_bottom, "alpha", 1f, 0f).setDuration(300);
                animatorSetBottom.playSequentially(in, aniRepeatBottom, out);
            }
            // Starting only when the top set is idle stops consecutive closing polls from
            // restarting the fade-in.
            if (!animatorSetTop.isRunning()) {
                animatorSetTop.start();
                animatorSetBottom.start();
            }
        }

        /**
         * Cancels only the pulsing children, which ends them and lets each set go on to its
         * fade-out instead of freezing the views at their current alpha.
         */
        public void cancel() {
            if (animatorSetTop != null && animatorSetTop.isRunning()) {
                aniRepeatTop.cancel();
                aniRepeatBottom.cancel();
            }
        }
    }

    /**
     * Refuses only when both ids are empty; either one alone is enough, because init sends both
     * and takes the album from the response.
     */
    public static void start(Context context, String venueId, String albumId) {
        if (TextUtils.isEmpty(venueId) && TextUtils.isEmpty(albumId)) {
            ViewUtil.showToast(context, "无效会场");
        } else {
            context.startActivity(createIntent(context, venueId, albumId));
        }
    }

    /**
     * Returns null when both ids are empty, so callers must check before starting it.
     */
    public static Intent createIntent(Context context, String venueId, String albumId) {
        Intent intent = null;
        if (TextUtils.isEmpty(venueId) && TextUtils.isEmpty(albumId)) {

        } else {
            intent = new Intent();
            intent.setClass(context, LiveActivity.class);
            intent.putExtra("venueId", venueId);
            intent.putExtra("albumId", albumId);
        }
        return intent;
    }

    /**
     * Views of the lot area, bound from itemView and filled by code-1 and later poll responses.
     */
    static class ItemHolder implements IMTOPDataObject {
        public TextView item_status;
        public TextView item_title;
        public NetworkImageView item_pic;
        public TextView item_next_notice;
        public TextView item_num;
        public TextView item_price;
        public TextView item_rmb;
        public View pause;

        final LiveActivity activity;

        public ItemHolder(LiveActivity activity, View itemView) {
            this.activity = activity;
            ShanksViewUtil.bindViews(ItemHolder.this, itemView);
        }
    }
}
