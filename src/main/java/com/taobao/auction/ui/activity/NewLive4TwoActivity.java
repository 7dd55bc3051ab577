/*
 * Runs a full-screen live auction hall for one album, identified by the "albumId" intent extra.
 * Once a user is logged in, loadData starts a background init task. handleLiveResponse then turns
 * the AllLive response into UI state according to the album status. setupLive indexes the lots,
 * marks the current lot and the deposit-registered lots on the progress bar, configures the
 * webcast, and starts both the push client and a polling thread. handlePush either ends the hall
 * or hands the message to updateItemsFromPush, which switches the current lot, merges bids and
 * broadcasts lot changes over EventBus. releaseResources tears down the push client, the
 * compensation thread and the network receiver, and it runs both when the album ends and in
 * onDestroy.
 */
package com.taobao.auction.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.apush.ApushClient;
import com.android.volley.toolbox.NetworkImageView;
import com.gensee.entity.InitParam;
import com.gensee.view.GSVideoView;
import com.taobao.auction.R;
import com.taobao.auction.app.LoginListenerActivity;
import com.taobao.auction.event.Live2ItemEvent;
import com.taobao.auction.event.LiveBidChangeEvent;
import com.taobao.auction.event.LivePauseEvent;
import com.taobao.auction.event.LiveVideoChangeEvent;
import com.taobao.auction.model.live2.Album;
import com.taobao.auction.model.live2.AllLive;
import com.taobao.auction.model.live2.DealInfo;
import com.taobao.auction.model.live2.ForegiftItem;
import com.taobao.auction.model.live2.Item;
import com.taobao.auction.model.live2.LiveInitManager;
import com.taobao.auction.model.live2.apush.ItemPush;
import com.taobao.auction.model.live2.apush.PushInfoWrap;
import com.taobao.auction.model.live2.apush.PushManager;
import com.taobao.auction.model.live2.apush.PushMessage;
import com.taobao.auction.model.user.UserManager;
import com.taobao.auction.ui.adapter.LiveBidListAdapter;
import com.taobao.auction.ui.adapter.NewLive2Adapter;
import com.taobao.auction.ui.dialog.LotsListDialog;
import com.taobao.auction.ui.fragment.NewLiveItemFragment;
import com.taobao.auction.ui.receiver.NetworkStatusReceiver;
import com.taobao.auction.ui.receiver.NetworkStatusReceiver.NetChangeLister;
import com.taobao.auction.ui.view.AuctionProgressBar;
import com.taobao.auction.ui.view.WebcastViewController;
import com.taobao.auction.ui.view.WebcastViewController.WebcastStateListener;
import com.taobao.auction.util.DigitUtil;
import com.taobao.auction.util.ShanksLog;
import com.taobao.auction.util.dp2px;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.LogUtil;
import taobao.auction.base.util.ViewUtil;

public class NewLive4TwoActivity extends LoginListenerActivity implements NetChangeLister,
        WebcastStateListener {
    public ViewPager viewPager;
    private NewLive2Adapter pagerAdapter;
    private AuctionProgressBar progressBar;
    TextView tvLotsCount;
    ImageView ivPlayButton;
    private ImageView ivLoading;
    ImageView ivFullscreen;
    private ImageView ivSmallScreen;
    TextView tvPageIndicator;
    /**
     * Created and started on the first successful live response and interrupted in onDestroy.
     */
    private NewLive4TwoActivity$TimeThread timeThread;
    public LiveBidListAdapter bidAdapter;
    GSVideoView videoView;
    private AnimationDrawable loadingAnimation;
    boolean videoPlaying;
    LotsListDialog lotsDialog;
    private RelativeLayout bidListContainer;
    private RecyclerView bidRecyclerView;
    private LinearLayoutManager bidLayoutManager;
    ImageView ivLotsList;
    /**
     * Passed to the bid list adapter when it is built and again whenever new bids push the list
     * past four rows.
     */
    boolean bidListExpanded;
    private View touchOverlay;
    private TextView statusText;
    ImageView ivBlurBackground;
    private View endPanel;
    private TextView tvDealPercent;
    private TextView tvHighestPrice;
    private ImageView ivClose;
    private TextView tvPriceUnit;
    private TextView tvDealTotal;
    private View nextAlbumView;
    private NetworkImageView nextAlbumImage;
    private TextView nextAlbumTitle;
    private TextView nextAlbumTime;
    private TextView tvContinue;
    ObjectAnimator rotateAnimator;
    private TextView tipText;
    View tipLayout;
    private ImageView tipIcon;
    private Runnable hideTipRunnable;
    private View bidTipView;
    private PropertyValuesHolder rotateHolder;
    private ImageView ivRotateIcon;
    public Item currentItem;
    private View introView;
    ImageView ivWaiting;
    TextView tvNetworkTip;
    TextView tvRetry;
    private PropertyValuesHolder fadeAlphaHolder;
    /**
     * Reset to true both when views are first bound and when a new intent arrives.
     */
    boolean firstLoad = true;
    /**
     * Delay in milliseconds before the follow-up runnables posted by stopLiveVideo and
     * resumeLiveVideo run.
     */
    private final int defaultDelay = 1000;
    private NetworkStatusReceiver networkReceiver;
    WebcastViewController webcastController;
    private View webcastCover;
    boolean webcastShowing;
    /**
     * True when lotPositions holds more than the current lot. For example, the current lot plus
     * one deposit lot gives size 2.
     */
    boolean hasMultipleLots;
    boolean canView;
    /**
     * True only while the connection is on mobile data; Wi-Fi and disconnection both clear it.
     */
    boolean networkBusy = false;
    /**
     * Set only when onCreate had to send the user to login, so that onLoginCancel finishes the
     * hall only in that case.
     */
    private boolean waitingLogin = false;
    int bidListHeight;
    /**
     * Index 0 always holds the current lot's position. The rest are positions of lots the user
     * holds a bid number for. This is the list drawn as marks on the progress bar.
     */
    private List<Integer> lotPositions = new ArrayList<>();
    /**
     * Maps lot id to Item. It is rebuilt from the item list by setupLive and used to resolve ids
     * arriving in pushes.
     */
    private Map<Long, Item> itemMap = new HashMap<>();
    int applyCount;
    PushManager pushManager;
    long lastSyncTime;
    long lastPushTime;
    private ApushClient apushClient;
    // 补偿代码
    boolean compensationDisabled = false;
    /**
     * -1 means idle. Otherwise it holds the message code last sent to the compensation handler,
     * which is 1 or 3.
     */
    private int compensationState = -1;
    private Handler compensationHandler;
    private HandlerThread compensationThread;
    private NewLive4TwoActivity$PushCheckThread pushCheckThread;
    /**
     * Created during construction on the main thread, so it is bound to the main looper.
     */
    final Handler uiHandler = new Handler();
    /**
     * Set by releaseResources. It then blocks further compensation requests, even if the activity
     * is still showing the end panel.
     */
    private boolean destroyed = false;
    /**
     * Guards initViews, which is reached from both onCreate and onLoginSuccess.
     */
    private boolean viewsInitialized;
    AllLive liveData;
    boolean liveEnded;
    boolean castRunning;
    long webcastStartTime;
    /**
     * Whether the last init response carried webcast info. It limits when updateItemsFromPush may
     * change the play icon.
     */
    boolean hasVideoInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on and the status bar is hidden for the whole live session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_live2);
        // Views are bound before any data request, so the response handlers can touch them; the
        // receiver below reports network type changes through the three callbacks of this
        // activity.
        initViews();
        // 注册网络监听广播
        networkReceiver = new NetworkStatusReceiver(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
        // 初始化数据
        if (UserManager.getInstance().getUser() == null) {
            // Data loading is deferred until onLoginSuccess; this flag lets a cancelled login
            // close the hall.
            waitingLogin = true;
            LoginActivity.launch(this);
        } else {
            loadData();
        }
    }

    @Override
    public View createIntroView(LayoutInflater inflater) {
        // Builds the loading overlay shown until the first live response. Its retry text is
        // revealed only when that response fails.
        introView = LayoutInflater.from(this).inflate(R.layout.layout_introview, null);
        tvRetry = (TextView) introView.findViewById(R.id.tv_retry);
        tvNetworkTip = (TextView) introView.findViewById(R.id.tv_network_tip);
        ivWaiting = (ImageView) introView.findViewById(R.id.iv_waiting);
        tvRetry.setOnClickListener(new NewLive4TwoActivity$1(this));
        AnimationDrawable animation = (AnimationDrawable) ivWaiting
                .getBackground();
        // The waiting spinner is a frame animation taken from the view background and must be
        // started explicitly.
        animation.start();
        showIntroView();
        return introView;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Compares the requested album with the one on screen, preferring the loaded liveData and
        // otherwise the extra of the original intent. setIntent is never called, so getIntent
        // still returns the first intent. If album 42 is requested while 42 is shown, nothing
        // happens. If album 43 is requested, this hall finishes and a fresh one is launched for
        // 43.
        firstLoad = true;
        super.onNewIntent(intent);
        long albumId = intent.getLongExtra("albumId", -1);
        ShanksLog.logError("single-task", "%%%%--%%%%%%%%--%%%%%%%%%%--%%%%%%%"
                + albumId);

        long currentAlbumId = liveData != null ? liveData.album.albumId
                : getIntent().getLongExtra("albumId", -1);
        ShanksLog.logError("single-task", "%%%%++%%%%%%%%++%%%%%%%%%%++%%%%%%%"
                + currentAlbumId);
        if (albumId != currentAlbumId) {// 只有刷新不同页面进入时 需要finish当前activity
            finish();
            launch(NewLive4TwoActivity.this, albumId);
        }
    }

    public void loadData() {
        // A missing extra yields -1, which is still handed to the init task.
        long albumId = getIntent().getLongExtra("albumId", -1);
        new NewLive4TwoActivity$InitTask(this).execute(new Long[]{
                Long.valueOf(albumId)
        });
    }

    @Override
    public void onMobileConnected() {
        // An empty duration array makes showTip fall back to its 1500 ms default.
        networkBusy = true;
        showTip("正在使用运营商网络", R.drawable.business, new int[0]);
    }

    @Override
    public void onWifiConnected() {
        networkBusy = false;
        showTip("已切换至wifi网络", R.drawable.public_shows_hd_icon, new int[0]);
    }

    @Override
    public void onDisconnected() {
        networkBusy = false;
        showTip("网络已断开\n请检查网络连接", R.drawable.businessno, new int[0]);
        showWebcastStatus(R.drawable.businessno, "网络中断，请检查后再试");
    }

    /**
     * The optional duration is in milliseconds, and only its first element is used. The pending
     * hide is cancelled before reposting, so each new tip gets its full time. For example, a tip
     * at t=0 followed by one at t=1000 hides at t=2500, not t=1500.
     */
    private void showTip(CharSequence text, int resId, int... duration) {
        tipLayout.setVisibility(View.VISIBLE);
        tipIcon.setImageResource(resId);
        tipText.setText(text);
        int ms = 1500;
        if (duration != null && duration.length != 0) {
            ms = duration[0];
        }
        tipLayout.removeCallbacks(hideTipRunnable);
        tipLayout.postDelayed(hideTipRunnable, ms);
    }

    private void handleLiveResponse(HttpResponse<AllLive> resp) {
        // A response arriving after the activity started finishing is dropped, so no views are
        // updated.
        if (this.getActivity().isFinishing())
            return;
        // A failed load keeps the intro overlay up, swaps the spinner for the retry text and
        // touches no other state.
        if (!resp.success) {
            tvNetworkTip.setText("您的网络出现问题\n    请刷新后再试");
            ivWaiting.setVisibility(View.GONE);
            tvRetry.setVisibility(View.VISIBLE);
            return;
        }

        // The clock thread is started on the first successful load, or started again if it is no
        // longer alive.
        if (timeThread == null) {
            timeThread = new NewLive4TwoActivity$TimeThread(this);
            timeThread.start();
        } else if (!timeThread.isAlive()) {
            timeThread.start();
        }
        liveData = resp.data;
        // 未开拍 状态为0
        if (liveData.album.status != 0) {
            // For any status other than preview (0) and ended (2), such as live (1), the preparing
            // text is hidden. The icon then spins from 0 to 1440 degrees every 3000 ms, which is
            // four turns per cycle, repeating until bids arrive.
            if (liveData.album.status != 2) {
                statusText.setVisibility(View.GONE);
                rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(ivRotateIcon, rotateHolder);
                LinearInterpolator interpolator = new LinearInterpolator();
                rotateAnimator.setInterpolator(interpolator);
                rotateAnimator.setRepeatCount(Animation.INFINITE);
                rotateAnimator.setDuration(3000).start();
            }
        }
        if (getIntroViewVisibility() != View.GONE) {
            // The intro overlay fades out over 400 ms, or over 10 ms for an ended album. The
            // follow-up runnable is posted with the same delay, so it runs once the fade is done.
            int duration = 400;
            if (liveData.album.status == 2) {
                duration = 10;
            }
            ObjectAnimator.ofPropertyValuesHolder(introView, fadeAlphaHolder)
                    .setDuration(duration).start();
            introView.postDelayed(new NewLive4TwoActivity$2(this), duration);
        }
        // With no lots, the pager, the dialog and the indicator are left untouched.
        if ((liveData.itemList == null) || (liveData.itemList.length == 0)) {
            return;
        }
        // 初始化数据
        switch (liveData.album.status) {
            case 0:// 预展
                initLive(liveData);
                break;
            case 1:// 在展
                setupLive(liveData);
                break;
            case 2: // 结束
            default: // 未知情况都作为结束处理
                onLiveFinished(liveData);
                break;
        }

        // 刷新当前页面的列表
        this.pagerAdapter.setItems(liveData.itemList);
        // 刷新当前的拍品信息
        lotsDialog.bindLive(liveData);
        // The summary is page index plus one over the page count. For example, index 2 of 10 lots
        // shows "3/10".
        lotsDialog.setSummary(viewPager.getCurrentItem() + 1 + "/"
                + pagerAdapter.getCount());
        if (currentItem != null) {
            // Jumps to the current lot without smooth scrolling and refreshes the indicator to
            // match.
            viewPager.setCurrentItem(currentItem.position, false);
            tvPageIndicator.setText((viewPager.getCurrentItem() + 1) + "/"
                    + pagerAdapter.getCount());
        }
    }

    private void initLive(AllLive liveData) {
        // Preview albums get exactly the same setup as live ones.
        setupLive(liveData);
    }

    private void onLiveFinished(AllLive liveData) {
        // The follow-up runs 100 ms later, while push and compensation resources are released
        // immediately.
        ivBlurBackground.postDelayed(new NewLive4TwoActivity$3(this), 100);
        releaseResources();
    }

    public int getCurrentPosition() {
        // Requires currentItem to have been set by setupLive; before that this throws
        // NullPointerException.
        return currentItem.position;
    }

    private void setupLive(AllLive data) {
        applyCount = data.album.applyCount;
        // Positions are assigned in array order, starting at 0, and indexed by id. The album's
        // curItemId picks the current lot, with the first lot as the fallback.
        itemMap.clear();
        if ((data.itemList != null) && (data.itemList.length > 0)) {
            int offset = 0;
            for (Item item : data.itemList) {
                item.position = (offset++);
                itemMap.put(item.id, item);
            }
            currentItem = itemMap.get(data.album.curItemId);
        }
        if ((currentItem == null) && (data.itemList.length > 0)) {
            currentItem = data.itemList[0];
        }
        lotPositions.clear();
        // Each deposit registration that matches a known lot stores its bid number pno on that lot
        // and marks its position. Registrations for unknown ids are skipped.
        if ((data.foregift != null) && (data.foregift.applyAuctions != null)
                && (data.foregift.applyAuctions.length > 0)) {
            for (ForegiftItem foregift : data.foregift.applyAuctions) {
                Item item = itemMap.get(foregift.id);
                if (item == null) {
                    continue;
                }
                item.bidNo = foregift.pno;
                lotPositions.add(item.position);
            }
        }
        // The current position is prepended, so index 0 is always the current lot, and it may
        // duplicate a deposit mark. For example, current lot 2 with deposits on lots 2 and 5 gives
        // [2, 2, 5], so hasMultipleLots is true.
        lotPositions.add(0, currentItem.position);
        progressBar.setLotsCount(data.itemList.length);
        progressBar.setMarkedPositions(lotPositions);
        hasMultipleLots = lotPositions.size() > 1;
        updateWebcastIcon(!hasMultipleLots);
        // videoView is null on x86, so no webcast is configured there. canView goes through
        // Boolean.parseBoolean, so any value other than "true" (ignoring case) counts as false.
        if ((data.videoInfo != null) && (videoView != null)) {
            hasVideoInfo = true;
            canView = Boolean.parseBoolean(data.videoInfo.canView);
            updateWebcastIcon(canView ? false : true);
            InitParam param = new InitParam();
            param.setDomain(data.videoInfo.host);
            param.setNumber(data.videoInfo.roomNum);
            param.setJoinPwd(data.videoInfo.key);
            param.setNickName(data.videoInfo.viewNick);
            webcastController.setInitParam(param);
        } else if (data.videoInfo == null) {
            hasVideoInfo = false;
            updateWebcastIcon(true);
        }
        if (pushManager == null) {
            pushManager = new PushManager();
        }
        // The polling cursor is seeded from the init response before the poll thread starts.
        pushManager.setCursor(data.pushParam.msgCursor);
        if (pushCheckThread == null) {
            pushCheckThread = new NewLive4TwoActivity$PushCheckThread(this);
            pushCheckThread.start();
        } else if (!pushCheckThread.isAlive()) {
            pushCheckThread.start();
        }

        // 创建并启动Apush客户端
        if (apushClient == null) {
            NewLive4TwoActivity$4 messageListener = new NewLive4TwoActivity$4(this, data);
            String mgsUrl = "http://" + data.pushParam.serverAddress + ":"
                    + data.pushParam.serverPort;
            apushClient = ApushClient.a(mgsUrl, data.pushParam.queryString, this, messageListener,
                    new NewLive4TwoActivity$5(this, data, messageListener), new NewLive4TwoActivity$6(this,
                            data, messageListener), new NewLive4TwoActivity$7(this),
                    data.pushParam.getHeartbeatTimeout(), data.pushParam.getHeartbeatInterval());
        }
    }

    /**
     * Synchronized so that concurrent deliveries are applied one at a time. A message without an
     * album part is treated as a lot-only update.
     */
    private synchronized void handlePush(PushInfoWrap messages) {
        if ((messages == null) || (messages.album == null)) {
            if (messages != null) {
                updateItemsFromPush(messages);
            }
            return;
        } else {
            // Any album-level push means the hall is past the preparing stage, unless the loaded
            // album is still in preview.
            if (liveData.album.status != 0) {
                statusText.setVisibility(View.GONE);
            }
            // 结束会场
            if (messages.album.sta == 2) {
                // 将视频释放
                if (webcastShowing) {
                    // The webcast is shut down and the current page's video view is reset before
                    // the hall closes.
                    LogUtil.d("close webcast", "video is showing,close it");
                    webcastShowing = false;
                    webcastController.closeSpeaker();
                    webcastController.stopWebcast(true);
                    ((NewLiveItemFragment) pagerAdapter.instantiateItem(viewPager,
                            viewPager.getCurrentItem())).resetVideoView();
                }
                // Copies the next album from the push's short field names into liveData, creating
                // the object if needed, so that showShareView can render it.
                if (messages.nextAlbum != null) {
                    if (liveData.nextAlbum == null) {
                        liveData.nextAlbum = new Album();
                    }
                    liveData.nextAlbum.albumId = messages.nextAlbum.id;
                    liveData.nextAlbum.title = messages.nextAlbum.tt;
                    liveData.nextAlbum.picUrl = messages.nextAlbum.pic;
                    liveData.nextAlbum.startViewTime = messages.nextAlbum.st;
                    liveData.nextAlbum.status = messages.nextAlbum.sta;
                }
                if (messages.album.dealInfo != null)
                    liveData.album.dealInfo = messages.album.dealInfo;
                // The follow-up is posted after 30 ms, and push resources are released right away.
                ivBlurBackground.postDelayed(new NewLive4TwoActivity$8(this), 30);
                releaseResources();
            } else if (messages.album.sta == 0) {
                // Preview and live album states both just update the lots.
                updateItemsFromPush(messages);
            } else {
                updateItemsFromPush(messages);
            }
        }
    }

    private void updateItemsFromPush(PushInfoWrap messages) {
        // changed records whether the progress marks need redrawing. changedItems collects the
        // lots that will be broadcast in a Live2ItemEvent.
        boolean changed = false;
        Map<Long, Item> changedItems = new HashMap<Long, Item>();
        if (messages.itemMap != null) {
            for (Long id : messages.itemMap.keySet()) {
                ItemPush push = messages.itemMap.get(id);

                // 发现当前拍品状态变为在拍
                boolean switch2on = (push.sta == 1);
                // 之前的当前拍品
                int oldLot = currentItem.position;
                // 只处理当前拍品或变为在拍的拍品
                if ((currentItem.id != push.id) && (!switch2on)) {
                    continue;
                }
                // The open lots dialog is refreshed when another lot is involved or when the
                // current lot's status changed.
                if ((lotsDialog.isVisible())
                        && ((currentItem.id != push.id) || (currentItem.status != push.sta))) {
                    lotsDialog.refreshView();
                }
                // 当前拍品暂时流拍
                if (push.sta == 6) {
                    postPauseEvent(true, messages.msg.msg);
                } else if (push.sta == 1) {
                    postPauseEvent(false);
                }
                // 只有其他拍品变为在拍时才切换当前拍品
                if ((!switch2on) || (currentItem.id == push.id)) {
                    continue;
                }
                Item pushItem = itemMap.get(push.id);
                // A live lot that is not in itemMap cannot become current and is skipped.
                if (pushItem == null) {
                    continue;
                }
                currentItem = pushItem;
                // Replacing the head keeps the invariant that index 0 is the current lot's
                // position.
                lotPositions.remove(0);
                lotPositions.add(0, currentItem.position);
                // The pager follows only when the user was viewing the old current lot. If page 3
                // was shown while lot 3 was current and lot 4 goes live, the pager moves to 4. If
                // the user was browsing page 7, it stays there.
                if (oldLot == this.viewPager.getCurrentItem()) {
                    this.viewPager.setCurrentItem(currentItem.position);
                }
                changed = true;
            }
        }
        if ((messages.foregifts != null) && (messages.foregifts.size() > 0)) {
            for (ForegiftItem foregift : messages.foregifts) {
                Item item = itemMap.get(foregift.id);
                // Only lots without a bid number are marked, so a repeated deposit push adds no
                // duplicate position.
                if ((item == null) || (!TextUtils.isEmpty(item.bidNo))) {
                    continue;
                }
                item.bidNo = foregift.pno;
                lotPositions.add(item.position);
                changedItems.put(item.id, item);
                changed = true;
            }
        }
        if (changed) {
            progressBar.setLotsCount(liveData.itemList.length);
            progressBar.setMarkedPositions(lotPositions);
            hasMultipleLots = (lotPositions.size() > 1);
            // The play icon is left alone while the webcast is showing or when the album has no
            // video info.
            if (!webcastShowing && hasVideoInfo) {
                updateWebcastIcon(hasMultipleLots ? false : true);
            }
        }
        if (messages.itemMap != null) {
            if ((messages.bidMsgList != null) && (messages.bidMsgList.size() > 0)) {
                bidAdapter.addBidMsgs(messages.bidMsgList);
                // Once there are more than four rows, the adapter gets the expansion flag and rows
                // 4 and 5 are redrawn.
                if (bidAdapter.getItemCount() > 4) {
                    bidAdapter.setLive(bidListExpanded);
                    bidAdapter.notifyItemChanged(4);
                }
                if (bidAdapter.getItemCount() > 5) {
                    bidAdapter.notifyItemChanged(5);
                }
                // The first bids hide the bid tip and the preparing text and stop the spinning
                // icon.
                bidTipView.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                if ((rotateAnimator != null) && (rotateAnimator.isStarted())) {
                    rotateAnimator.cancel();
                }
            }
            if ((messages.bidList != null) && (messages.bidList.size() > 0)) {
                EventBus.getDefault().post(new LiveBidChangeEvent(messages.bidList));
            }
        }
        if (messages.itemMap != null) {
            // The second pass copies status, prices and options onto every known lot in the push.
            // Title and winner are copied only when non-empty, so a blank field never erases a
            // known value.
            for (Long id : messages.itemMap.keySet()) {
                ItemPush push = messages.itemMap.get(id);
                Item item = itemMap.get(push.id);
                if (item == null) {
                    continue;
                }
                item.status = push.sta;
                item.price = push.p;
                item.startPrice = push.sp;
                item.nextPrice = push.np;
                item.options = push.opt;
                if (!TextUtils.isEmpty(push.tt)) {
                    item.title = push.tt;
                }
                if (!TextUtils.isEmpty(push.curWinnerNo)) {
                    item.curWinnerNo = push.curWinnerNo;
                }
                changedItems.put(item.id, item);
            }
        }
        if (!changedItems.isEmpty()) {
            EventBus.getDefault().post(new Live2ItemEvent(changedItems));
        }
    }

    /**
     * Synchronized with handlePush. Nothing is scheduled once the activity is finishing or
     * resources were released.
     */
    final synchronized void requestCompensation(int type) {
        if ((isFinishing()) || (destroyed)) {
            return;
        }
        // While a type 3 request is pending, a type 2 request is ignored.
        if ((compensationState == 3) && (type == 2)) {
            return;
        }
        // Type 1 is kept as is, and any other type becomes 3. For example, 2 becomes 3.
        compensationState = type != 1 ? 3 : type;
        // When disabled, only type 1 survives. Otherwise the state resets to -1 and any queued
        // type 3 message is removed.
        if ((compensationDisabled) && (compensationState != 1)) {
            compensationState = -1;
            if (compensationHandler != null) {
                compensationHandler.removeMessages(3);
            }
            return;
        }
        if (compensationThread == null) {
            // The worker thread and its handler are created lazily on the first request. The state
            // value is sent as the message code.
            compensationThread = new HandlerThread("compensation");
            compensationThread.start();
            compensationHandler = new Handler(compensationThread.getLooper(),
                    new NewLive4TwoActivity$9(this));
        }
        compensationHandler.sendEmptyMessage(compensationState);
    }

    @NonNull
    private HttpResponse<PushMessage> pollPushMessage(long cursor) {
        // Both calls here return their response directly, and any UI work is handed to the main
        // thread through runOnUiThread.
        HttpResponse<PushMessage> messages = pushManager.fetchMessages(
                liveData.album.albumId, cursor);
        // A failed fetch is returned unchanged, and nothing is posted.
        if (!messages.success) {
            return messages;
        }
        // Code 1 triggers a full album reload, and the fresh AllLive response is posted. Any other
        // code is wrapped, and a null wrap posts nothing.
        if (((PushMessage) messages.data).code == 1) {
            HttpResponse<AllLive> response = LiveInitManager.getInstance()
                    .loadAllLive(liveData.album.albumId);
            runOnUiThread(new NewLive4TwoActivity$10(this, response));
        } else {
            PushInfoWrap infoWrap = pushManager.wrapMessage((PushMessage) messages.data);
            if (infoWrap != null) {
                runOnUiThread(new NewLive4TwoActivity$11(this, infoWrap));
            }
        }
        return messages;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resources may already have been released when the album ended. releaseResources nulls
        // each handle it frees, so a second call skips them.
        releaseResources();
        if (timeThread != null) {
            timeThread.interrupt();
        }
        if (pushCheckThread != null) {
            pushCheckThread.interrupt();
        }
        // Drops the blurred snapshot so its bitmap is no longer held by the view.
        ivBlurBackground.setImageBitmap(null);
    }

    private void releaseResources() {
        // Setting this flag first stops requestCompensation from scheduling new work during
        // teardown.
        destroyed = true;
        if (apushClient != null) {
            // The handle is nulled after the call so that a later call skips it.
            apushClient.a();
            apushClient = null;
        }
        if (compensationThread != null) {
            compensationThread.quit();
            compensationThread = null;
        }
        if (networkReceiver != null) {
            // The receiver is unregistered once and then nulled, because a second
            // unregisterReceiver for the same receiver throws IllegalArgumentException.
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("stop webcast", "" + webcastShowing);
        // webcastShowing itself is left set, so onResume knows to restart the stream.
        if ((webcastShowing) && (videoView != null)) {
            webcastController.stopWebcast(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("resume webcast", "" + webcastShowing);
        if ((webcastShowing) && (videoView != null)) {
            webcastController.startWebcast(false);
        }
        // A root task with no logged-in user is closed rather than left showing an empty hall.
        if ((isTaskRoot()) && (UserManager.getInstance().getUser() == null)) {
            finish();
        }
        ShanksLog.logError("live-resume", "--------");
    }

    @Override
    protected void onPause() {
        super.onPause();
        ShanksLog.logError("live-Pause", "--------");
    }

    @Override
    public void onLoginCancel() {
        super.onLoginCancel();
        // A cancel closes the hall only if onCreate started the login, and only if no user was set
        // meanwhile.
        if ((waitingLogin) && (UserManager.getInstance().getUser() == null)) {
            finish();
        }
    }

    private void initViews() {
        // The first call wins; later calls return without rebinding views or rebuilding adapters.
        if (viewsInitialized) {
            return;
        }
        viewsInitialized = true;
        firstLoad = true;
        progressBar = ((AuctionProgressBar) findViewById(R.id.progressview));
        tvLotsCount = (TextView) findViewById(R.id.tv_auction);
        pagerAdapter = new NewLive2Adapter(getFragmentManager());
        // The pager adapter receives the same album id extra, which is -1 when missing.
        pagerAdapter.setAlbumId(getIntent().getLongExtra("albumId", -1));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        ivPlayButton = (ImageView) findViewById(R.id.iv_play_pause);
        ivLoading = (ImageView) findViewById(R.id.iv_loading);
        ivFullscreen = (ImageView) findViewById(R.id.iv_fullscreen);
        ivSmallScreen = (ImageView) findViewById(R.id.iv_close_fullscreen);
        tvPageIndicator = (TextView) findViewById(R.id.tv_page_indicator);
        // 针对x86平台进行特殊处理
        if (Build.CPU_ABI.contains("86")) {
            // On ABIs containing "86", videoView and webcastController stay null, which is why
            // other code checks videoView before using the webcast.
            updateWebcastIcon(true);
        } else {
            videoView = (GSVideoView) findViewById(R.id.vv_webcast);
            webcastController = new WebcastViewController(this, videoView);
        }
        videoPlaying = true;
        loadingAnimation = (AnimationDrawable) this.getResources().getDrawable(
                R.drawable.animation_loading);
        lotsDialog = new LotsListDialog();
        bidListContainer = ((RelativeLayout) findViewById(R.id.ll_reqlistview_act));
        bidRecyclerView = ((RecyclerView) bidListContainer
                .findViewById(R.id.recyclerview));
        bidLayoutManager = new LinearLayoutManager(getActivity());
        bidRecyclerView.setLayoutManager(bidLayoutManager);
        // The bid adapter starts in the collapsed state, because bidListExpanded defaults to
        // false.
        bidAdapter = new LiveBidListAdapter(this, bidListExpanded);
        bidRecyclerView.setAdapter(bidAdapter);
        ivLotsList = (ImageView) findViewById(R.id.iv_bid_list);
        statusText = ((TextView) findViewById(R.id.tv_prepareluanch));
        ivBlurBackground = ((ImageView) findViewById(R.id.iv_blur));
        endPanel = findViewById(R.id.panel_end);
        tvDealPercent = (TextView) endPanel.findViewById(R.id.item_deal_percent);
        tvHighestPrice = (TextView) endPanel.findViewById(R.id.item_highestPrice);
        ivClose = (ImageView) endPanel.findViewById(R.id.img_click_close);
        tvPriceUnit = (TextView) endPanel.findViewById(R.id.tv_price_unit);
        tvDealTotal = (TextView) endPanel.findViewById(R.id.item_total);
        nextAlbumView = endPanel.findViewById(R.id.next_album);
        nextAlbumImage = ((NetworkImageView) endPanel.findViewById(R.id.iv_album_pic));
        nextAlbumTitle = ((TextView) endPanel.findViewById(R.id.tv_album_title));
        nextAlbumTime = ((TextView) endPanel.findViewById(R.id.tv_album_start_time));
        tvContinue = ((TextView) endPanel.findViewById(R.id.tv_continue));
        tipLayout = findViewById(R.id.tip);
        tipIcon = (ImageView) findViewById(R.id.iv_tip_icon);
        tipText = (TextView) findViewById(R.id.tv_tip);
        webcastCover = findViewById(R.id.webcast_cover);
        // The intro fades from alpha 1 to 0, and the live icon spins from 0 to 1440 degrees, which
        // is four full turns.
        fadeAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        rotateHolder = PropertyValuesHolder.ofFloat("rotation", 0f, 1440f);
        bidTipView = findViewById(R.id.bid_tip);
        ivRotateIcon = ((ImageView) findViewById(R.id.iv_rotate_icon));
        touchOverlay = findViewById(R.id.touch_overlay);
        hideTipRunnable = new NewLive4TwoActivity$12(this);
        // Layout is adjusted before listeners are attached; bindListeners needs every view above
        // to be bound already.
        adjustForSmallScreen();
        bindListeners();
    }

    private void adjustForSmallScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        // Screens 854 pixels tall or less, such as 480x854, get a 220 dp video container and lose
        // the close-fullscreen button.
        if (display.getHeight() <= 854) {
            findViewById(R.id.video_container).getLayoutParams().height = dp2px
                    .toPx(220);
            findViewById(R.id.iv_close_fullscreen).setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        touchOverlay.setOnTouchListener(new NewLive4TwoActivity$13(this));
        ivFullscreen.setOnClickListener(new NewLive4TwoActivity$14(this));
        ivSmallScreen.setOnClickListener(new NewLive4TwoActivity$15(this));
        ivPlayButton.setOnClickListener(new NewLive4TwoActivity$16(this));
        ivLoading.setOnClickListener(new NewLive4TwoActivity$17(this));
        // The controller exists only when a video view exists.
        if (videoView != null) {
            webcastController.setStateListener(this);
        }
        ivLotsList.setOnClickListener(new NewLive4TwoActivity$18(this));
        bidRecyclerView.setOnTouchListener(new NewLive4TwoActivity$19(this));
        nextAlbumView.setOnClickListener(new NewLive4TwoActivity$20(this));
        ivClose.setOnClickListener(new NewLive4TwoActivity$21(this));
        viewPager.setOnPageChangeListener(new NewLive4TwoActivity$22(this));
    }

    @Override
    public void onLoginSuccess() {
        // initViews is a no-op when onCreate already ran it, so this mainly starts the deferred
        // data load.
        initViews();
        loadData();
    }

    @Override
    public void onLoginFailed() {
    }

    public void animateTranslationY(float start, float end) {
        // Slides the bid list vertically over 400 ms with an overshoot at the end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bidListContainer,
                "translationY", new float[]{
                        start, end
                });
        animator.setDuration(400);
        animator.setInterpolator(new OvershootInterpolator());
        animator.start();
    }

    public static void launch(Context context, long albumId) {
        // Ids of 0 or less, including the -1 fallback used for a missing extra, are rejected with
        // a toast.
        if (albumId <= 0L) {
            ViewUtil.showToast(context, "无效会场");
            return;
        }
        context.startActivity(buildIntent(context, albumId));
        // The custom transition can be applied only when the caller is an Activity.
        if ((context instanceof Activity)) {
            ((Activity) context).overridePendingTransition(R.anim.activity_in,
                    R.anim.activity_out);
        }
    }

    private static Intent buildIntent(Context context, long albumId) {
        Intent intent = new Intent();
        intent.setClass(context, NewLive4TwoActivity.class);
        intent.putExtra("albumId", albumId);
        return intent;
    }

    final void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要退出拍卖大厅吗？");
        // Back presses always go through this confirmation instead of closing directly.
        builder.setPositiveButton("退出", new NewLive4TwoActivity$23(this));
        builder.setNegativeButton("留在大厅",
                new NewLive4TwoActivity$24(this));
        builder.create().show();
    }

    @Override
    public void onWebcastStart() {
        // castRunning stays false until the notification with code 301 arrives.
        castRunning = false;
        showWebcastStatus(R.drawable.sbf, "直播视频马上呈现");
    }

    @Override
    public void onWebcastStop() {
        new NewLive4TwoActivity$Sleeper(this).execute(new Void[0]);
    }

    @Override
    public void onWebcastError(int err) {
        // Code -104 is shown as a network interruption. Any other code shows the controller's
        // message with a retry suffix.
        if (err == -104) {
            showWebcastStatus(R.drawable.yw_wlzd, "网络中断，请检查后再试");
        } else {
            String msg = webcastController.getErrorMessage(err);
            showWebcastStatus(R.drawable.yw_shwc, msg + "，请稍后再试");
        }
    }

    @Override
    public void onWebcastNotification(int cmd) {
        // 301 is the only notification that hides the cover and starts the loading animation;
        // every other code is shown as a status.
        if (cmd == 301) {
            webcastCover.setVisibility(View.GONE);
            castRunning = true;
            startLoadingAnimation();
            LogUtil.d("webcast", "set cast running: " + castRunning);
        } else {
            showWebcastStatus(R.drawable.yw_shwc, webcastController.getErrorMessage(cmd));
        }
    }

    private void showWebcastStatus(int iconResId, String text) {
        // Reuses the webcast cover for every status, showing it and swapping in the given icon and
        // text.
        webcastCover.setVisibility(View.VISIBLE);
        ImageView ivIcon = (ImageView) webcastCover.findViewById(R.id.iv_status_icon);
        TextView tvStatus = (TextView) webcastCover.findViewById(R.id.tv_status);
        ivIcon.setImageResource(iconResId);
        tvStatus.setText(text);
    }

    public void showShareView() {
        // The drawing cache is built before the end panel becomes visible, so the bitmap sent to
        // the blur task is the live screen.
        View v = getWindow().getDecorView();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        endPanel.setVisibility(View.VISIBLE);
        Album nextAlbum = liveData.nextAlbum;
        DealInfo dealInfo = liveData.album.dealInfo;
        if (nextAlbum != null) {
            nextAlbumView.setVisibility(View.VISIBLE);
            NetImageHelper.loadImage(nextAlbumImage, nextAlbum.picUrl);
            nextAlbumTitle.setText(nextAlbum.title);
            // startViewTime is read as epoch milliseconds, because that is what Date(long) takes.
            SimpleDateFormat df = new SimpleDateFormat("yyyy 年 MM月dd日 HH:mm开拍");
            String dateStr = df.format(new Date(nextAlbum.startViewTime));
            nextAlbumTime.setText(dateStr);
        } else {
            nextAlbumView.setVisibility(View.GONE);
        }
        if (dealInfo != null) {
            tvDealPercent.setText("" + dealInfo.dealPercent);
            String hightestPrice = DigitUtil.formatCountWithUnit(this,
                    dealInfo.highestPrice, 3);
            // When the text ends in 万 or 亿, the unit goes to its own label and substring(1, length
            // - 1) drops the first and last characters. For example, "￥12.5万" becomes "12.5".
            // Otherwise only a leading ￥ is stripped, and the unit label is cleared.
            if (hightestPrice.endsWith("万") || hightestPrice.endsWith("亿")) {
                if (hightestPrice.endsWith("万")) {
                    tvPriceUnit.setText("万");
                } else {
                    tvPriceUnit.setText("亿");
                }
                hightestPrice = hightestPrice.substring(1,
                        hightestPrice.length() - 1);
            } else {
                if (hightestPrice.startsWith("￥")) {
                    hightestPrice = hightestPrice
                            .substring(1, hightestPrice.length());
                }
                tvPriceUnit.setText("");
            }
            // Truncated to five characters, with a trailing dot dropped. For example, "12345.6"
            // becomes "12345", and "1234.56" becomes "1234." and then "1234".
            if (hightestPrice.length() > 5) {
                hightestPrice = hightestPrice.substring(0, 5);
                if (hightestPrice.endsWith(".")) {
                    hightestPrice = hightestPrice.substring(0, 4);
                }
            }
            tvHighestPrice.setText("" + hightestPrice);
            tvDealTotal.setText("" + dealInfo.total);
        }
        tvContinue.setOnClickListener(new NewLive4TwoActivity$25(this));
        NewLive4TwoActivity$BlurAsyncTask blurTask = new NewLive4TwoActivity$BlurAsyncTask(this);
        blurTask.execute(new Bitmap[]{
                cacheBitmap
        });
    }

    private void postPauseEvent(boolean paused, String... msg) {
        // Without a message, the adapter gets an empty string; otherwise only the first message is
        // used.
        if (msg.length == 0) {
            EventBus.getDefault().post(new LivePauseEvent(paused));
            pagerAdapter.setPauseState(paused, "");
        } else {
            EventBus.getDefault().post(new LivePauseEvent(paused, msg[0]));
            pagerAdapter.setPauseState(paused, msg[0]);
        }
    }

    private void updateWebcastIcon(boolean needStream) {
        // Decodes a fresh bitmap from resources on each call: nd_tq for true and nd_no_broadcast
        // for false.
        if (needStream) {
            ivPlayButton.setImageBitmap(BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.nd_tq));
        } else {
            ivPlayButton.setImageBitmap(BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.nd_no_broadcast));
        }
    }

    final void stopLiveVideo() {
        // Stops the stream, then tells the adapter, the EventBus subscribers and the current
        // page's fragment. The follow-up runnable runs after defaultDelay, which is 1000 ms.
        webcastController.stopWebcast(true);
        pagerAdapter.setVideoOpen(false);
        EventBus.getDefault().post(
                new LiveVideoChangeEvent(false, viewPager.getCurrentItem()));
        ((NewLiveItemFragment) pagerAdapter.instantiateItem(viewPager,
                viewPager.getCurrentItem())).animateCover(false);
        ivPlayButton.setImageBitmap(BitmapFactory.decodeResource(
                this.getResources(), R.drawable.nd_tq));
        ivLoading.setImageBitmap(BitmapFactory.decodeResource(
                this.getResources(), R.drawable.nd_webcast_interrupt));
        videoPlaying = false;
        ivPlayButton.postDelayed(new NewLive4TwoActivity$26(this),
                defaultDelay);
        webcastCover.setVisibility(View.GONE);
    }

    final void resumeLiveVideo() {
        // Mirrors stopLiveVideo in reverse, restarting the stream and starting the loading
        // animation before the delayed follow-up.
        webcastController.startWebcast(false);
        pagerAdapter.setVideoOpen(true);
        EventBus.getDefault().post(
                new LiveVideoChangeEvent(true, viewPager.getCurrentItem()));
        ((NewLiveItemFragment) pagerAdapter.instantiateItem(viewPager,
                viewPager.getCurrentItem()))
                .animateCover(true);
        ivPlayButton.setImageBitmap(BitmapFactory.decodeResource(
                this.getResources(), 2130837956));
        startLoadingAnimation();
        videoPlaying = true;
        ivPlayButton.postDelayed(new NewLive4TwoActivity$27(this),
                defaultDelay);
    }

    final void startLoadingAnimation() {
        // The bitmap is cleared first so the animation drawable is what the view shows.
        ivLoading.setImageBitmap(null);
        ivLoading.setImageDrawable(loadingAnimation);
        loadingAnimation.start();
    }

    final void stopLoadingAnimation() {
        // The animation is stopped before being replaced by the static end-of-webcast image.
        loadingAnimation.stop();
        ivLoading.setImageBitmap(BitmapFactory.decodeResource(
                this.getResources(), R.drawable.endwebcast));
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }
}
