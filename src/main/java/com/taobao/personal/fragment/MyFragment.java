/*
 * Shows the signed-in user's personal page: avatar, nickname, a blurred copy of the avatar as
 * header background, badge dots over the menu entries, and the entries themselves, each opening a
 * page by URI. onCreateView wires the views and fills countMap, which maps server type codes to
 * badge images. Task fetches the news cells through MyNewsManager, and updateCounts toggles those
 * badges and sets the appraiser and alarm-tab flags that onClick later reads. View creation,
 * pull-to-refresh, login and a MyNewsEvent all run this fetch, while onStart separately syncs the
 * feedback conversation to show a red dot when developer replies arrive.
 */
package com.taobao.personal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.extviews.blur.StackBlurManager;
import com.taobao.common.app.LoginListenerFragment;
import com.taobao.common.event.MyNewsEvent;
import com.taobao.common.model.user.TreasureUserManager;
import com.taobao.common.ui.view.refresh.XRefreshableView;
import com.taobao.common.ui.view.refresh.XTopHandlerOne;
import com.taobao.common.util.DensityUtil;
import com.taobao.common.util.UriHandler;
import com.taobao.personal.R;
import com.taobao.personal.activity.FeedbackActivity;
import com.taobao.personal.activity.SettingActivity;
import com.taobao.personal.manager.FilterManager;
import com.taobao.personal.model.gemini.HappyNewYearForbiddenModelSwitch;
import com.taobao.personal.model.gemini.HappyNewYearPageSwitch;
import com.taobao.personal.module.MyShowLiveVenue;
import com.taobao.personal.module.gemini.MyFragmentShowMyTreasureSwitch;
import com.taobao.personal.module.my.MyNews;
import com.taobao.personal.module.my.MyNewsManager;
import com.taobao.personal.module.my.NewsCell;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.login.AuctionLoginHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.network.model.User;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.L;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.SharedPreferUtil;
import taobao.auction.base.volley.ImageLoader;
import taobao.auction.base.volley.NetworkImageView;
import taobao.auction.base.volley.VolleyError;

/**
 * Acts as the click listener for every menu entry and the setting button, and reacts to login
 * changes through loginIn and loginOut.
 */
public class MyFragment extends LoginListenerFragment implements View.OnClickListener {
    private static final String DEFAULT_NICK = "信息获取失败";

    /**
     * Avatar view, set in onCreateView and then used by setUserInfo, loginOut and the breathing
     * animation.
     */
    NetworkImageView head;

    private NetworkImageView head_back;
    private TextView nick;
    private LayoutInflater layoutInflater;

    private XRefreshableView xRefreshableView;

    private ImageView imgPersonalBg;

    /**
     * Set true by updateCounts once a cell of type 800 arrives and not reset anywhere in this
     * class; onClick uses it to pick the appraisal feed over the report page.
     */
    private boolean mIsAppraiser;

    private static final int BLUR_LEVEL = 10;

    /**
     * Red dot over the feedback entry, driven only by sync.
     */
    ImageView mFeedbackMsgCount;

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the dot reflects the replies known at that moment.
        sync();
    }

    private void sync() {
        // Hidden before syncing, so it shows only when this sync reports at least one developer
        // reply; an empty reply list leaves it hidden.
        mFeedbackMsgCount.setVisibility(View.INVISIBLE);
        FeedbackAgent agent = new FeedbackAgent(getActivity());
        agent.getDefaultConversation().sync(new SyncListener() {
            @Override
            public void onSendUserReply(List<Reply> list) { }

            @Override
            public void onReceiveDevReply(List<Reply> list) {
                // 显示小红点
                if (list.size() > 0) {
                    mFeedbackMsgCount.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_fragment_my, container, false);
        View my = view.findViewById(R.id.my);
        if (AppEnv.translucentStatusBar) {
            Rect toSBarR = new Rect();
            // The top of the visible display frame is taken as the status bar height, or the system
            // status bar dimension while the frame is not laid out yet. For example,
            // a 72 px bar at density 3 puts the setting button 72 + 90 = 162 px from the top and
            // makes the header 72 + 540 = 612 px tall.
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(toSBarR);
            int statusBarHeight = toSBarR.top;
            if (statusBarHeight == 0) {
                int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resId > 0) {
                    statusBarHeight = getResources().getDimensionPixelSize(resId);
                }
            }


            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, statusBarHeight + DensityUtil.dip2px(30), DensityUtil.dip2px(15), 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            view.findViewById(R.id.setting).setLayoutParams(lp);

            View personal = view.findViewById(R.id.personal);
            ViewGroup.LayoutParams layoutParams = personal.getLayoutParams();
            layoutParams.height = statusBarHeight + DensityUtil.dip2px(180);
            personal.setLayoutParams(layoutParams);

        }


        // Cleared first because onCreateView can run again for the same fragment, and entries
        // would otherwise keep pointing at the old views.
        countMap.clear();
        countMap.put(NEW_KEY_CANPAI, (ImageView) my.findViewById(R.id.can_pai_count));
        countMap.put(NEW_KEY_YIPAIXIA, (ImageView) my.findViewById(R.id.yi_pai_xia_count));
        countMap.put(NEW_KEY_YIJIESHU, (ImageView) my.findViewById(R.id.yi_jie_shu_count));
        countMap.put(NEW_KEY_PAIMAI_TIXING, (ImageView) my.findViewById(R.id.pai_ping_ti_xing_count));
        // Codes 400 and 500 share the alert badge, and 700 and 800 share the appraisal badge, so
        // the cell that comes later in detailsV2 decides visibility; for example 400 with hasFeed
        // followed by 500 without leaves the dot hidden.
        countMap.put(NEW_KEY_XPHONE, (ImageView) my.findViewById(R.id.pai_ping_ti_xing_count));
        countMap.put(NEW_KEY_BAOZHENGJIN, (ImageView) my.findViewById(R.id.bao_zheng_jin_count));
        countMap.put(NEW_KEY_JIANDING, (ImageView) my.findViewById(R.id.my_jianding_count));
        countMap.put(NEW_KEY_JIANDING_2, (ImageView) my.findViewById(R.id.my_jianding_count));


        layoutInflater = LayoutInflater.from(getActivity());

        my.findViewById(R.id.can_pai_wrap).setOnClickListener(this);
        my.findViewById(R.id.yi_pai_xia_wrap).setOnClickListener(this);
        my.findViewById(R.id.yi_jie_shu_wrap).setOnClickListener(this);
        my.findViewById(R.id.pai_ping_ti_xing_wrap).setOnClickListener(this);
        my.findViewById(R.id.bao_zheng_jin_wrap).setOnClickListener(this);
        my.findViewById(R.id.guan_zhu_jigou_wrap).setOnClickListener(this);
        my.findViewById(R.id.my_jianding_wrap).setOnClickListener(this);

        my.findViewById(R.id.tongbupai_wrap).setOnClickListener(this);
        my.findViewById(R.id.feed_back).setOnClickListener(this);
        my.findViewById(R.id.pai_mai_news_wrap).setOnClickListener(this);
        my.findViewById(R.id.my_paixiaomi_wrap).setOnClickListener(this);
        // The news entry gets a listener but is hidden, so it cannot be tapped.
        my.findViewById(R.id.pai_mai_news_wrap).setVisibility(View.GONE);

        // The switch value is compared ignoring case; any other value, including null, hides the
        // appraisal entry together with both of its gaps.
        if("true".equalsIgnoreCase(MyFragmentShowMyTreasureSwitch.getTreasureSwitchValue())){

            my.findViewById(R.id.my_jianding_wrap).setVisibility(View.VISIBLE);
            my.findViewById(R.id.my_jianding_wrap_gap1).setVisibility(View.VISIBLE);
            my.findViewById(R.id.my_jianding_wrap_gap2).setVisibility(View.VISIBLE);

        }else{

            my.findViewById(R.id.my_jianding_wrap).setVisibility(View.GONE);
            my.findViewById(R.id.my_jianding_wrap_gap1).setVisibility(View.GONE);
            my.findViewById(R.id.my_jianding_wrap_gap2).setVisibility(View.GONE);
        }

        my.findViewById(R.id.setting).setOnClickListener(this);
        head = (NetworkImageView) my.findViewById(R.id.head);
        nick = ((TextView) my.findViewById(R.id.nick));
        head_back = new NetworkImageView(getActivity());
        // The off-screen avatar view is 75 dp square, converted to pixels by getRawSize.
        head_back.setLayoutParams(new LinearLayout.LayoutParams((int) getRawSize(1, 75), (int) getRawSize(1, 75)));
        imgPersonalBg = (ImageView) my.findViewById(R.id.personal_bg);

        mFeedbackMsgCount = (ImageView) my.findViewById(R.id.yi_jian_fan_kui_count);

        // The refreshable container is the same view as my, so the layout must declare that view
        // as an XRefreshableView or this cast fails.
        xRefreshableView = (XRefreshableView) my;
        xRefreshableView.initHandler(new XTopHandlerOne());
        xRefreshableView.setRefreshListener(new XRefreshableView.RefreshListener() {
            // The response is shared between the two callbacks: onRefresh stores it and
            // onRefreshComplete applies it. This Task is used only for its helper methods and is
            // never executed.
            HttpResponse<MyNews> response;
            Task task = new Task();

            @Override
            public void onRefresh(XRefreshableView xrfv) {
                response = task.fetchNews();
            }

            @Override
            public void onRefreshComplete(XRefreshableView xrfv) {

                task.updateCounts(response);
            }
        });
        // Shows the current user right away and starts the first count fetch.
        uiInit();

        View mTongbupaiWrap = my.findViewById(R.id.tongbupai_wrap);
        if (mTongbupaiWrap != null) {
            System.out.println("======" + MyShowLiveVenue.getLiveVenueValue());
            // TextUtils.equals is case-sensitive, unlike the appraisal switch above, so only the
            // exact value "true" shows the live-venue entry and its dividers.
            boolean show = TextUtils.equals(MyShowLiveVenue.getLiveVenueValue(), "true");
            mTongbupaiWrap.setVisibility(show ? View.VISIBLE : View.GONE);
            my.findViewById(R.id.tongbupai_divider1).setVisibility(show ? View.VISIBLE : View.GONE );
            my.findViewById(R.id.tongbupai_divider2).setVisibility(show ? View.VISIBLE : View.GONE );
        }

        return view;
    }

    public void uiInit() {
        setUserInfo();
        // A new Task is created each time because an AsyncTask instance can be executed only once.
        new Task().execute();
    }

    private void setUserInfo() {
        User user = AuctionLoginHelper.getCurrentUser();

        // Without a user the URL is empty, and the error path puts the default head image in
        // place, while the nickname falls back to DEFAULT_NICK.
        NetImageHelper.displayImageUrl(user != null ? user.headPic : "", new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                final Bitmap bitmap = response.getBitmap();
                if (bitmap != null) {
                    head.setImageBitmap(bitmap);
                    // The same bitmap is blurred in the background and becomes the header image.
                    new BlurAsyncTask().execute(bitmap);
                    // The avatar becomes clickable only when the page switch is on and this device
                    // model is allowed.
                    if (HappyNewYearPageSwitch.isEnabled() && HappyNewYearForbiddenModelSwitch.isAllowed(Build.DEVICE)) {
                        head.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PMAnalytics.trackClick("我的_头像", PMAnalytics.ClickType.Button);
                                // Storing this flag stops the breathing animation from being
                                // started on later loads.
                                SharedPreferUtil.putBoolean("MyFragment", "happynewyear", true);
                                head.clearAnimation();
                                UriHandler.openUri(getActivity(), "auction://com.taobao.auction/ui/activity/HappyNewYearActivity");
                            }
                        });
                        if (!SharedPreferUtil.getBoolean("MyFragment", "happynewyear")) {
                            // An exception while starting the animation is ignored, so the loaded
                            // avatar stays in place.
                            try {
                                setBreathAnimation(head);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                head.setImageResource(R.mipmap.personal_user_head);
            }
        }, false);


        nick.setText(user != null ? user.nick : DEFAULT_NICK);
    }

    /**
     * Loops two animations: the end of each one starts the other, so the avatar pulses until
     * clearAnimation is called in the avatar click handler.
     */
    protected void setBreathAnimation(final View head) { //呼吸动画
        // Returns early when detached, because loading the animations needs the activity as
        // context.
        if (getActivity() == null) {
            return;
        }
        final Animation animIn = AnimationUtils.loadAnimation(getActivity(), R.anim.personal_circle_in);
        final Animation animOut = AnimationUtils.loadAnimation(getActivity(), R.anim.personal_circle_out);
        animIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                head.startAnimation(animOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                head.startAnimation(animIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        head.startAnimation(animIn);
    }

    /**
     * Converts size in the given TypedValue unit to pixels; with unit 1, COMPLEX_UNIT_DIP, 75 at
     * density 3 gives 225 px.
     */
    public float getRawSize(int unit, float size) {
        return TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Each branch logs the click with PMAnalytics and then opens its target; relative paths go
        // through FilterManager.buildAppUrl.
        int id = v.getId();
        if (id == R.id.can_pai_wrap) {
            PMAnalytics.trackClick("我的_参拍中", PMAnalytics.ClickType.Button);
            FilterManager.openUri(getActivity(),FilterManager.buildAppUrl("/paimai/v2/auction/auctionHome.html?my_tab=bid"));
        } else if (id == R.id.yi_pai_xia_wrap) {
            PMAnalytics.trackClick("我的_已拍下", PMAnalytics.ClickType.Button);
            FilterManager.openUri(getActivity(), FilterManager.buildAppUrl("/paimai/v2/auction/auctionHome.html?my_tab=order"));
        } else if (id == R.id.yi_jie_shu_wrap) {
            PMAnalytics.trackClick("我的_已结束", PMAnalytics.ClickType.Button);
            FilterManager.openUri(getActivity(), FilterManager.buildAppUrl("/paimai/v2/auction/auctionHome.html?my_tab=history"));
        } else if (id == R.id.pai_ping_ti_xing_wrap) {
            PMAnalytics.trackClick("我的_提醒", PMAnalytics.ClickType.Button);
            String alarmUrl = "/paimai/v2/alarm/alarmList.html?my_tab=detail";
            // isToAlbumAlarm comes from the hasFeed of the last type-500 cell, and it switches the
            // alarm list from the detail tab to the session tab.
            if (isToAlbumAlarm) {
                alarmUrl = "/paimai/v2/alarm/alarmList.html?my_tab=session";
            }
            FilterManager.openUri(getActivity(), FilterManager.buildAppUrl(alarmUrl));
        } else if (id == R.id.bao_zheng_jin_wrap) {
            PMAnalytics.trackClick("我的_保证金", PMAnalytics.ClickType.Button);
            FilterManager.openUri(getActivity(),  FilterManager.buildAppUrl("/paimai/v2/auction/bailList.html"));
        } else if (id == R.id.my_jianding_wrap) {
            PMAnalytics.trackClick("我的_鉴宝", PMAnalytics.ClickType.Button);
            String url;
            // Appraisers open the feed for the category from TreasureUserManager; everyone else
            // opens the report page on its first tab.
            if (mIsAppraiser) {
                url = "auction://com.taobao.appraisal/ui/activity/AppraisalFeedActivity?carCategoryId=" + TreasureUserManager.getCarCatId();
            } else {
                url = "auction://com.taobao.appraisal/ui/activity/AuthenticateReportActivity?tabIndex=0";
            }
            FilterManager.openUri(getActivity(), url);
        } else if (id == R.id.setting) {
            PMAnalytics.trackClick("我的_设置", PMAnalytics.ClickType.Button);
            SettingActivity.startActivity(getActivity());
        } else if (id == R.id.guan_zhu_jigou_wrap) {
            PMAnalytics.trackClick("我的_关注机构", PMAnalytics.ClickType.Button);
            FilterManager.openUri(getActivity(), "auction://com.taobao.subscribe/institution");
        } else if (id == R.id.feed_back) {
            PMAnalytics.trackClick("我的_问题反馈", PMAnalytics.ClickType.Button);
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        } else if (id == R.id.tongbupai_wrap) {
            PMAnalytics.trackClick("我的_同步拍会场", PMAnalytics.ClickType.Button);
            FilterManager.openUri(getActivity(), "auction://com.taobao.auction/ui/activity/VenueActivity");
        } else if (id == R.id.pai_mai_news_wrap) {
            PMAnalytics.trackClick("我的_资讯", PMAnalytics.ClickType.Button);
            FilterManager.openUri(getActivity(), "auction://com.taobao.news/ui/NewsEntranceActivity");
        } else if (id == R.id.my_paixiaomi_wrap) {
            PMAnalytics.trackClick("我的_拍小秘", PMAnalytics.ClickType.Button);
            FilterManager.openUri(getActivity(), "http://h5.shop.example/anycus/index.html?source_id=1624140103");
        }
    }

    /**
     * Empties layout of its children.
     */
    private void putContainerMap(String key, ViewGroup layout) {
        layout.removeAllViews();
    }

    /**
     * Maps a NewsCell type code to its badge image; filled in onCreateView and read by
     * updateCounts.
     */
    private Map<String, ImageView> countMap = new HashMap<String, ImageView>();

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static MyFragment startFragment(Activity activity) {

        MyFragment f = new MyFragment();
        f.setArguments(new Bundle());
        return f;
    }

    /**
     * Each MyNewsEvent starts a fresh fetch of the badge counts.
     */
    public void onEventMainThread(MyNewsEvent event) {
        new Task().execute();
    }

    /**
     * 消息盒子counts
     */
    private void refresh() {
        // autoRefresh drives the refresh listener set in onCreateView, which fetches in onRefresh
        // and applies the result in onRefreshComplete.
        xRefreshableView.autoRefresh();
    }

    @Override
    public void loginIn() {
        L.debug("LOGIN", "MYFRAGMENT#loginIn() run ------->>>>");
        refresh();
    }

    @Override
    public void loginOut() {
        // Restores the default avatar, background and an empty nickname; the badges keep their
        // last state.
        head.setImageResource(R.mipmap.personal_user_head);
        imgPersonalBg.setImageResource(R.mipmap.common_personal_bg);
        nick.setText("");
    }

    /**
     * doInBackground fetches off the main thread and onPostExecute applies the result on it; the
     * refresh listener calls the same two helpers directly.
     */
    class Task extends AsyncTask<Void, Void, HttpResponse<MyNews>> {
        @Override
        protected HttpResponse<MyNews> doInBackground(Void... params) {
            return fetchNews();
        }

        @Override
        protected void onPostExecute(HttpResponse<MyNews> response) {
            updateCounts(response);
        }

        protected HttpResponse<MyNews> fetchNews() {
            MyNewsManager myNewsManager = MyNewsManager.getInstance();
            HttpResponse<MyNews> response = myNewsManager.fetchNews();
            return response;
        }

        protected void updateCounts(HttpResponse<MyNews> response) {
            // The AsyncTask default onPostExecute does nothing.
            super.onPostExecute(response);
            // The avatar and nickname are reloaded after every fetch, even a failed one.
            setUserInfo();
            // Only a successful response is applied; cells whose type has no entry in countMap are
            // skipped by the null lookup.
            if (response.success) {
                List<NewsCell> cells = Arrays.asList(response.data.detailsV2);
                for (NewsCell cell : cells) {
                    if (countMap.get(cell.type) != null) {
                        if (cell.hasFeed) {
                            countMap.get(cell.type).setVisibility(View.VISIBLE);
                        } else {
                            countMap.get(cell.type).setVisibility(View.INVISIBLE);
                        }

                        // 鉴定入口
                        if (NEW_KEY_JIANDING_2.equals(cell.type)) {
                            // This only ever sets the flag to true, so one type-800 cell makes the
                            // user an appraiser for the life of the fragment.
                            mIsAppraiser = true;
                        }

                        if (NEW_KEY_XPHONE.equals(cell.type)) {
                            // The hasFeed value of a type-500 cell is stored as the alarm-tab
                            // choice, so a later 500 cell without a feed switches back to the
                            // detail tab.
                            isToAlbumAlarm = cell.hasFeed;
                        }
                    }
                }
            }
        }
    }


    /**
     * 背景模糊处理
     */
    public class BlurAsyncTask extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Bitmap... args) {
            return blurBackground(args);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showBlurredBitmap(result);
        }

        /**
         * Blurs args[0] with StackBlurManager. Any Throwable, such as an empty argument array or a
         * native failure, yields null instead of a crash.
         */
        protected Bitmap blurBackground(Bitmap... args) {
            Bitmap bitmap = null;
            try {
                Bitmap input = args[0];
                StackBlurManager mgr = new StackBlurManager(input);
                bitmap = mgr.processNatively(5, 0);
            } catch (Throwable th) {
            }

            return bitmap;
        }

        protected void showBlurredBitmap(Bitmap result) {
            // A null result leaves the current header background unchanged.
            if (result != null) {
                imgPersonalBg.setImageBitmap(result);
            }
        }
    }

    /**
     * Codes compared against NewsCell.type; each key here also appears as a key in countMap.
     */
    private static final String NEW_KEY_CANPAI = "100";  //参拍中
    private static final String NEW_KEY_YIPAIXIA = "200";//已拍下
    private static final String NEW_KEY_YIJIESHU = "300";//已结束
    private static final String NEW_KEY_PAIMAI_TIXING = "400";//拍卖提醒
    private static final String NEW_KEY_BAOZHENGJIN = "600";//保证金
    private static final String NEW_KEY_JIANDING = "700";//参与鉴定
    private static final String NEW_KEY_JIANDING_2 = "800";//参与鉴定
    private static final String NEW_KEY_XPHONE = "500";//决定提醒页打开的标签
    /**
     * Set by updateCounts from type-500 cells and read when the alarm entry is clicked.
     */
    private boolean isToAlbumAlarm;
}
