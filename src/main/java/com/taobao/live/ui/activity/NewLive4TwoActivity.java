/*
 * Runs a live auction room screen. It loads the full album state once over HTTP, then keeps that
 * state current from a push connection, with a background poll that falls back to HTTP when pushes
 * seem lost. initData starts InitTask, whose result reaches initAllLive on the UI thread; that
 * sets up the pager, bid bubbles, progress bar, video parameters and push client through initIng.
 * Pushed or polled data go to renderPushInfo, which either shows the end screen or hands off to
 * notifyDataChange to patch the shared itemMap, list and allLive and post EventBus events.
 * PushCheckThread and the compensation handler thread share apushSuccess, compensationStatus and
 * the pushManager cursor, and their entry points lock the activity's monitor.
 */
package com.taobao.live.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gensee.entity.InitParam;
import com.gensee.view.GSVideoView;
import com.taobao.android.extviews.blur.StackBlurManager;
import com.taobao.common.app.LoginListenerActivity;
import com.taobao.common.component.push.PushClient;
import com.taobao.common.util.DigitUtil;
import com.taobao.common.util.UriHandler;
import com.taobao.common.util.dp2px;
import com.taobao.live.LiveUtil;
import com.taobao.live.R;
import com.taobao.live.component.LivePushClient;
import com.taobao.live.event.Live2ItemEvent;
import com.taobao.live.event.LiveAlbumForegiftApplySuccessEvent;
import com.taobao.live.event.LiveBidChangeEvent;
import com.taobao.live.event.LivePauseEvent;
import com.taobao.live.event.LiveRefreshEvent;
import com.taobao.live.event.LiveVideoChangeEvent;
import com.taobao.live.model.live2.Album;
import com.taobao.live.model.live2.AllLive;
import com.taobao.live.model.live2.DealInfo;
import com.taobao.live.model.live2.ForegiftItem;
import com.taobao.live.model.live2.Item;
import com.taobao.live.model.live2.LiveInitManager;
import com.taobao.live.model.live2.apush.ItemPush;
import com.taobao.live.model.live2.apush.PushInfoWrap;
import com.taobao.live.model.live2.apush.PushManager;
import com.taobao.live.model.live2.apush.PushMessage;
import com.taobao.live.ui.adapter.LiveBidListAdapter;
import com.taobao.live.ui.adapter.NewLive2Adapter;
import com.taobao.live.ui.dialog.LotsListDialog;
import com.taobao.live.ui.fragment.NewLiveItemFragment;
import com.taobao.live.ui.receiver.NetworkStatusReceiver;
import com.taobao.live.ui.view.AuctionProgressBar;
import com.taobao.live.ui.view.WebcastViewController;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import taobao.auction.base.login.AuctionLoginHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.L;
import taobao.auction.base.util.ViewUtil;
import taobao.auction.base.volley.NetworkImageView;

public class NewLive4TwoActivity extends LoginListenerActivity implements NetworkStatusReceiver.NetChangeLister,
        WebcastViewController.WebcastStateListener {

    public static final String TAG = "Live";

    /**
     * True only after initIng has seen videoInfo while webcastView exists. It is cleared when
     * videoInfo is null, and left as it was when videoInfo exists but there is no video view.
     */
    boolean isAbleToCast;
    /**
     * Parsed from videoInfo.canView with Boolean.parseBoolean, so any text other than "true"
     * (ignoring case) gives false.
     */
    boolean canView;
    /**
     * True when list holds more than the focus entry, meaning at least one lot has a bid number
     * from a foregift application.
     */
    boolean hasDeposit;
    private NewLive2Adapter adapter;
    /**
     * The lot the album is currently auctioning. Its position is also its pager page. Most methods
     * dereference it without a check once data has loaded.
     */
    public Item currentItem;
    AllLive allLive;
    public ViewPager viewPager;
    TextView wait_text;
    ImageView loading;
    ImageView videoSwitch;
    private ImageView voiceSwitch;
    ImageView goBack;
    private ImageView liveQuit;
    private RelativeLayout bid_list_rl;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    public LiveBidListAdapter liveBidListAdapter;
    ImageView move_bid_list_button;
    private TextView bid_list_wait;
    private ImageView blur_img;
    TextView now_all;
    TextView refresh;

    /**
     * Mirrors album status 0 (waiting). While it is set, ensureVideoIconState disables the video
     * switch.
     */
    boolean isWaiting;
    /**
     * Set only by onPublish with code 301 and cleared by onLoading. Sleeper and the voice switch
     * read it to decide whether the cast is actually playing.
     */
    boolean isCastRunning;
    WebcastViewController videoController;
    GSVideoView webcastView;
    private ImageView live_quit_2;

    /**
     * False until TimeThread has aligned its sleep to the next whole minute. After that, every
     * round sleeps a flat 60000 ms.
     */
    private boolean isMinute;
    private static final int BLUR_LEVEL = 60;
    private TimeThread timeThread;

    /**
     * Guards initUi, because loginIn can call it again after onCreate already has.
     */
    private boolean isInitUi;

    boolean isUsingMobileNetwork = false;
    boolean needShowNotice = true;
    private NetworkStatusReceiver networkStatusReceiver;
    private HandlerThread handlerThread;
    /**
     * Hides the exception banner. showException reposts it so that each new banner gets its own
     * full timeout.
     */
    private Runnable action;
    private View live_end;
    private TextView percent;
    private TextView most;
    private TextView wan;
    private TextView sell_number;
    private NetworkImageView next_album_item_pic;
    private TextView next_album_name;
    private TextView next_album_start_time;
    private TextView my_order;
    private View webcastException;

    /**
     * These three values are Handler message codes and also the values stored in
     * compensationStatus, which uses -1 for idle.
     */
    private static final int COMPLETE_CON = 1;
    private static final int DIS_CON = 2;
    private static final int AUTO_LOOP = 3;

    /**
     * Tells renderPushInfo and notifyDataChange where data came from. Only DATA_TYPE_HTTP_PART
     * changes behaviour, because it may not replace the album foregift balance.
     */
    private static final int DATA_TYPE_HTTP_ALL = 1;
    private static final int DATA_TYPE_HTTP_PART = 2;
    private static final int DATA_TYPE_PUSH = 3;
    private AnimationDrawable voiceOnIcon;
    boolean isVoiceOpen;
    private PushCheckThread pushCheckThread;
    /**
     * Cursor sampled by PushCheckThread before its 20 s sleep. It is compared with
     * pushManager.getMaxId() afterwards to see whether anything arrived.
     */
    private long currentCurId;
    /**
     * Minimum gap in ms between two accepted taps on the voice switch.
     */
    private final int CLICK_DELAY = 1000;
    PushManager pushManager;
    private PushClient pushClient;
    int applyCount;
    /**
     * Set when onCreate opened the login page, so that loginCancel only closes the screen for that
     * login attempt.
     */
    private boolean login = false;
    ObjectAnimator rotate;
    /**
     * Progress bar model. Index 0 always holds the focus lot's position, and later entries hold
     * positions of lots that received a bid number (pno). Example: focus at 3 with applied lots 1
     * and 5 gives [3, 1, 5].
     */
    private List<Integer> list = new ArrayList<Integer>();
    /**
     * Lot lookup by id, rebuilt in initIng. Pushes update these same Item objects in place.
     */
    private Map<Long, Item> itemMap = new HashMap<Long, Item>();
    private View next_album;
    private PropertyValuesHolder pAlphaOut;
    private PropertyValuesHolder pRotate;
    private View wait;
    private ImageView waiting_data_img;
    private View waiting_data_ll;
    private View lots_rl;

    //判断Push是否送达，若没有则进行补偿
    boolean apushSuccess = false;
    /**
     * -1 means no compensation is running. Otherwise it holds COMPLETE_CON or AUTO_LOOP and is
     * read and written under the activity's monitor.
     */
    private int compensationStatus = -1;
    boolean isVideoShowing;

    private AuctionProgressBar progressBar;
    int spreadHeight;
    private ImageView exception_img;
    private TextView exception_text;
    /**
     * Whether the bid bubble list is in its expanded position. The adapter's show-end flag for row
     * 4 follows it.
     */
    boolean isSpread;
    View view_execption;
    /**
     * Created during field initialisation on the UI thread, so it posts to the main looper.
     */
    final Handler uiHandler = new Handler();
    /**
     * Set by clear() and never reset here, so once the album ends or the activity is destroyed,
     * compensation never starts again on this instance.
     */
    private boolean stopCompensation = false;

    private Handler compensationHandler;//当PUSH丢失进行补偿的时候会发送此消息。

    LotsListDialog lotsListDialog;
    TextView time;
    /**
     * Timestamps of the last accepted tap, compared with CLICK_DELAY for debouncing.
     */
    long voiceLastClick;
    long videoLastClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen awake and hides the status bar for the whole live session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_activity_new_live4_two);

        // Views must exist before initData, because initAllLive writes to them as soon as the
        // response arrives.
        initUi();

        //网络监听
        networkStatusReceiver = new NetworkStatusReceiver(this);
        // Registered here and unregistered in clear(), which nulls the field so a second clear()
        // does not unregister twice.
        registerReceiver(networkStatusReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));

        // Without a user, no data is loaded here. The login page opens, and loginIn later runs
        // initUi (a no-op by then) and initData.
        if (AuctionLoginHelper.getCurrentUser() != null) {
            initData();
        } else {
            Log.d("live", "user not login.");
            login = true;
            UriHandler.openUri(this, "http://login.m.example/login.htm", null);
        }
    }

    @Override
    public View onCreateCoverFullScreen(LayoutInflater inflater) {
        // Builds the full-screen wait cover. Its refresh button restarts the load after
        // initAllLive reports a failed response.
        wait = LayoutInflater.from(NewLive4TwoActivity.this).inflate(R.layout.live_view_live_wait,null);
        refresh = (TextView) wait.findViewById(R.id.refresh);
        wait_text = (TextView) wait.findViewById(R.id.wait_text);
        loading = (ImageView) wait.findViewById(R.id.loading_point);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击刷新 重新请求
                loading.setVisibility(View.VISIBLE);
                wait_text.setText("拼命加载中...");
                refresh.setVisibility(View.GONE);
                initData();
            }
        });
        ((AnimationDrawable)loading.getBackground()).start();
        // The cover is shown at once. initAllLive fades it and calls closeCoverFullScreen on
        // success.
        showCoverFullScreen();
        return wait;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reset so that notices are shown again for whichever album this intent leads to.
        needShowNotice = true;
        super.onNewIntent(intent);
        long albumId = intent.getLongExtra("albumId", -1);
        L.e("single-task", "%%%%--%%%%%%%%--%%%%%%%%%%--%%%%%%%" + albumId);
        boolean isForegiftAlbum = intent.getBooleanExtra("fromForegiftApply", false);
        // A foregift album, or an intent coming from the foregift apply page, always finishes and
        // reopens so that its balance is fetched fresh. Otherwise the screen is reopened only for
        // a different album id, or when no album has loaded yet.
        if (isForegiftAlbum || (allLive != null && allLive.album != null && allLive.album.isForegiftAlbum()))//从补保证金页面跳过来或当前是保证金专场时，重新打开专场
        {
            finish();
            startActivity(NewLive4TwoActivity.this, albumId);
        } else if (allLive == null || allLive.album == null || albumId != allLive.album.albumId) {
            finish();
            startActivity(this, albumId);
        }
    }

    public void initData() {
        L.debug(TAG, "initData");
        // Reads the album id from the intent this instance was started with. -1 if absent.
        long albumId = getIntent().getLongExtra("albumId", -1);
        InitTask task = new InitTask();
        // THREAD_POOL_EXECUTOR lets the load run alongside this screen's other AsyncTasks instead
        // of queueing behind them on the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, albumId);
    }

    @Override
    public void change2Mobile() {
        L.debug(TAG, "change2Mobile");
        isUsingMobileNetwork = true;
        // The banner uses showException's default 1500 ms timeout.
        showException("正在使用运营商网络", R.mipmap.live_network_ball);
    }

    @Override
    public void change2Wifi() {
        L.debug(TAG, "change2Wifi");
        isUsingMobileNetwork = false;
        showException("已切换至wifi网络", R.mipmap.live_network_img);
    }

    @Override
    public void change2No() {
        L.debug(TAG, "change2No");
        isUsingMobileNetwork = false;
        // A lost connection also covers the video area with its own message, which stays until the
        // cast reports a new state.
        showException("网络已断开\n请检查网络连接", R.mipmap.live_network_error);
        showWebcastException(R.mipmap.live_network_error, "网络中断，请检查后再试");
    }

    final void showException(CharSequence text, int resID, int... delay) {
        view_execption.setVisibility(View.VISIBLE);
        exception_img.setImageResource(resID);
        exception_text.setText(text);
        // Optional timeout in ms. showException(text, res) hides after 1500 ms, and
        // showException(text, res, 3000) after 3000 ms.
        int d = delay == null || delay.length == 0 ? 1500 : delay[0];
        // Drops any pending hide so that an earlier banner's timer cannot cut this one short.
        view_execption.removeCallbacks(action);
        view_execption.postDelayed(action, d);
    }

    /**
     * 初始化所有直播间信息
     */
    final void initAllLive(HttpResponse<AllLive> response) {
        // The response arrives asynchronously, so the activity may already be closing. Touching
        // views then is skipped.
        if (getActivity().isFinishing()) {
            return;
        }
        Log.d("live", "initAllLive");

        // On failure only the cover changes: the spinner hides and the refresh button appears. No
        // state is stored.
        if (!response.success) {
            Log.d(TAG, "initAllLive failure. http response is failure." + response.retCode + ":" + response.retMsg);
            wait_text.setText("您的网络出现问题\n    请刷新后再试");
            loading.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
            return;
        }
        // The clock thread is created once and survives later reloads, for example the one the
        // compensation loop triggers after 20 rounds.
        if (timeThread == null) {
            timeThread = new TimeThread();
            timeThread.setName("LiveTimeThread");
            timeThread.start();
        } else {
            if (!timeThread.isAlive()) {
                timeThread.start();
            }
        }
        allLive = response.data;
        // For any status other than waiting (0) or ended (2), the waiting placeholders are hidden
        // and waiting_data_img spins forever. notifyDataChange cancels the spin when the first bid
        // bubbles arrive.
        if (allLive.album.status != 0 && allLive.album.status != 2) {
            bid_list_wait.setVisibility(View.GONE);
            waiting_data_ll.setVisibility(View.GONE);
            rotate = ObjectAnimator.ofPropertyValuesHolder(waiting_data_img, pRotate);
            LinearInterpolator lir = new LinearInterpolator();
            rotate.setInterpolator(lir);
            rotate.setRepeatCount(ValueAnimator.INFINITE);
            rotate.setDuration(3000).start();
        }

        if (getCoverVisibility() != View.GONE) {
            // An ended album fades the cover in 10 ms rather than 400 ms. The cover is closed
            // after the same delay, so the fade has finished by then.
            int duration = allLive.album.status == 2 ? 10 : 400;
            ObjectAnimator.ofPropertyValuesHolder(wait, pAlphaOut).setDuration(duration).start();
            wait.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeCoverFullScreen();//全屏共用覆盖
                }
            }, duration);
        }

        // With no lots, the cover still closes but nothing else is set up. currentItem stays null.
        if (allLive.itemList != null && allLive.itemList.length != 0) {
            adapter.setLive(allLive);
            liveBidListAdapter.setAllLive(allLive);
            // Status 0 is waiting and 1 is running. Every other value is treated as ended, which
            // blurs the screen and stops pushes.
            switch (allLive.album.status) {
                case 0:
                    initWait(allLive);
                    isWaiting = true;
                    break;

                case 1:
                    isWaiting = false;
                    initIng(allLive);
                    break;

                default:
                    isWaiting = false;
                    initEnd(allLive);
                    break;
            }

            adapter.setItems(allLive.itemList);

            // Applies only to albums paid by a single album-level foregift that are waiting or
            // running. Example: a waiting album without the foregift queues the wait notice at 800
            // ms and the foregift notice at 1800 ms; a running one queues only the foregift notice
            // at 800 ms.
            if (allLive.album.foregiftPayMode == 1
                    && (allLive.album.status == 0 || allLive.album.status == 1)) {
                long startDelay = 800;

                if (!allLive.album.albumApply) {//未交保证金
                    if (allLive.album.status == 0) {
                        bid_list_wait.setVisibility(View.GONE);
                        waiting_data_ll.setVisibility(View.GONE);
                        String content = "专场即将开始，请耐心等待...";

                        postLocalBigMsg(-1, content, 800);//提示等待
                        startDelay += 1000;
                    }
                    postLocalBigMsg(6, "您尚未授权保证金，请先授权后参拍", startDelay);
                }
            }

            //拍品列表弹出框
            lotsListDialog.setLive(allLive);
            // The counter is one-based. Pager page 0 with 12 lots reads "1/12".
            lotsListDialog.setNowAllText((viewPager.getCurrentItem() + 1) + "/" + adapter.getCount());
            if (currentItem != null) {
                // Jumps straight to the focus lot without animation. The counter is then refreshed
                // because the page may have changed.
                viewPager.setCurrentItem(currentItem.position, false);
                now_all.setText((viewPager.getCurrentItem() + 1) + "/" + adapter.getCount());
            }

            ensureVideoIconState();
        }
    }

    /**
     * 在主线程中延迟上屏一条消息。消息类型取决于msgType。
     *
     * @param msgType 消息类型
     * @param msg     要上屏的内容
     * @param delay   延迟时间，单位毫秒
     */
    private void postLocalBigMsg(final int msgType, final String msg, long delay) {
        // Runs on the main looper after the delay, so callers on any thread can queue a bubble.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                liveBidListAdapter.addBidMsg(LiveUtil.buildBidMsg(msgType, msg));
                // After a bubble is added, rows 4 and 5 are rebound once they exist, with the
                // current isSpread passed to the adapter first. notifyDataChange does the same for
                // pushed bubbles.
                if (liveBidListAdapter.getItemCount() > 4) {
                    liveBidListAdapter.setShowEnd(isSpread);
                    liveBidListAdapter.notifyItemChanged(4);
                }
                if (liveBidListAdapter.getItemCount() > 5) {
                    liveBidListAdapter.notifyItemChanged(5);
                }
            }
        }, delay);
    }

    private void initWait(AllLive allLive2) {
        // A waiting album is set up exactly like a running one. Only isWaiting, set by the caller,
        // tells them apart.
        initIng(allLive2);
    }

    private void initEnd(AllLive allLive2) {
        // The screenshot for the blur is taken 100 ms later. The guard skips it if the activity
        // closed in the meantime.
        blur_img.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                setEndBlur();
            }
        }, 100);
        // Stops pushes, compensation and network monitoring at once, since an ended album gets no
        // more updates.
        clear();
    }

    public int getCurrentPosition() {
        // Throws if called before any data has set currentItem.
        return currentItem.position;
    }

    /**
     * 获取下一个拍品。
     *
     * @return 如果下一个拍品存在则返回，否则返回null。
     */
    private Item getNextItem() {
        // With no focus lot yet, position 0 is assumed, so lot 1 is returned. Example: 5 lots with
        // focus at position 4 gives 4 + 1 = 5, which is not below 5, so the result is null.
        int currentPosition = 0;
        if (currentItem != null) {
            currentPosition = currentItem.position;
        }
        if (currentPosition + 1 < allLive.itemList.length) {
            return allLive.itemList[currentPosition + 1];
        }
        return null;
    }

    private void initIng(AllLive allLive2) {
        // Renumbers every lot by its array index, which is what ties positions, pager pages and
        // progress bar entries together.
        applyCount = allLive2.album.applyCount;
        itemMap.clear();
        if (allLive2.itemList != null && allLive2.itemList.length > 0) {
            int idx = 0;
            for (Item item : allLive2.itemList) {
                item.position = idx;
                idx++;
                itemMap.put(item.id, item);
            }
            // Focus is the album's curItemId when it matches a lot. Otherwise the next check falls
            // back to the first lot.
            currentItem = itemMap.get(allLive2.album.curItemId);
        }
        if (currentItem == null && allLive2.itemList.length > 0) {
            currentItem = allLive2.itemList[0];
        }
        // Rebuilds the progress model: lots with an applied foregift get their bid number and a
        // list entry, and ids not in itemMap are ignored.
        list.clear();
        if (allLive2.foregift != null && allLive2.foregift.applyAuctions != null && allLive2.foregift.applyAuctions.length > 0) {
            for (ForegiftItem foregiftItem : allLive2.foregift.applyAuctions) {
                Item item = itemMap.get(foregiftItem.id);
                if (item != null) {
                    item.bidNo = foregiftItem.pno;
                    list.add(item.position);
                }
            }
        }
        // The focus position goes in front of the applied lots, for example [3, 1, 5].
        list.add(0, currentItem.position);
        progressBar.setLotsCount(allLive2.itemList.length);
        progressBar.updateFocusAndProgress(list);
        hasDeposit = list.size() > 1;
        // Video parameters are passed on only when the device has a video view.
        if (allLive2.videoInfo != null && webcastView != null) {
            isAbleToCast = true;
            canView = Boolean.parseBoolean(allLive2.videoInfo.canView);
            InitParam param = new InitParam();
            param.setDomain(allLive2.videoInfo.host);
            param.setNumber(allLive2.videoInfo.roomNum);
            param.setJoinPwd(allLive2.videoInfo.key);
            param.setNickName(allLive2.videoInfo.viewNick);
            videoController.setInitParam(param);
        } else if (allLive2.videoInfo == null) {
            isAbleToCast = false;
        }
        // The manager is reused across reloads, but its cursor is reset to the server's msgCursor
        // every time.
        if (pushManager == null) {
            pushManager = new PushManager();
        }
        pushManager.setMaxId(allLive2.pushParam.msgCursor);
        if (pushCheckThread == null) {
            pushCheckThread = new PushCheckThread();
            pushCheckThread.start();
        } else {
            if (!pushCheckThread.isAlive()) {
                pushCheckThread.start();
            }
        }

        //启动推送服务
        if (pushClient == null) {
            String pushServer = "http://" + allLive2.pushParam.serverAddress + ":" + allLive2.pushParam.serverPort;
            String query = allLive2.pushParam.queryString;
            pushClient = new LivePushClient(NewLive4TwoActivity.this, pushServer, query, allLive2.pushParam.getHeartbeatTimeout(), allLive2.pushParam.getHeartbeatInterval());
            pushClient.setCallbacks(new NewLive4TwoActivity$5(this, allLive2), new NewLive4TwoActivity$6(this, allLive2));
        }
    }

    final void renderPushInfo(PushInfoWrap infoWrap, int dataType) {
        // Locks the same monitor as compensation, so rendering and compensation state changes
        // never overlap.
        synchronized (NewLive4TwoActivity.this) {

            String tag = "Live";
            L.info(tag, "PUSH消息, infoWrap=" + infoWrap + ",dataType=" + dataType);

            // Pushes may still arrive while the activity is closing. They are dropped then.
            if (NewLive4TwoActivity.this.isFinishing()) {
                L.info(tag, "Activity正在关闭，停止处理。");
                return;
            }
            if (infoWrap != null && infoWrap.album != null) {
                L.info(tag, "PUSH消息，tp=" + infoWrap.tp + ",albumStatus=" + infoWrap.album.sta);
                // Uses the status from the last full load, not the pushed one.
                if (allLive.album.status != 0) {
                    bid_list_wait.setVisibility(View.GONE);
                }

                // Status 2 ends the album: the video is closed, the next album and deal figures
                // are stored for the end screen, and the screenshot is blurred 30 ms later.
                if (infoWrap.album.sta == 2) {
                    if (isVideoShowing) {
                        L.e("close webcast", "video is showing,close it");
                        isVideoShowing = false;
                        videoController.closeSpeaker();
                        videoController.leaveCast(true);
                        ((NewLiveItemFragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem())).onVideoClosed();
                    }

                    // The pushed next-album fields are copied into allLive.nextAlbum, which is
                    // created on first use and read later by setEndBlur and the next-album click.
                    if (infoWrap.nextAlbum != null) {
                        if (allLive.nextAlbum == null) {
                            allLive.nextAlbum = new Album();
                        }
                        allLive.nextAlbum.albumId = infoWrap.nextAlbum.id;
                        allLive.nextAlbum.title = infoWrap.nextAlbum.tt;
                        allLive.nextAlbum.picUrl = infoWrap.nextAlbum.pic;
                        allLive.nextAlbum.startViewTime = infoWrap.nextAlbum.st;
                        allLive.nextAlbum.status = infoWrap.nextAlbum.sta;
                    }
                    if (infoWrap.album.dealInfo != null) {
                        allLive.album.dealInfo = infoWrap.album.dealInfo;
                    }
                    blur_img.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (NewLive4TwoActivity.this.isFinishing() || NewLive4TwoActivity.this.isDestroyed()) {
                                return;
                            }
                            setEndBlur();
                        }
                    }, 30);
                    clear();
                } else if (infoWrap.album.sta == 0) {
                    notifyDataChange(infoWrap, dataType);
                    isWaiting = true;
                } else {
                    notifyDataChange(infoWrap, dataType);
                    isWaiting = false;
                }
            } else if (infoWrap != null) {
                notifyDataChange(infoWrap, dataType);
            }

            // Runs after every message, including a null one, because status, deposit and focus
            // may all have changed.
            ensureVideoIconState();
        }
    }

    /**
     * 根据Push信息更新前台展示数据。
     * @param infoWrap  push信息
     * @param dataType  数据类型
     */
    private void notifyDataChange(PushInfoWrap infoWrap, int dataType) {
        // Collects every lot touched by this message, so that a single Live2ItemEvent carries all
        // of them.
        Map<Long, Item> changeStatus = new HashMap<Long, Item>();
        boolean focusChanged = false;
        if (infoWrap.itemMap != null) {
            for (Long id : infoWrap.itemMap.keySet()) {

                ItemPush itemPush = infoWrap.itemMap.get(id);

                // Acts on a push for the focus lot, or on any lot that is now running (status 1).
                if (currentItem.id == itemPush.id || itemPush.sta == 1) {
                    if (lotsListDialog.isVisible()) {
                        // The lots grid is refreshed only if the focus is moving or the focus
                        // lot's status changed.
                        if (currentItem.id != itemPush.id || currentItem.status != itemPush.sta) {
                            lotsListDialog.refreshStats();
                        }
                    }

                    // Status 6 pauses with the pushed message text. Status 1 resumes with no text.
                    if (itemPush.sta == 6) {
                        notifyItemPause(true, infoWrap.msg.msg);
                    } else if (itemPush.sta == 1) {
                        notifyItemPause(false);
                    }
                }

                //如果当前焦点拍品ID不对，移动焦点到当前拍品
                if (itemPush.sta == 1 && currentItem.id != itemPush.id) {
                    int lastPosition = currentItem.position;
                    Item pushedItem = itemMap.get(itemPush.id);

                    // An id this screen never loaded is skipped. continue also skips the foregift
                    // notice below for that entry.
                    if (pushedItem == null) {
                        continue;
                    }
                    currentItem = pushedItem;
                    // Only index 0 is replaced, so the applied-lot entries keep their order.
                    list.remove(0);
                    list.add(0, currentItem.position);
                    // The pager follows only a user who was watching the old focus. Example: focus
                    // moves from 2 to 3; a user on page 2 is moved to 3, and a user browsing page
                    // 5 stays there.
                    if (lastPosition == viewPager.getCurrentItem()) {
                        //用户正停留在原焦点拍品时才跟随切换
                        viewPager.setCurrentItem(currentItem.position);
                    }

                    focusChanged = true;
                }

                // For message type 18 with a running lot and an applied album foregift, a bubble
                // compares the lot's foregift with the balance. Example: balance 5000 and lot 8000
                // gives the insufficient-balance notice.
                if (itemPush.sta == 1 && infoWrap.tp == 18L
                        && allLive.isAlbumForegiftApply()) {
                    if (currentItem != null && allLive.foregift.applyAlbum.avaliableForegift < currentItem.foregift) {
                        postLocalBigMsg(6, "您的保证金余额不足，请先授权保证金后参拍", 800);
                    } else {
                        postLocalBigMsg(6, "拍品保证金￥" + DigitUtil.formatThousands(currentItem.foregift)
                                + "，您的保证金余额"
                                + "￥" + DigitUtil.formatThousands(allLive.foregift.applyAlbum.avaliableForegift), 800);
                    }
                }
            }//end for
        }//end if

        // A lot takes a bid number only once, while bidNo is still empty, so a repeated foregift
        // entry cannot add a second list entry for it.
        if (infoWrap.foregifts != null && infoWrap.foregifts.size() > 0) {//保证金PNO
            for (ForegiftItem foregiftItem : infoWrap.foregifts) {
                Item item = itemMap.get(foregiftItem.id);
                if (item != null && TextUtils.isEmpty(item.bidNo)) {
                    item.bidNo = foregiftItem.pno;
                    list.add(item.position);
                    focusChanged = true;

                    changeStatus.put(item.id, item);
                }
            }
        }

        // The progress bar is redrawn only when the focus or the applied lots changed.
        if (focusChanged) {
            progressBar.setLotsCount(allLive.itemList.length);
            progressBar.updateFocusAndProgress(list);
            hasDeposit = list.size() > 1;
        }

        // Only albums with a single album-level foregift carry a shared balance to keep in step.
        if (allLive.foregift != null && allLive.foregift.foregiftPayMode == 1) {//检查是否需要更新专场保证金信息
            L.info(TAG, "检查是否需要更新专场保证金信息。foregift=" + infoWrap.foregift + ",dataType=" + dataType);
            // An HTTP catch-up page leaves the stored balance alone. A push or a full load may
            // replace it.
            if (dataType != DATA_TYPE_HTTP_PART && infoWrap.foregift != null && infoWrap.foregift.applyAlbum != null

                    && infoWrap.foregift.foregiftPayMode == 1) {
                allLive.foregift.applyAlbum = infoWrap.foregift.applyAlbum;
                allLive.album.avaliableForegift = infoWrap.foregift.applyAlbum.avaliableForegift;

                L.info(TAG, "更新专场保证金信息。totalForegift=" + infoWrap.foregift.applyAlbum.totalForegift + ",avaliableForegift=" + infoWrap.foregift.applyAlbum.avaliableForegift);
            }

            // Message type 35 always adds a balance bubble. It also urges authorising when the
            // next lot's foregift exceeds the balance, for example next lot 10000 against balance
            // 6000.
            if (infoWrap.tp == 35L) {
                if (infoWrap.bidMsgList == null) {
                    infoWrap.bidMsgList = new ArrayList<>();
                }
                Item nextItem = getNextItem();
                if (nextItem != null //有下一个item
                        && nextItem.foregift > allLive.foregift.applyAlbum.avaliableForegift) {//并且下一个拍品的保证金超过可用余额。
                    infoWrap.bidMsgList.add(LiveUtil.buildBidMsg(6, "您的专场保证金余额￥" + DigitUtil.formatThousands(allLive.foregift.applyAlbum.avaliableForegift) + "，请及时授权"));

                } else {
                    infoWrap.bidMsgList.add(LiveUtil.buildBidMsg(6, "您的专场保证金余额￥" + DigitUtil.formatThousands(allLive.foregift.applyAlbum.avaliableForegift)));
                }
            } else if (infoWrap.tp == 34L) {
                // Type 34 marks the album as applied once totalForegift is above 0, and broadcasts
                // that through EventBus.
                allLive.album.albumApply = infoWrap.foregift.applyAlbum.totalForegift > 0;
                L.info(TAG, "专场交保成功。albumApply=" + allLive.album.albumApply);

                EventBus.getDefault().post(new LiveAlbumForegiftApplySuccessEvent());
            }
        }

        // Bubbles and bid lists are handled only when the message carries lot data.
        if (infoWrap.itemMap != null) {
            //加载气泡消息
            if (infoWrap.bidMsgList != null && infoWrap.bidMsgList.size() > 0) {
                liveBidListAdapter.addBidMsgs(infoWrap.bidMsgList);
                if (liveBidListAdapter.getItemCount() > 4) {
                    liveBidListAdapter.setShowEnd(isSpread);
                    liveBidListAdapter.notifyItemChanged(4);
                }
                if (liveBidListAdapter.getItemCount() > 5) {
                    liveBidListAdapter.notifyItemChanged(5);
                }
                // The first bubbles replace the waiting placeholders and stop the spinner started
                // in initAllLive.
                waiting_data_ll.setVisibility(View.GONE);
                bid_list_wait.setVisibility(View.GONE);
                if (rotate != null && rotate.isStarted()) {
                    rotate.cancel();
                }
            }
            if (infoWrap.bidList != null && infoWrap.bidList.size() > 0) {
                EventBus.getDefault().post(new LiveBidChangeEvent(infoWrap.bidList));
            }
        }
        // Copies the pushed values onto the shared Item objects. Title and winner number are
        // overwritten only when the push carries non-empty text.
        if (infoWrap.itemMap != null) {
            for (Long id : infoWrap.itemMap.keySet()) {
                ItemPush itemPush = infoWrap.itemMap.get(id);
                Item newItem = itemMap.get(itemPush.id);
                if (newItem != null) {
                    newItem.status = itemPush.sta;
                    newItem.price = itemPush.p;
                    newItem.startPrice = itemPush.sp;
                    newItem.nextPrice = itemPush.np;
                    newItem.options = itemPush.opt;
                    if (!TextUtils.isEmpty(itemPush.tt)) {
                        newItem.title = itemPush.tt;
                    }
                    if (!TextUtils.isEmpty(itemPush.curWinnerNo)) {
                        newItem.curWinnerNo = itemPush.curWinnerNo;
                    }
                    changeStatus.put(newItem.id, newItem);
                }
            }
        }
        // Subscribers get one event per message, and only when a known lot changed.
        if (!changeStatus.isEmpty()) {
            EventBus.getDefault().post(new Live2ItemEvent(changeStatus));
        }
    }

    /**
     * 补偿相关逻辑。
     */
    final void compensation(int status) {
        // Entered from PushCheckThread with DIS_CON and from the handler thread with COMPLETE_CON.
        // The monitor is reentrant, so the handler's own nested call does not block.
        synchronized (NewLive4TwoActivity.this) {
            if (NewLive4TwoActivity.this.isFinishing() || stopCompensation
                    || (status == DIS_CON && compensationStatus == AUTO_LOOP)) {//判断是否已经在补偿中了，是就不要重复开启补偿
                return;
            }
            // COMPLETE_CON stays as it is. Any other request is turned into an AUTO_LOOP polling
            // round.
            compensationStatus = status == COMPLETE_CON ? COMPLETE_CON : AUTO_LOOP;

            // If pushes are reported working again, a pending loop is cancelled and the state
            // returns to idle. Only a catch-up pass still runs.
            if (apushSuccess && compensationStatus != COMPLETE_CON) {
                compensationStatus = -1;
                if (compensationHandler != null) {
                    compensationHandler.removeMessages(AUTO_LOOP);
                }
                return;
            }

            // The worker thread and its handler are created on first use. clear() quits the thread
            // and nulls the field, but stopCompensation keeps it from being recreated.
            if (handlerThread == null) {
                handlerThread = new HandlerThread("compensation");
                handlerThread.start();
                compensationHandler = new Handler(handlerThread.getLooper(), new Handler.Callback() {

                    // Counts AUTO_LOOP rounds of the current loop. It is reset once no further
                    // poll is pending.
                    int maxTry = 0;

                    @Override
                    public boolean handleMessage(Message msg) {
                        // Short pause before every request handled on this thread.
                        SystemClock.sleep(100);
                        long currentCurId;

                        switch (msg.what) {
                            // One catch-up request from the current cursor. compensationStatus
                            // stays COMPLETE_CON, which lets a later DIS_CON start a new loop.
                            case COMPLETE_CON:
                                currentCurId = pushManager.getMaxId();
                                NewLive4TwoActivity.this.getPushMessageHttpResponse(currentCurId);
                                break;

                            case AUTO_LOOP:
                                maxTry++;
                                currentCurId = pushManager.getMaxId();
                                HttpResponse response = getPushMessageHttpResponse(currentCurId);
                                // A poll counts as catching up only when the cursor moved past the
                                // value read before the request. The loop is then cancelled and
                                // one COMPLETE_CON pass follows. A failed response is retried
                                // after 60000 ms, like a poll without progress.
                                if (response.success) {
                                    long maxId = pushManager.getMaxId();
                                    if (maxId > currentCurId) {
                                        apushSuccess = false;
                                        compensationHandler.removeMessages(AUTO_LOOP);
                                        NewLive4TwoActivity.this.compensation(COMPLETE_CON);
                                    } else {
                                        // Without progress the poll repeats every 60000 ms. On the
                                        // 20th round the whole page is reloaded on the UI thread,
                                        // about 19 minutes after the first round, which runs at
                                        // once. After that nothing is scheduled and the state
                                        // returns to idle.
                                        if (maxTry < 20) {
                                            compensationHandler.sendMessageDelayed(Message.obtain(compensationHandler, AUTO_LOOP), 60000);
                                        } else if (maxTry == 20) {
                                            //尝试了20次仍失败，重新初始化页面。
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    initData();
                                                }
                                            });
                                        }
                                    }
                                } else if (maxTry < 20) {
                                    compensationHandler.sendMessageDelayed(Message.obtain(compensationHandler, AUTO_LOOP), 60000);
                                }
                                // Once no further poll is queued, the state returns to idle so a
                                // later DIS_CON can start a fresh loop. A COMPLETE_CON set
                                // meanwhile is left alone.
                                if (!compensationHandler.hasMessages(AUTO_LOOP)) {
                                    maxTry = 0;
                                    synchronized (NewLive4TwoActivity.this) {
                                        if (compensationStatus == AUTO_LOOP) {
                                            compensationStatus = -1;
                                        }
                                    }
                                }
                                break;
                        }
                        return true;
                    }
                });
            }
            // The status doubles as the message code, so this queues either one catch-up pass or
            // the first polling round, to run immediately.
            compensationHandler.sendEmptyMessage(compensationStatus);
        }
    }


    /**
     * 调用该方法查询接口，用于推送查询更新。
     */
    @NonNull
    final HttpResponse<PushMessage> getPushMessageHttpResponse(long maxId) {
        // Blocking network call made on the caller's background thread, the compensation thread or
        // PushCheckThread. Callers compare pushManager.getMaxId() before and after it to tell
        // whether messages were missed.
        HttpResponse<PushMessage> response = pushManager.requestPushMessage(allLive.album.albumId, maxId);
        if (response.success) {
            // Code 1 means incremental catch-up is not possible. The full album is then fetched on
            // this thread and applied on the UI thread.
            if (response.data.code == 1) {
                final HttpResponse<AllLive> allLiveHttpResponse = LiveInitManager.getInstance().getAllLive(allLive.album.albumId);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initAllLive(allLiveHttpResponse);
                    }
                });
            } else {
                // Other pages are converted and rendered on the UI thread as DATA_TYPE_HTTP_PART,
                // so they cannot overwrite the stored foregift balance.
                final PushInfoWrap infoWrap = pushManager.convertMessage(response.data);
                if (infoWrap != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            renderPushInfo(infoWrap, DATA_TYPE_HTTP_PART);
                        }
                    });
                }
            }
        }
        return response;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the push connection, the compensation thread and network monitoring before the
        // worker threads are interrupted.
        clear();

        if (timeThread != null) {
            // SystemClock.sleep ignores interrupts but keeps the flag set, so each thread exits
            // when it next checks the flag after its current sleep.
            timeThread.interrupt();
        }
        if (pushCheckThread != null) {
            pushCheckThread.interrupt();
        }
        // Releases the blurred screenshot held by the end screen.
        blur_img.setImageBitmap(null);
    }

    private void clear() {
        // Null checks make clear() safe to call twice, for example once when the album ends and
        // again in onDestroy.
        stopCompensation = true;
        if (pushClient != null) {
            pushClient.disconnect();
            pushClient = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        if (networkStatusReceiver != null) {
            unregisterReceiver(networkStatusReceiver);
            networkStatusReceiver = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        L.e("stop webcast", isVideoShowing + "");
        // Leaves the cast while the screen is hidden. isVideoShowing stays set, so onResume can
        // rejoin.
        if (isVideoShowing && webcastView != null) {
            videoController.leaveCast(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.e("resume webcast", isVideoShowing + "");
        if (isVideoShowing && webcastView != null) {
            videoController.startWebcast(false);
        }

        // A root task whose user logged out elsewhere has nothing to return to, so it closes.
        if (isTaskRoot() && AuctionLoginHelper.getCurrentUser() == null) {
            finish();
        }
        L.e("live-resume", "--------");
    }

    @Override
    protected void onPause() {
        super.onPause();
        L.e("live-Pause", "--------");
    }

    @Override
    public void loginCancel() {
        super.loginCancel();
        // Closes only when this screen opened the login page itself and the user is still
        // anonymous.
        if (login) {
            if (AuctionLoginHelper.getCurrentUser() == null) {
                finish();
            }
        }
    }

    private void initUi() {
        // Guards against a second run from loginIn after onCreate, which would otherwise create
        // new adapters and listeners.
        if (isInitUi) {
            return;
        }
        isInitUi = true;
        needShowNotice = true;

        progressBar = (AuctionProgressBar) findViewById(R.id.lots_progress_bar);//进度条
        time = (TextView) findViewById(R.id.time);//时间

        adapter = new NewLive2Adapter(getFragmentManager());
        adapter.setAlbumId(getIntent().getLongExtra("albumId", -1));
        viewPager = (ViewPager) findViewById(R.id.lots_viewpager);
        viewPager.setAdapter(adapter);
        videoSwitch = (ImageView) findViewById(R.id.webcast_switcher);//关闭开启视频
        voiceSwitch = (ImageView) findViewById(R.id.webcast_voice);//静音
        goBack = (ImageView) findViewById(R.id.lots_img_zoom);//返回上一拍品
        liveQuit = (ImageView) findViewById(R.id.live_quit);//返回
        now_all = (TextView) findViewById(R.id.now_all);//位置
        // The video view and controller exist only when the CPU ABI name does not contain "86".
        // Elsewhere both stay null, and video code paths check webcastView.
        if (!Build.CPU_ABI.contains("86")) {
            webcastView = (GSVideoView) findViewById(R.id.webcast_video);//视频开启
            videoController = new WebcastViewController(this, webcastView);
        }
        isVoiceOpen = true;
        // The voice animation is shared by every later call to setVoiceIconEnabled and
        // setVoiceIconDisabled.
        voiceOnIcon = (AnimationDrawable) getResources().getDrawable(R.drawable.live_voice_opening);

        lotsListDialog = new LotsListDialog();
        bid_list_rl = (RelativeLayout) findViewById(R.id.bid_list_rl);//主聊天气泡
        recyclerView = (RecyclerView) bid_list_rl.findViewById(R.id.new_bid_list);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        liveBidListAdapter = new LiveBidListAdapter(this, isSpread);
        recyclerView.setAdapter(liveBidListAdapter);
        move_bid_list_button = (ImageView) findViewById(R.id.move_bid_list_button);
        bid_list_wait = (TextView) findViewById(R.id.bid_list_wait);//气泡等待
        blur_img = (ImageView) findViewById(R.id.blur_img);//拍品结束模糊的图片

        live_end = findViewById(R.id.live_end);//结束时的布局
        percent = (TextView) live_end.findViewById(R.id.percent);//已成交占比
        most = (TextView) live_end.findViewById(R.id.most);//最高成交价格
        live_quit_2 = (ImageView) live_end.findViewById(R.id.live_quit_2);//退出
        wan = (TextView) live_end.findViewById(R.id.wan);//万
        sell_number = (TextView) live_end.findViewById(R.id.sell_number);//已成交件数
        next_album = live_end.findViewById(R.id.next_album);//专场提醒
        next_album_item_pic = (NetworkImageView) live_end.findViewById(R.id.next_album_item_pic);
        next_album_name = (TextView) live_end.findViewById(R.id.next_album_name);
        next_album_start_time = (TextView) live_end.findViewById(R.id.next_album_start_time);
        my_order = (TextView) live_end.findViewById(R.id.my_order);
        view_execption = findViewById(R.id.view_execption);//异常提示
        exception_img = (ImageView) findViewById(R.id.exception_img);
        exception_text = (TextView) findViewById(R.id.exception_text);
        webcastException = findViewById(R.id.webcast_exception);

        // Reused holders: a full fade-out for the wait cover, and four turns for the waiting
        // spinner.
        pAlphaOut = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        pRotate = PropertyValuesHolder.ofFloat("rotation", 0, 360 * 4);
        waiting_data_ll = findViewById(R.id.waiting_data_ll);
        waiting_data_img = (ImageView) findViewById(R.id.waiting_data_img);
        lots_rl = findViewById(R.id.lots_rl);
        action = new Runnable() {
            @Override
            public void run() {
                view_execption.setVisibility(View.GONE);
            }
        };
        smallScreenAdaptive();
        initListener();
    }

    private void smallScreenAdaptive() {

        Display display = getWindowManager().getDefaultDisplay();

        // Displays at most 854 px tall shrink the video area to 220 dp and hide the top quit
        // button. The end screen's own quit button stays.
        if (display.getHeight() <= 854) {
            ViewGroup.LayoutParams paramsVideo = findViewById(R.id.webcast_wrapper).getLayoutParams();
            paramsVideo.height = dp2px.dpToPx(220);
            findViewById(R.id.live_quit).setVisibility(View.GONE);
        }

    }

    private void initListener() {
        // Tapping or pulling down the lot counter or the progress bar opens the lots grid.
        now_all.setOnTouchListener(new NewLive4TwoActivity$12(this));
        progressBar.setOnTouchListener(new NewLive4TwoActivity$12(this));
        // While the list is collapsed, a drag over the lots area expands it. Every touch is
        // consumed.
        lots_rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isSpread) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        slideview(dp2px.dpToPx(116), 0);
                        isSpread = true;
                        liveBidListAdapter.setShowEnd(isSpread);
                        liveBidListAdapter.notifyItemChanged(4);
                        move_bid_list_button.setTag(R.mipmap.live_pull_down);
                        move_bid_list_button.setImageResource(R.mipmap.live_pull_down);
                    }
                }
                return true;
            }
        });

        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page the index is -1, which ViewPager clamps, so the pager stays on
                // page 0.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
            }
        });

        liveQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQuitConfirm();
            }
        });

        // The toggle that starts the cast (the video only runs once it is started), with its
        // notices.
        videoSwitch.setOnClickListener(new NewLive4TwoActivity$15(this));

        voiceSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Taps within CLICK_DELAY (1000 ms) of the last accepted one are ignored.
                if (System.currentTimeMillis() - voiceLastClick < CLICK_DELAY) {
                    return;
                }
                voiceLastClick = System.currentTimeMillis();
                // Muting is refused while the cast has not started playing. Unmuting is always
                // allowed.
                if (isVoiceOpen && !isCastRunning) {
                    return;
                }

                L.e("close voice", isVoiceOpen + "");
                if (isVoiceOpen) {
                    videoController.closeSpeaker();
                    setVoiceIconDisabled();
                } else {
                    videoController.openSpeaker();
                    setVoiceIconEnabled();
                }
                isVoiceOpen = !isVoiceOpen;
            }
        });

        if (webcastView != null) {
            // The activity receives join, publish and loading callbacks only when a video view
            // exists.
            videoController.setStateListener(this);
        }

        move_bid_list_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button image and tag are chosen before isSpread flips, so they show the
                // action the next tap will take.
                int nextRes = isSpread ? R.mipmap.live_raise_up : R.mipmap.live_pull_down;

                if (!isSpread) {
                    slideview(dp2px.dpToPx(116), 0);
                } else {
                    slideview(0, dp2px.dpToPx(116));
                }
                isSpread = !isSpread;
                liveBidListAdapter.setShowEnd(isSpread);
                liveBidListAdapter.notifyItemChanged(4);
                v.setTag(nextRes);
                move_bid_list_button.setImageResource(nextRes);
            }
        });

        // While collapsed, any touch on the list animates it and marks it expanded. The listener
        // consumes every event.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isSpread) {
                    slideview(0, dp2px.dpToPx(116));
                    isSpread = !isSpread;
                    liveBidListAdapter.setShowEnd(isSpread);
                    liveBidListAdapter.notifyItemChanged(4);
                    move_bid_list_button.setTag(R.mipmap.live_raise_up);
                    move_bid_list_button.setImageResource(R.mipmap.live_raise_up);
                }
                return true;
            }
        });

        next_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is made visible only when setEndBlur finds a next album.
                startActivity(NewLive4TwoActivity.this, allLive.nextAlbum.albumId);
            }
        });

        live_quit_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQuitConfirm();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page that is the focus lot redraws the whole bar. Otherwise the focus marker
                // moves to the page's slot among the applied lots. Example: with list [3, 1, 5],
                // page 5 has index 2, so updateFocus(1).
                Item viewedItem = allLive.itemList[position];
                int index = list.indexOf(position);
                if (index == 0) {
                    progressBar.setLotsCount(allLive.itemList.length);
                    progressBar.updateFocusAndProgress(list);
                } else {
                    progressBar.updateFocus(index - 1);
                }
                now_all.setText((viewPager.getCurrentItem() + 1) + "/" + adapter.getCount());
                // The lots grid shows the same counter.
                lotsListDialog.setNowAllText(now_all.getText().toString());
                // Subscribers are told which lot is now on screen, even if nothing about it
                // changed.
                EventBus.getDefault().post(new Live2ItemEvent(Collections.singletonMap(viewedItem.id, viewedItem)));
                ensureVideoIconState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void loginIn() {
        // Called after a successful login. initUi returns early if onCreate already ran it.
        initUi();
        initData();
    }

    @Override
    public void loginOut() {
    }

    public void slideview(float start, float end) {
        // Animates translationY over 400 ms with overshoot. start and end are pixel offsets.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bid_list_rl, "translationY", start, end);
        animator.setDuration(400);
        animator.setInterpolator(new OvershootInterpolator());
        animator.start();
    }

    class InitTask extends AsyncTask<Long, Void, HttpResponse<AllLive>> {
        @Override
        protected HttpResponse<AllLive> doInBackground(Long... longs) {
            L.debug("live", "InitTask doInBackground");
            // Blocking fetch on the thread pool. onPostExecute then delivers the result on the UI
            // thread.
            return LiveInitManager.getInstance().getAllLive(longs[0]);
        }

        @Override
        protected void onPostExecute(HttpResponse<AllLive> httpResponse) {
            super.onPostExecute(httpResponse);
            L.debug("live", "InitTask onPostExecute." + httpResponse);
            initAllLive(httpResponse);
        }
    }

    public static void startActivity(Context context, long alumbId) {
        // Ids of 0 or less only show a toast, so an intent missing its albumId (-1) opens nothing.
        if (alumbId <= 0) {
            ViewUtil.showToast(context, "无效会场");
        } else {
            context.startActivity(getIntent(context, alumbId));
            // The custom slide-in transition can only be set when the context is an Activity.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.live_bottom_in, R.anim.live_activity_blank);
            }
        }
    }

    public static void startActivity(Context context, long albumId, boolean fromForegiftApply) {
        if (albumId <= 0) {
            ViewUtil.showToast(context, "无效会场");
        } else {
            context.startActivity(getIntent(context, albumId, fromForegiftApply));
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.live_bottom_in, R.anim.live_activity_blank);
            }
        }
    }

    /**
     * Explicit intent carrying the albumId extra that initData, initUi and onNewIntent read.
     */
    private static Intent getIntent(Context context, long alumbId) {
        Intent intent = new Intent();
        intent.setClass(context, NewLive4TwoActivity.class);
        intent.putExtra("albumId", alumbId);

        return intent;
    }

    private static Intent getIntent(Context context, long alumbId, boolean fromForegiftApply) {
        Intent intent = new Intent();
        intent.setClass(context, NewLive4TwoActivity.class);
        intent.putExtra("albumId", alumbId);
        intent.putExtra("fromForegiftApply", fromForegiftApply);

        return intent;
    }

    private void showVideoToast(String text) {
        Toast t = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        // Placed near the top, 100 dp down, so it does not cover the bottom controls.
        t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, dp2px.dpToPx(100));
        t.show();
    }

    final void showQuitConfirm() {
        // Both quit buttons ask for confirmation first. Only the positive button finishes the
        // screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要退出拍卖大厅吗？");
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        builder.setNegativeButton("留在大厅", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    @Override
    public void onLoading() {
        // Marks the cast as not yet playing, and shows a placeholder until onPublish reports code
        // 301.
        isCastRunning = false;
        showWebcastException(R.mipmap.live_error_hammer, "直播视频马上呈现");
    }

    @Override
    public void onJoinSuccess() {
        // Gives the cast 3 s after joining to report publishing before an error is shown.
        new Sleeper().execute();
    }

    @Override
    public void onJoinError(int code) {
        // -104 has its own message. Other codes take their text from the controller's parseCode.
        if (code == -104) {
            showWebcastException(R.mipmap.live_webcast_offline, "网络中断，请检查后再试");
            return;
        }
        String msg = videoController.parseCode(code);
        showWebcastException(R.mipmap.live_error_problem, msg + "，请稍后再试");
    }

    @Override
    public void onPublish(int code) {
        // Only code 301 means the stream is playing: the overlay is removed and the voice
        // animation starts.
        if (code == 301) {
            webcastException.setVisibility(View.GONE);
            isCastRunning = true;
            setVoiceIconEnabled();
            L.e("webcast", "set cast running: " + isCastRunning);
        } else {
            showWebcastException(R.mipmap.live_error_problem, videoController.parseCode(code));
        }
    }

    private void showWebcastException(int iconRes, String msgText) {
        webcastException.setVisibility(View.VISIBLE);
        ImageView icon = (ImageView) webcastException.findViewById(R.id.webcast_exception_icon);
        TextView msg = (TextView) webcastException.findViewById(R.id.webcast_exception_text);
        icon.setImageResource(iconRes);
        msg.setText(msgText);
    }

    /**
     * 根据屏幕截图设置高斯模糊图片。
     */
    public void setEndBlur() {
        // The screenshot is taken from the decor view before the end layout becomes visible, so
        // the blur shows the auction as it was.
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        live_end.setVisibility(View.VISIBLE);
        Album nextAlbum = allLive.nextAlbum;
        DealInfo dealInfo = allLive.album.dealInfo;
        if (nextAlbum != null) {
            next_album.setVisibility(View.VISIBLE);
            NetImageHelper.displayImage(next_album_item_pic, nextAlbum.picUrl);
            next_album_name.setText(nextAlbum.title);
            // Start times are formatted with the device's default locale and time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy 年 MM月dd日 HH:mm开拍");
            String format = dateFormat.format(new Date(nextAlbum.startViewTime));
            next_album_start_time.setText(format);
        } else {
            next_album.setVisibility(View.GONE);
        }
        if (dealInfo != null) {
            percent.setText(dealInfo.dealPercent + "");
            String formatMost = DigitUtil.formatPriceScaled(this, dealInfo.highestPrice, 3);
            // A scaled price ending in 万 or 亿 puts that unit into the separate unit view and drops
            // the first and last characters. For example, ￥12.5万 becomes 12.5. A plain price only
            // loses a leading ￥.
            if (formatMost.endsWith("万") || formatMost.endsWith("亿")) {
                if (formatMost.endsWith("万")) {
                    wan.setText("万");
                } else {
                    wan.setText("亿");
                }
                formatMost = formatMost.substring(1, formatMost.length() - 1);
            } else {
                if (formatMost.startsWith("￥")) {
                    formatMost = formatMost.substring(1, formatMost.length());
                }
                wan.setText("");
            }
            // Keeps at most five characters and removes a dangling dot. 12345.67 becomes 12345,
            // and 1234.56 becomes 1234. then 1234.
            if (formatMost.length() > 5) {
                formatMost = formatMost.substring(0, 5);
                if (formatMost.endsWith(".")) {
                    formatMost = formatMost.substring(0, 4);
                }
            }
            most.setText(formatMost + "");
            sell_number.setText(dealInfo.total + "");
        }
        my_order.setOnClickListener(new NewLive4TwoActivity$24(this));
        // The drawing-cache bitmap is blurred on a background thread and shown when ready.
        new BlurAsyncTask().execute(bitmap);
    }

    /**
     * 异步模糊图片
     */
    public class BlurAsyncTask extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            return blurBitmaps(bitmaps);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBlurredImage(bitmap);
        }

        protected Bitmap blurBitmaps(Bitmap... bitmaps) {

            // Blurs with radius BLUR_LEVEL / 2 = 30. Any failure of the native blur, even an
            // Error, yields null.
            Bitmap bkg = bitmaps[0];
            // 此处可能调用so失败，此时应该返回null，不至于使整个crash。
            Bitmap blurBitmap = null;
            try {
                StackBlurManager _stackBlurManager = new StackBlurManager(bkg);
                blurBitmap = _stackBlurManager.processNatively(BLUR_LEVEL / 2, 0);
            } catch (Throwable e) {

            }
            return blurBitmap;
        }

        protected void showBlurredImage(Bitmap bitmap) {

            super.onPostExecute(bitmap);
            // A null result leaves the blur view as it was, so the end screen appears unblurred.
            if (bitmap != null) {
                blur_img.setVisibility(View.VISIBLE);
                blur_img.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 通知Adapter开始/继续或停止拍品 type：
     *
     * @param type 操作类型：
     *             false：开始/继续
     *             true：暂停
     */
    private void notifyItemPause(boolean type, String... msg) {
        // With no text, an empty message reaches the adapter. Otherwise only the first text is
        // used.
        if (msg.length == 0) {
            EventBus.getDefault().post(new LivePauseEvent(type));
            adapter.setPause(type, "");
        } else {
            EventBus.getDefault().post(new LivePauseEvent(type, msg[0]));
            adapter.setPause(type, msg[0]);
        }
    }

    /**
     * 根据拍品状态控制视频开关图标的可用性
     */
    private void ensureVideoIconState() {
        boolean disabled;
        String msg;
        // The switch is disabled without a video view, without video info or while waiting.
        // Otherwise it is enabled when viewing is allowed or any lot has a deposit. Example: a
        // running album with video, canView false and no applied lot stays disabled.
        if (webcastView == null || !isAbleToCast || isWaiting) {
            disabled = true;
            msg = "hardware not support or no video provided for this album or album is waiting.";
        } else if (canView || hasDeposit) {
            disabled = false;
            msg = "can watching video.";
        } else {
            disabled = true;
            msg = "must deposited before watching video.";
        }
        L.e("Video Icon State", "disable:" + disabled + " ,reason:" + msg);
        if (disabled) {
            videoSwitch.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.live_webcast_unsopport));
        } else {
            videoSwitch.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.live_video_open));
        }
    }

    final void closeVideo() {
        // Leaving the cast comes first. The adapter, the subscribers and the visible fragment are
        // then all told that video is off.
        videoController.leaveCast(true);
        adapter.setVideoOpen(false);
        EventBus.getDefault().post(new LiveVideoChangeEvent(false, viewPager.getCurrentItem()));
        ((NewLiveItemFragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem())).setVideoOpen(false);
        videoSwitch.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.live_webcast_unsopport));
        voiceSwitch.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.live_voice_unsopport));
        isVoiceOpen = false;
        // Both switches become clickable again 1000 ms later.
        videoSwitch.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoSwitch.setClickable(true);
                voiceSwitch.setClickable(true);
            }
        }, 1000);
        webcastException.setVisibility(View.GONE);
    }

    final void openVideo() {
        // Joins without the flag used by leaveCast, then marks video on everywhere and turns the
        // voice icon on.
        videoController.startWebcast(false);
        adapter.setVideoOpen(true);
        EventBus.getDefault().post(new LiveVideoChangeEvent(true, viewPager.getCurrentItem()));
        ((NewLiveItemFragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem())).setVideoOpen(true);
        videoSwitch.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.live_video_close_disable));
        setVoiceIconEnabled();
        isVoiceOpen = true;
        videoSwitch.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoSwitch.setClickable(true);
                voiceSwitch.setClickable(true);
            }
        }, 1000);
    }

    final void setVoiceIconEnabled() {
        // The bitmap is cleared before the animation drawable is set.
        voiceSwitch.setImageBitmap(null);
        voiceSwitch.setImageDrawable(voiceOnIcon);
        voiceOnIcon.start();
    }

    final void setVoiceIconDisabled() {
        // The animation is stopped before the static muted icon replaces it.
        voiceOnIcon.stop();
        voiceSwitch.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.live_voice_close));
    }

    /**
     * 定时检查推送是否丢失，丢失时启动补偿。
     */
    public class PushCheckThread extends Thread {
        @Override
        public void run() {
            do {
                // Each round samples the cursor and waits 20 s. If pushes are reported working but
                // nothing arrived, an HTTP probe checks whether the server has newer messages.
                currentCurId = pushManager.getMaxId();
                L.e("curId", currentCurId + "");
                SystemClock.sleep(20 * 1000);
                if (apushSuccess && currentCurId == pushManager.getMaxId()) {

                    HttpResponse<PushMessage> response = getPushMessageHttpResponse(currentCurId);
                    // A probe that moved the cursor means pushes were missed, so they are marked
                    // lost and polling starts.
                    if (response.success && pushManager.getMaxId() > currentCurId) {
                        L.e("curId", currentCurId + "--2");
                        L.e("curId", pushManager.getMaxId() + "-+-2");
                        L.e("curId", JSON.toJSONString(response.data.list));
                        apushSuccess = false;
                        NewLive4TwoActivity.this.compensation(DIS_CON);
                    }
                }
                // While pushes are marked lost, compensation is requested every round.
                // compensation ignores the request while a loop is active.
                if (!apushSuccess) {
                    NewLive4TwoActivity.this.compensation(DIS_CON);
                }
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
            } while (true);
        }
    }

    class Sleeper extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Waits 3 s in the background. onPostExecute then checks whether publishing began.
            SystemClock.sleep(3000);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            L.e("webcast", "webcast running: " + isCastRunning);
            if (!isCastRunning) {
                showWebcastException(R.mipmap.live_error_problem, "直播尚未开始，请稍后再试");
            }
        }
    }

    public class TimeThread extends Thread {
        final NewLive4TwoActivity activity = NewLive4TwoActivity.this;

        @Override
        public void run() {
            do {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Refreshes the HH:mm clock on the UI thread.
                        long time = System.currentTimeMillis();
                        CharSequence wday = DateFormat.format("HH:mm", time);
                        NewLive4TwoActivity.this.time.setText(wday);
                    }
                });
                // The first round sleeps only to the next minute boundary; at second 42 that is
                // (60 - 42) * 1000 = 18000 ms. Later rounds sleep 60000 ms.
                if (isMinute) {
                    SystemClock.sleep(60000);
                } else {
                    long time = System.currentTimeMillis();
                    CharSequence wday = DateFormat.format("ss", time);
                    int seconds = Integer.parseInt(wday.toString(), 10);
                    SystemClock.sleep((60 - seconds) * 1000);
                    isMinute = true;
                }
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
            } while (true);
        }
    }

    public void onEventMainThread(LiveRefreshEvent event) {
        // Reopens the current album with fromForegiftApply set. If onNewIntent receives it, that
        // flag makes it finish and reopen even for the same album.
        startActivity(NewLive4TwoActivity.this, allLive.album.albumId, true);
    }
}
