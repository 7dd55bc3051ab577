/*
 * Shows a pager of category cards, one per TreasureIndex, with an icon indicator above them. If
 * cached user data marks the user as an appraiser, onCreate opens the appraisal feed and finishes
 * instead. Otherwise it shows any cached index list at once and always refreshes it from the
 * network with LoadDataTask, redrawing the cards on success. A card click opens publishing when
 * logged in; when logged out it stores pendingCatId/pendingNum and opens login, and after login
 * GetAppraisalStatusTask either redirects appraisers or resumes that pending publish.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.auction.R;
import com.taobao.auction.app.LoginListenerActivity;
import com.taobao.auction.model.treasure.entrance.TreasureIndex;
import com.taobao.auction.model.treasure.entrance.TreasureIndexList;
import com.taobao.auction.model.treasure.entrance.TreasureIndexManager;
import com.taobao.auction.model.treasure.publish.PublishInfoManager;
import com.taobao.auction.model.user.TreasureUserData;
import com.taobao.auction.model.user.TreasureUserManager;
import com.taobao.auction.model.user.TreasureUserRequest;
import com.taobao.auction.model.user.UserManager;
import com.taobao.auction.ui.actionbar.ShareWebActionBar;
import com.taobao.auction.ui.adapter.TreasureAdapter;
import com.taobao.auction.ui.dialog.TreasureInstructionDialog;
import com.taobao.auction.ui.view.CustomNetworkImageView;
import com.taobao.auction.ui.view.IconPagerIndicator;
import com.taobao.auction.util.PicUtil;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

import taobao.auction.base.env.MtopEnv;
import taobao.auction.base.location.PMLocationManager;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.SharedPreferUtil;
import taobao.auction.base.util.StringUtil;

public class TreasureEntranceActivity extends LoginListenerActivity {
    private static String titleText = "鉴宝";

    protected ShareWebActionBar actionBar;

    RelativeLayout container;
    ViewPager viewPager;

    /**
     * Category picked before login; 0 means nothing is pending. onStatusLoaded uses it once and
     * then resets it to 0.
     */
    long pendingCatId = 0;
    /**
     * Count that goes with pendingCatId and is passed to gotoPublish; it is not reset after use.
     */
    int pendingNum = 1;

    int currentPage;
    /**
     * Read by LoadDataTask.onPreExecute to skip the loading view when cached cards are already on
     * screen; loadTreasureIndex sets it before each task starts.
     */
    boolean hasLocalData = true;

    private IconPagerIndicator pageIndicator;

    /**
     * Attached to the error view only when a load fails and nothing is cached, so a tap starts one
     * more network load.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new LoadDataTask()
                    .execute();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for a location fix with no listener when none is known yet.
        if (PMLocationManager.getInstance().getLocation() == null) {
            PMLocationManager.getInstance().requestLocation(null);
        }

        // Runs before setContentView, so an appraiser's finishing screen never inflates the
        // layout, binds views or starts loads.
        if (redirectIfAppraiser()) {
            return;
        }

        setContentView(R.layout.activity_treasure_entrance);

        // Must come before loadTreasureIndex, because showIndexes uses container, viewPager and
        // pageIndicator right away when a cache exists.
        bindViews();
        loadTreasureIndex();

        //同步一下已经发过的宝贝
        PublishInfoManager.getInstance().sync();

        //如果已经显示过说明，就不再显示了
        if (!SharedPreferUtil.getBoolean("treasureEntrance", "notFirst")) {
            new TreasureInstructionDialog(this).show();
            SharedPreferUtil.put("treasureEntrance", "notFirst", true);
        }
    }

    /**
     * A null user counts as not an appraiser. On true, the feed is already launched and this
     * activity is finishing, so callers should stop.
     */
    final boolean redirectIfAppraiser() {
        TreasureUserData user = TreasureUserManager.getInstance().getUserData();
        boolean isAppraiser = user != null && user.appraiser;

        if (isAppraiser) {
            AppraisalFeedActivity.launch(getHostActivity(), TreasureUserManager.getUserId());
            finish();
        }

        return isAppraiser;
    }

    /**
     * Reloads the cards and asks the server for the appraisal status, whose task may redirect or
     * resume a publish chosen before login.
     */
    @Override
    public void onLogin() {
        loadTreasureIndex();

        Log.d("LOGIN","TreasureEntranceActivity#loginIn() run.....");
        new GetAppraisalStatusTask().execute();
    }

    @Override
    public void onLogout() {
    }

    /**
     * Both branches start a network refresh. With a cache the cards render first and the refresh
     * later replaces them without a loading view.
     */
    private void loadTreasureIndex() {
        TreasureIndexList list = TreasureIndexManager.getInstance().getCachedList();
        if (list == null) {
            hasLocalData = false;
            new LoadDataTask().execute();
        } else {
            hasLocalData = true;
            showIndexes(list.result);

            new LoadDataTask().execute();
        }
    }

    /**
     * Each call rebuilds every card view and replaces the adapter, so a refresh after cached data
     * simply redraws the pager.
     */
    private void showIndexes(TreasureIndex[] indexes) {
        if (indexes == null) {
            showAlert("数据解析失败");
        } else {
            container.setVisibility(View.VISIBLE);

            //更新指示器
            String[] icons = new String[indexes.length];
            // The indicator gets one logo URL per index in the same order as the pages.
            for (int i = 0; i < icons.length; i++) {
                icons[i] = indexes[i].logoPic;
            }

            pageIndicator.setIconResUrl(icons);

            //更新卡片列表
            TreasureAdapter adapter = new TreasureAdapter(createPageViews(indexes));
            viewPager.setAdapter(adapter);
            viewPager.setPageTransformer(true, new ZoomTransformer());

            // With the limit equal to the card count, the pager keeps every page alive on both
            // sides of the current one.
            viewPager.setOffscreenPageLimit(indexes.length);

            pageIndicator.setViewPager(viewPager);
            pageIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;
                    TBS.Page.buttonClicked("类目点击");
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Redraws the container on every scroll step so it repaints in step with the
                    // moving cards.
                    if (container != null) {
                        container.invalidate();
                    }
                }
            });

            //可以摸的区域更大一些，使翻页方便
            container.setOnTouchListener(new OnTouchCallback());
        }
    }

    /**
     * The first card starts at full size, and the others start at 0.9 scale and 0.6 alpha,
     * matching ZoomTransformer at position ±1. A card with catId 0 only shows its background: its
     * controls are hidden and it gets no click listeners.
     */
    private List<View> createPageViews(final TreasureIndex[] data) {
        final int count = data.length;
        List<View> views = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            // Captured as final so each card's listeners report their own position.
            final int index = i;
            View indexItemView = getLayoutInflater().inflate(R.layout.card_treasure_index, null);
            if (i != 0) {
                indexItemView.setScaleX(0.9f);
                indexItemView.setScaleY(0.9f);
                indexItemView.setAlpha(0.6f);
            }

            View contentView = indexItemView.findViewById(R.id.ii_container);

            CustomNetworkImageView backgroundImageView = (CustomNetworkImageView) indexItemView.findViewById(R.id.img_background);
            CustomNetworkImageView topImageView = (CustomNetworkImageView) indexItemView.findViewById(R.id.img_icon);
            Button button = (Button) indexItemView.findViewById(R.id.bt_action);
            TextView tv_num = (TextView) indexItemView.findViewById(R.id.tv_num);

            // The background always loads with picture sizes; the top image loads with card sizes,
            // and only when its pic is not empty.
            String backgroundUrl = PicUtil.buildJpgUrl(data[i].backgroudPic, PicUtil.pictureSizes);
            NetImageHelper.loadImage(backgroundImageView, backgroundUrl, R.color.transparent, R.color.transparent, false);

            if (StringUtil.isNotEmpty(data[i].pic)) {
                NetImageHelper.loadImage(topImageView, PicUtil.buildJpgUrl(data[i].pic, PicUtil.cardSizes), R.color.transparent, R.color.transparent, false);
            }

            if (data[i].catId == 0) {
                //隐藏内容
                topImageView.setVisibility(View.INVISIBLE);
                button.setVisibility(View.INVISIBLE);
                tv_num.setVisibility(View.INVISIBLE);
                indexItemView.findViewById(R.id.tv_tip).setVisibility(View.INVISIBLE);
                indexItemView.findViewById(R.id.tv_num_tip).setVisibility(View.INVISIBLE);
                indexItemView.findViewById(R.id.v_div).setVisibility(View.INVISIBLE);
            } else {
                // Concatenating with "" passes text; an int passed to setText would be taken as a
                // string resource id.
                tv_num.setText("" + data[i].num);
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClicked(index, data);
                    }
                });
                button.setText(data[i].action);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClicked(index, data);
                    }
                });
            }
            views.add(indexItemView);
        }

        return views;
    }

    /**
     * 处理条目点击：未登录时先记下所选类目并登录，已登录则进入发布流程。
     */
    private void onItemClicked(int pos, TreasureIndex[] data) {
        // The chosen category is kept so GetAppraisalStatusTask can open publishing after login
        // succeeds.
        if (!UserManager.getInstance().isLoggedIn()) {
            pendingCatId = data[pos].catId;
            pendingNum = data[pos].num;
            LoginActivity.launch(getApplicationContext());
        } else {
            gotoPublish(data[pos].catId, data[pos].num);
        }
    }

    private void gotoPublish(long catId, int num) {
        // A count of 0 only shows the notice; the step-one screen still opens for catId below.
        if (num == 0) {
            showAlert("很遗憾今天的名额被抢光了，您可以优先保存草稿哦！");
        }

        TBS.Page.buttonClicked("立即鉴定");

        TreasureForumStepOneActivity.startForCategory(this, catId);
    }

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pageIndicator = (IconPagerIndicator) findViewById(R.id.indicator);
        container = (RelativeLayout) findViewById(R.id.rl_content);
    }

    @Override
    public View onCreateActionBar(LayoutInflater inflater) {
        actionBar = new ShareWebActionBar(this);
        actionBar.setTitle(titleText);

        //添加说明按钮
        TextView button = actionBar.getShareButton();
        button.setText("说明");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBS.Page.buttonClicked("说明入口");
                new TreasureInstructionDialog(TreasureEntranceActivity.this).show();
            }
        });

        return actionBar.getContentView();
    }

    /**
     * Fetches the card list off the main thread. A failure while a cache exists leaves the cached
     * cards as they are; without a cache it shows an alert and the retry error view.
     */
    class LoadDataTask extends AsyncTask<Void, Void, HttpResponse> {

        @Override
        protected HttpResponse doInBackground(Void... v) {
            return requestIndexList(v);
        }

        @Override
        protected void onPostExecute(HttpResponse response) {
            onIndexLoaded(response);
        }

        @Override
        protected void onPreExecute() {
            if (!hasLocalData) {
                showDefaultLoading();
            }
        }

        protected HttpResponse requestIndexList(Void... v) {
            // Runs on the background thread inside doInBackground.
            return TreasureIndexManager.getInstance().refreshFromNetwork();
        }

        protected void onIndexLoaded(HttpResponse<TreasureIndexList> response) {
            hideLoading();

            if (response.isSuccess) {
                // On success the response is taken to carry a TreasureIndexList whose result array
                // feeds showIndexes.
                TreasureIndex[] data = response.data.result;
                showIndexes(data);
            } else {
                //如果本地没有缓存，就显示错误界面
                if (TreasureIndexManager.getInstance().getCachedList() == null) {
                    showAlert(response.errorMessage);
                    showErrorWithListener(1, retryListener);
                }
            }
        }
    }

    /**
     * Asks the server whether the logged-in user is an appraiser, then redirects or resumes the
     * pending publish.
     */
    class GetAppraisalStatusTask extends AsyncTask<Void, Void, TreasureUserData> {

        @Override
        protected TreasureUserData doInBackground(Void... v) {
            return requestAppraisalStatus(v);
        }

        @Override
        protected void onPostExecute(TreasureUserData data) {
            onStatusLoaded(data);
        }

        protected TreasureUserData requestAppraisalStatus(Void... v) {
            TreasureUserData data = null;

            TreasureUserRequest request = new TreasureUserRequest();
            // Blocking request, so it only runs inside doInBackground; an API failure is logged
            // and yields null.
            MtopResponse response = MtopEnv.syncRequest(request);

            if (response.isApiSuccess()) {
                data = JSON.parseObject(response.getDataJsonObject().toString(),
                        TreasureUserData.class);
            } else {
                taobao.auction.base.util.Log.d("TreasureUserManager", "request failed. " + response.getRetMsg());
            }

            return data;
        }

        protected void onStatusLoaded( TreasureUserData data ) {
            super.onPostExecute(data);

            // With server data, its appraiser flag decides. With null, it falls back to
            // redirectIfAppraiser on the cached user, which itself launches the feed and finishes
            // when true; that is why the redirect below requires non-null data.
            boolean isAppraiser = data != null ? data.appraiser : redirectIfAppraiser();
            if (data != null && isAppraiser) {
                AppraisalFeedActivity.launch(getHostActivity(), TreasureUserManager.getUserId());
                finish();
            }
            // A non-appraiser with a pending category goes on to publish once; clearing
            // pendingCatId stops a later login from repeating it.
            if (!isAppraiser) {
                if (pendingCatId > 0) {
                    gotoPublish(pendingCatId, pendingNum);
                    pendingCatId = 0;
                }
            }
        }
    }

    /**
     * 更大面积的按钮摸区，使操作滑动卡片滑行顺畅
     */
    class OnTouchCallback implements View.OnTouchListener {
        /**
         * -1 means no ACTION_DOWN was seen, so the first ACTION_MOVE sets the start point.
         */
        private float startX;
        /**
         * Read once from the default display when the listener is built.
         */
        private int screenWidth;
        /**
         * Set once the finger moves more than 20 px horizontally from startX, so the release is
         * treated as a swipe, not a tap.
         */
        private boolean dragging;

        public OnTouchCallback() {
            startX = -1;
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            screenWidth = metric.widthPixels;	// 屏幕宽度（像素）
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (startX < 0) {
                            startX = event.getX();
                        }
                        if (Math.abs(event.getX() - startX) > 20) {
                            dragging = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!dragging) {
                            dragging = false;
                            // On a 1080 px wide screen, a tap left of x 270 goes back one page and
                            // a tap right of 810 goes forward, except at the first or last page. A
                            // page step returns false without passing the release to the pager.
                            if (event.getX() < screenWidth / 4) {
                                if (viewPager.getCurrentItem() > 0) {
                                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                                    return false;
                                }
                            } else if (event.getX() > screenWidth * 0.75
                                    && viewPager.getAdapter() != null
                                    && viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1
                                    ) {
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                                return false;
                            }
                        }
                        dragging = false;
                        break;
                }

                // Every other event goes to the pager, so swipes anywhere in the container scroll
                // the cards. Any exception turns the event into an unhandled false.
                return viewPager.dispatchTouchEvent(event);
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Scales and fades pages by their distance from center: position 0 gives scale 1.0 and alpha
     * 1.0, 0.5 gives 0.95 and 0.8, ±1 gives 0.9 and 0.6. Pages beyond ±1 keep their last values.
     */
    class ZoomTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                return;
            }

            float value = Math.abs(position);
            float scaleFactor = 0.1f * Math.abs(Math.abs(value) - 1f) + 0.9f;
            float alphaFactor = 0.4f * Math.abs(Math.abs(value) - 1f) + 0.6f;

            page.setAlpha(alphaFactor);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }
    }

    /**
     * The intent carries no extras; the screen loads its cards and user state on its own.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, TreasureEntranceActivity.class);
    }

    public static void start(Context context, String URL) {
        context.startActivity(createIntent(context));
    }
}
