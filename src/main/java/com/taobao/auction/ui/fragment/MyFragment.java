/*
 * Builds the signed-in user's personal page: it adjusts the header for a translucent status bar,
 * sends each entry row's clicks to onClick, and shows the avatar, the nickname and a new-item dot
 * per entry. News is fetched by Task, which runs on its own from refreshNews and MyNewsEvent, or
 * is driven step by step by the pull-to-refresh listener. applyNews maps each returned cell type
 * onto a dot in cellViews and records isAppraiser and isSessionAlarm, which onClick later reads to
 * pick a destination. The loaded avatar is also blurred off the main thread and used as the header
 * backdrop, and each onStart syncs the feedback conversation to show or hide the feedback dot.
 */
package com.taobao.auction.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.taobao.android.extviews.blur.StackBlurManager;
import com.taobao.auction.R;
import com.taobao.auction.app.LoginListenerFragment;
import com.taobao.auction.event.MyNewsEvent;
import com.taobao.auction.model.feed.util.DensityUtil;
import com.taobao.auction.model.gemini.MyShowLiveVenue;
import com.taobao.auction.model.my.MyNews;
import com.taobao.auction.model.my.MyNewsManager;
import com.taobao.auction.model.my.NewsCell;
import com.taobao.auction.model.user.TreasureUserManager;
import com.taobao.auction.ui.activity.AppraisalFeedActivity;
import com.taobao.auction.ui.activity.AuthenticateReportActivity;
import com.taobao.auction.ui.activity.FeedbackActivity;
import com.taobao.auction.ui.activity.InstitutionActivity;
import com.taobao.auction.ui.activity.SettingActivity;
import com.taobao.auction.ui.activity.VenueActivity;
import com.taobao.auction.ui.view.refresh.XRefreshableView;
import com.taobao.auction.ui.view.refresh.XTopHandlerOne;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.statistic.TBS;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.login.AuctionLoginHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.network.model.User;
import taobao.auction.base.tool.NetImageHelper;

public class MyFragment extends LoginListenerFragment implements View.OnClickListener {

    private LayoutInflater inflater;
    /**
     * Maps server cell type codes to the dot shown on that entry; it is filled in onCreateView and
     * read by applyNews. Types 400 and 500 share one view, as do 700 and 800, so within one
     * response the last cell of a pair decides that dot's visibility.
     */
    Map<String,ImageView> cellViews = new HashMap<String, ImageView>();
    NetworkImageView avatarView;
    ImageView blurBackground;
    ImageView feedDot;
    private TextView nicknameView;


    private XRefreshableView refreshView;
    /**
     * Becomes true once any response holds a type 800 cell and is not set back to false here; it
     * makes the appraise entry open the appraisal feed instead of the report screen.
     */
    boolean isAppraiser = false;
    /**
     * Takes hasFeed from the last type 500 cell applied and chooses the session or detail tab of
     * the alarm list.
     */
    boolean isSessionAlarm = false;

    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the fragment starts, so the feedback dot follows the latest sync;
        // feedDot must already be set by onCreateView.
        checkFeedback();
    }


    private void checkFeedback() {
        // Hidden before the sync so the dot only reappears when at least one developer reply comes
        // back.
        feedDot.setVisibility(View.INVISIBLE);
        FeedbackAgent agent = new FeedbackAgent(getActivity());
        Conversation defaultConversation = agent.getDefaultConversation();
        defaultConversation.sync(new SyncListener() {
            @Override
            public void onReceiveDevReply(List<Reply> list) {
                int size = list.size();
                if(size>0){
                    feedDot.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onSendUserReply(List<Reply> list) {
            }
        });
    }

    private NetworkImageView placeholderAvatar;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_my_layout, container, false);

        View bk = result.findViewById(R.id.bid);
        // With a translucent status bar the content draws beneath it, so the settings button and
        // the header are pushed down by frame.top, the status bar height in pixels; for example,
        // frame.top 75 gives a top margin of 75 + dipToPx(30) and a header height of 75 +
        // dipToPx(180).
        if (AppEnv.translucentStatusBar) {
            Rect frame = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusHeight = frame.top;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, statusHeight + DensityUtil.dipToPx(30), DensityUtil.dipToPx(15), 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            result.findViewById(R.id.my_setting).setLayoutParams(params);


            View headView = result.findViewById(R.id.mine_content);
            ViewGroup.LayoutParams layoutParams = headView.getLayoutParams();
            layoutParams.height = statusHeight + DensityUtil.dipToPx(180);
            headView.setLayoutParams(layoutParams);
        }

        // Cleared because onCreateView can run again when the view is recreated, and the old
        // entries would point at views of the discarded layout.
        cellViews.clear();
        cellViews.put("100",(ImageView)bk.findViewById(R.id.bid_feed));
        cellViews.put("200",(ImageView)bk.findViewById(R.id.finish_feed));
        cellViews.put("300",(ImageView)bk.findViewById(R.id.dele_feed));
        cellViews.put("400",(ImageView)bk.findViewById(R.id.reminfder_Feed));
        cellViews.put("500",(ImageView)bk.findViewById(R.id.reminfder_Feed));
        cellViews.put("600",(ImageView)bk.findViewById(R.id.appraise));
        cellViews.put("700",(ImageView)bk.findViewById(R.id.inspect_feed));
        cellViews.put("800",(ImageView)bk.findViewById(R.id.inspect_feed));


        this.inflater = LayoutInflater.from(getActivity());

        bk.findViewById(R.id.my_bid).setOnClickListener(this);
        bk.findViewById(R.id.my_finish).setOnClickListener(this);
        bk.findViewById(R.id.my_del).setOnClickListener(this);
        bk.findViewById(R.id.my_reminder).setOnClickListener(this);
        bk.findViewById(R.id.my_inst).setOnClickListener(this);
        bk.findViewById(R.id.my_appraise).setOnClickListener(this);
        bk.findViewById(R.id.bill).setOnClickListener(this);

        bk.findViewById(R.id.myVenue).setOnClickListener(this);
        bk.findViewById(R.id.my_feedback).setOnClickListener(this);

        bk.findViewById(R.id.my_setting).setOnClickListener(this);
        avatarView = (NetworkImageView) bk.findViewById(R.id.mine_image);
        nicknameView = (TextView) bk.findViewById(R.id.nickname);

        placeholderAvatar = new NetworkImageView(getActivity());
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so both sides are 75dp converted to pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) toDimension(1, 75), (int) toDimension(1, 75));
        placeholderAvatar.setLayoutParams(layoutParams);
        blurBackground = (ImageView) bk.findViewById(2131755647);
        feedDot = (ImageView)bk.findViewById(R.id.feed_back_red_dot);


        // The cast requires the layout's bid view to be an XRefreshableView, so the entry views
        // above are also its descendants.
        refreshView = (XRefreshableView) bk;
        refreshView.setTopHandler(new XTopHandlerOne());
        // This Task is never executed and serves only as a holder for fetchNews and applyNews:
        // onRefresh stores the response and onRefreshComplete applies it, so the refresh view must
        // call them in that order.
        refreshView.setRefreshListener(new XRefreshableView.RefreshListener() {
            Task task = new Task();
            HttpResponse<MyNews> response;
            @Override
            public void onRefresh(XRefreshableView xRefreshableView) {
                response = task.fetchNews();
            }

            @Override
            public void onRefreshComplete(XRefreshableView xRefreshableView) {
                task.applyNews(response);
            }
        });

        // The first load happens as soon as the view exists, before any pull to refresh.
        refreshNews();

        View venue = bk.findViewById(R.id.myVenue);
        if(venue!=null){
            String venueStr = MyShowLiveVenue.getLiveVenueSwitchValue();
            System.out.println("======"+ venueStr);
            // Only the exact string "true" shows the venue entry, its dot and its divider;
            // TextUtils.equals accepts null, so a missing switch value hides all three.
            boolean venueValue =  TextUtils.equals(MyShowLiveVenue.getLiveVenueSwitchValue(),"true") ;
            venue.setVisibility(venueValue?View.VISIBLE:View.GONE);
            bk.findViewById(R.id.myVenueDot).setVisibility(venueValue?View.VISIBLE:View.GONE);
            bk.findViewById(R.id.line_v).setVisibility(venueValue?View.VISIBLE:View.GONE);
        }
        return result;
    }

    /**
     * User info is drawn at once and drawn again in applyNews after the network result, so the
     * nickname and avatar show before the news arrives.
     */
    public void refreshNews() {
        loadUserInfo();
        Task task = new Task();
        task.execute();
    }

    /**
     * With no logged-in user it passes an empty avatar URL and sets a fixed failure text as the
     * nickname. A response with a null bitmap is ignored; a real bitmap sets the avatar and starts
     * a blur of it for the backdrop, and a load error falls back to the default avatar drawable.
     */
    final void loadUserInfo() {
        User user = AuctionLoginHelper.getUser();
        NetImageHelper.loadAvatar(user != null ? user.headPic : "", new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                Bitmap bitmap = imageContainer.getBitmap();
                if (bitmap != null) {
                    avatarView.setImageBitmap(bitmap);
                    BlurAsyncTask blurAsyncTask = new BlurAsyncTask();
                    blurAsyncTask.execute(new Bitmap[]{bitmap});
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                avatarView.setImageResource(R.drawable.default_avatar);
            }
        }, false);
        nicknameView.setText(user != null ? user.nick : "信息获取失败");
    }

    /**
     * Converts size in the given TypedValue unit to pixels using the current display metrics; the
     * fragment must be attached for getResources to work.
     */
    public float toDimension(int unit, float size) {
        return TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
    }


    /**
     * Blurs the first bitmap passed to execute on a worker thread and sets the result as the
     * header backdrop on the main thread.
     */
    public class BlurAsyncTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            return blurBitmap((Bitmap[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            showBlurred((Bitmap) o);
        }

        protected Bitmap blurBitmap(Bitmap... bitmaps) {
            Bitmap bitmap = null;
            // Any Throwable from the blur, errors included, is swallowed and leaves the result
            // null, so showBlurred keeps the backdrop's current image.
            try {
                bitmap = new StackBlurManager(bitmaps[0]).processNatively(5, 0);
            } catch (Throwable t) {
            }
            return bitmap;
        }

        protected void showBlurred(Bitmap bitmap) {
            if (bitmap != null) {
                blurBackground.setImageBitmap(bitmap);
            }
        }
    }


    /**
     * Fetches the news on a worker thread and applies it on the main thread; the refresh listener
     * also calls fetchNews and applyNews directly without executing a task.
     */
    class Task extends
            AsyncTask<Void, Void, HttpResponse<MyNews>> {
        @Override
        protected HttpResponse<MyNews> doInBackground(Void... params) {
            return fetchNews();
        }

        @Override
        protected void onPostExecute(HttpResponse<MyNews> result) {
            applyNews(result);
        }

        protected HttpResponse<MyNews> fetchNews(Void... params) {
            HttpResponse<MyNews> result = MyNewsManager.getInstance().fetchMyNews();
            return result;
        }

        protected void applyNews(HttpResponse<MyNews> result) {
            super.onPostExecute(result);
            loadUserInfo();
            // Only successful responses change the dots, so a failure leaves the previous state;
            // cell types with no entry in cellViews are skipped.
            if (result.success) {
                MyNews news = result.data;

                for (NewsCell cell : news.detailsV2) {
                    if(cellViews.get(cell.type)!=null) {
                        if (cell.hasFeed) {
                            cellViews.get(cell.type).setVisibility(View.VISIBLE);
                        } else {
                            cellViews.get(cell.type).setVisibility(View.INVISIBLE);
                        }
                        if("800".equals(cell.type)){
                            isAppraiser = true;
                        }
                        if("500".equals(cell.type)){
                            isSessionAlarm = cell.hasFeed;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Each case reports the click to TBS.Page.buttonClicked and then opens a screen; web
        // destinations are relative paths that FilterManager.buildUrl turns into full URLs. The
        // reminder and appraise cases read the flags set in applyNews, so their target depends on
        // the last news applied.
        switch (v.getId()) {
            case R.id.my_bid:
                TBS.Page.buttonClicked("我的_参拍中");
                FilterManager.open(getActivity(),FilterManager.buildUrl("/paimai/v2/auction/auctionHome.html?my_tab=bid"));
                break;
            case R.id.my_finish:
                TBS.Page.buttonClicked("我的_已拍下");
                FilterManager.open(getActivity(), FilterManager.buildUrl("/paimai/v2/auction/auctionHome.html?my_tab=order"));
                break;
            case R.id.my_del:
                TBS.Page.buttonClicked("我的_已结束");
                FilterManager.open(getActivity(), FilterManager.buildUrl("/paimai/v2/auction/auctionHome.html?my_tab=history"));
                break;
            case R.id.my_reminder:
                TBS.Page.buttonClicked("我的_提醒");
                String alarmListUrl = isSessionAlarm?"/paimai/v2/alarm/alarmList.html?my_tab=session" : "/paimai/v2/alarm/alarmList.html?my_tab=detail";
                FilterManager.open(getActivity(),FilterManager.buildUrl(alarmListUrl));
                break;
            case R.id.bill:
                TBS.Page.buttonClicked("我的_保证金");
                FilterManager.open(getActivity(),FilterManager.buildUrl("/paimai/v2/auction/bailList.html"));
                break;
            case R.id.my_appraise:
                TBS.Page.buttonClicked("我的_鉴宝");
                if(isAppraiser){
                    AppraisalFeedActivity.launch(getActivity(), TreasureUserManager.getCurrentUser());
                }else{
                    AuthenticateReportActivity.launch(getActivity(),0);
                }
                break;

            case R.id.myVenue:
                TBS.Page.buttonClicked("我的_同步拍会场");
                VenueActivity.start(getActivity());
                break;
            case R.id.my_inst:
                TBS.Page.buttonClicked("我的_关注的机构");
                InstitutionActivity.launch(getActivity(),"关注的机构");
                break;
            case R.id.my_feedback:
                TBS.Page.buttonClicked("我的_问题反馈");
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.my_setting:
                TBS.Page.buttonClicked("我的_设置");
                SettingActivity.start3(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * The activity parameter is not used; the fragment gets an empty argument Bundle.
     */
    public static MyFragment newInstance(Activity activity) {
        final MyFragment fragment = new MyFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Each MyNewsEvent starts a new Task, so events close together run fetches that overlap and
     * are applied in the order they finish.
     */
    public void onEventMainThread(MyNewsEvent event) {
        new Task().execute();
    }



    /**
     * Starts a refresh on refreshView, which runs the listener's fetch and apply steps.
     */
    private void stopRefresh() {
        refreshView.startRefresh();
    }

    @Override
    public void onLoggedOut() {
        Log.d("LOGIN", "MYFRAGMENT#loginIn() run ------->>>>");
        stopRefresh();
    }

    @Override
    public void onLoggedIn() {
    }
}
