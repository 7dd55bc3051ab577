/*
 * Shows the profile page of a seller or a court. It reads a seller id from the intent extras, or
 * else from the "id" query parameter of the intent's data URI. Any cached SellerInfo is shown at
 * once and then refreshed from the network, either through SellerInfoAsyncTask or through the
 * pull-to-refresh container. setSellerInfo builds the two-tab fragment set and the share action,
 * and tab clicks and SellerTabEvent posts both switch tabs through checkTab. Tab and scroll state
 * live in public static fields, which onStop copies into per-instance fields and onRestart writes
 * back.
 */
package com.taobao.subscribe.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.common.app.AuctionActivity;
import com.taobao.common.component.share.ShareAction;
import com.taobao.common.ui.view.refresh.XRefreshableView;
import com.taobao.common.ui.view.refresh.XTopHandlerOne;
import com.taobao.common.ui.view.tab.FragmentTabHelper;
import com.taobao.common.util.DensityUtil;
import com.taobao.common.util.PicUtil;
import com.taobao.subscribe.R;
import com.taobao.subscribe.event.FollowEvent;
import com.taobao.subscribe.event.SellerTabEvent;
import com.taobao.subscribe.model.sellerInfo.FollowResult;
import com.taobao.subscribe.model.sellerInfo.SellerInfo;
import com.taobao.subscribe.model.sellerInfo.SellerInfoManager;
import com.taobao.subscribe.ui.fragment.CourtNoticeFragment;
import com.taobao.subscribe.ui.fragment.CourtTrendsFragment;
import com.taobao.subscribe.ui.fragment.TreasureItemFragment;
import com.taobao.subscribe.ui.fragment.TreasureTrendsFragment;
import com.taobao.subscribe.ui.view.PopupWindowView;

import de.greenrobot.event.EventBus;

import jp.wasabeef.blurry.Blurry;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.tool.Shanks;
import taobao.auction.base.util.L;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.volley.NetworkImageView;

/**
 * Acts as the click listener for the action bar's back and menu buttons; the two tabs use
 * tabOnClickListener instead.
 */
public class SellerInfoActivity extends AuctionActivity implements View.OnClickListener {
    public static final String PAGE = "seller_info";
    /**
     * SELLER_ID, SELLER_TYPE and TABLE_ID are the extra keys that getIntent writes and onCreate
     * reads.
     */
    public static final String SELLER_ID = "SELLER_ID";
    public static final String SELLER_TYPE = "SELLER_TYPE";
    public static final String TABLE_ID = "TABLE_ID";
    /**
     * Query parameter read from the data URI only when the intent carries no non-empty SELLER_ID
     * extra.
     */
    public static final String URI_PARAM_ID = "id";
    /**
     * initFragments builds the court fragments for this type value and the seller fragments for
     * any other non-empty type.
     */
    public static final String TYPE_COURT = "COURT";
    public static final String TYPE_SELLER = "SELLER";
    /**
     * sellerType and mTabId are static, so they outlive this instance and are shared with any other
     * SellerInfoActivity. mSellerId belongs to this instance and stays null when a launch brings
     * no id.
     */
    private String mSellerId = null;
    private static String sellerType = null;
    private static int mTabId = R.id.tab_one_text_ll;

    /**
     * These shared statics are reset in onCreate, updated by SellerTabEvent, and saved and
     * restored through the matching Temp fields in onStop and onRestart.
     */
    public static int positionTabTop = 0;
    public static boolean isTabshow = false;
    public static boolean isFirstChangeTab = true;
    /**
     * Within this class ellipsisClickType is only reset, saved and restored.
     */
    public static int ellipsisClickType = 0;

    /**这是中间Tab栏显示两Tab的判定值*/
    public static int currentId= R.id.tab_one_text_ll;
    private View tab;
    private TextView tabOneText;
    private TextView tabTwoText;
    private View tabOneLine;
    private View tabTwoLine;
    private View tabOne;
    private View tabTwo;

    public static final int TAB_ONE = R.id.tab_one_text_ll;
    public static final int TAB_TWO = R.id.tab_two_text_ll;
    /**
     * 107dp is converted to pixels once, when the class is initialised.
     */
    public final static int TAB_TITLE_HEIGHT = DensityUtil.dipToPixels(107);
    /**
     * Set in onCreate. DEFAULT_PADDING_BOTTOM is the screen height minus TAB_TITLE_HEIGHT minus
     * 200dp; at density 2 on a 1920px screen that is 1920 - 214 - 400 = 1306.
     */
    public static int SCREEN_HEIGHT;
    public static int DEFAULT_PADDING_BOTTOM;

    private SellerInfo mSellerInfo = null;
    private Shanks shanks;
    /**
     * Taken from SellerInfo.follow in setSellerInfo, and flipped by FollowAsyncTask only after a
     * successful response.
     */
    public static boolean isFollow ;
    private ShareAction shareAction;
    private PopupWindowView popupWindowView;

    public boolean isBlurred; //判断是否被虚化

    private ViewGroup contentView; //为实现虚化功能预留

    CourtTrendsFragment courtTrendsFragment;
    CourtNoticeFragment courtNoticeFragment;
    TreasureTrendsFragment treasureTrendsFragment;
    TreasureItemFragment treasureItemFragment;
    /**用于切换Fragment的控件*/
    public FragmentTabHelper<Fragment> fragmentTabHelper;
    View actionBar;
    ImageView action_menu;
    private String sellerUrl = "";

    /** 暂时存在滚轮滑动时候更改的值,在真正显示的时候才真正赋值给全局变量 */
    public int positionTabTopTemp;
    public boolean isTabshowTemp = false;
    public boolean isFirstChangeTabTemp = true;
    public int ellipsisClickTypeTemp;
    public boolean isFollowTemp;
    /**
     * Cleared in onStop and set again in onRestart; onEventMainThread ignores tab events while it
     * is false.
     */
    public boolean isThisFront = true;

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        // The menu stays hidden until setSellerInfo shows it, so the share and QR actions, which
        // read mSellerInfo and sellerUrl, become reachable only after the info has loaded.
        actionBar = LayoutInflater.from(this).inflate(R.layout.subscribe_action_bar_facility_info, null);
        action_menu = (ImageView) actionBar.findViewById(R.id.action_menu);
        popupWindowView = new PopupWindowView(SellerInfoActivity.this, actionBar);
        action_menu.setVisibility(View.GONE);
        action_menu.setOnClickListener(this);
        actionBar.findViewById(R.id.action_back).setOnClickListener(this);
        return actionBar;
    }



    @Override
    public void onClick(View view) {
        if (R.id.action_back == view.getId()) {
            finish();
        } else if (R.id.action_menu == view.getId()) {
            popupWindowView.toggle();
        }
    }

    /**
分享及关注点击事件的处理函数
 */
public void whichButtonClick(int sign){
    // Sign 1 shares, 2 toggles follow and 3 opens the QR page; any other value does nothing.
    switch (sign) {
        case 1:
            PMAnalytics.trackButtonClick("机构_分享");
            shareInfo();
            break;
        case 2:
            taskFollow();
            break;
        case 3:
            PMAnalytics.trackButtonClick("机构_分享二维码");
            showQR();
            break;

    }

}
    public void shareInfo() {
        // shareAction is null until setSellerInfo runs, so sharing before then does nothing.
        if (shareAction != null) {
            shareAction.share(SellerInfoActivity.this);
        }

    }

    public void showQR(){
        Intent intent = new Intent();
        // BarcodeActivity receives the seller name as its title and the same URL used for sharing
        // as the text to encode.
        intent.setClass(this,BarcodeActivity.class);
        intent.putExtra(BarcodeActivity.EXTRA_TITLE,mSellerInfo.name);
        intent.putExtra(BarcodeActivity.EXTRA_TEXT,sellerUrl);
        startActivity(intent);
    }

    public void taskFollow() {
        // A new task is made on each call, because an AsyncTask instance can be executed only
        // once.
        FollowAsyncTask task = new FollowAsyncTask();
        task.execute();
    }



    public XRefreshableView refreshContainer; //下拉更新的自定义View
    public SellerInfoAsyncTask sellerInfoAsyncTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The screen height is read first, because DEFAULT_PADDING_BOTTOM is derived from it.
        SCREEN_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
        DEFAULT_PADDING_BOTTOM = SCREEN_HEIGHT - TAB_TITLE_HEIGHT- DensityUtil.dipToPixels(200);
        // These statics survive earlier instances, so each new page starts again from the top,
        // with the tab bar hidden and the tab unchanged.
        positionTabTop = 0;
        isTabshow = false;
        ellipsisClickType = 0;
        isFirstChangeTab=true;
        setContentView(R.layout.subscribe_activity_seller_info);


        contentView =(ViewGroup)findViewById(R.id.content_rl);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                String sellerId = intent.getStringExtra(SELLER_ID);
                // Extras take priority. sellerType and mTabId are set only on this path, so a URI
                // launch keeps their previous static values. For example, a URI ending in
                // "?id=123" sets mSellerId to "123".
                if (!StringUtil.isEmpty(sellerId)) {
                    mSellerId = sellerId;
                    sellerType=intent.getStringExtra(SELLER_TYPE);
                    mTabId=intent.getIntExtra(TABLE_ID,TAB_ONE);
                } else {
                    Uri data = intent.getData();
                    if (data != null) {
                        String value = null;
                        // getQueryParameter throws UnsupportedOperationException for
                        // non-hierarchical URIs. Both exceptions are swallowed, and mSellerId then
                        // stays null.
                        try {
                            value = data.getQueryParameter(URI_PARAM_ID);
                        } catch (NullPointerException e) {

                        } catch (UnsupportedOperationException e){

                        }
                        if (value != null) {
                            mSellerId = value;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        shanks = Shanks.from(this);
        // This is the only task instance. It is executed only on the cached path below, while the
        // refresh listener calls its fetchSellerInfo and onSellerInfoLoaded methods directly
        // without executing it.
        sellerInfoAsyncTask =  new SellerInfoAsyncTask();
        //下拉更新的自定义View
        refreshContainer = (XRefreshableView) findViewById(R.id.seller_refresh);
        refreshContainer.initHandler(new XTopHandlerOne());
        refreshContainer.setRefreshListener(new XRefreshableView.RefreshListener() {
            // Holds the result of onRefresh until onRefreshComplete passes it to
            // onSellerInfoLoaded.
            HttpResponse<SellerInfo> response;
            @Override
            public void onRefresh(XRefreshableView refreshableView) {
                response = sellerInfoAsyncTask.fetchSellerInfo();
            }

            @Override
            public void onRefreshComplete(XRefreshableView refreshableView) {
                sellerInfoAsyncTask.onSellerInfoLoaded(response);
            }
        });
        tab = findViewById(R.id.tab);
        tabOneText = (TextView) tab.findViewById(R.id.tab_one_text);
        tabTwoText = (TextView) tab.findViewById(R.id.tab_two_text);
        tabOneLine = tab.findViewById(R.id.tab_one_line);
        tabTwoLine = tab.findViewById(R.id.tab_two_line);
        tabOne=tab.findViewById(R.id.tab_one_text_ll);
        tabOne.setOnClickListener(tabOnClickListener);
        tabTwo=tab.findViewById(R.id.tab_two_text_ll);
        tabTwo.setOnClickListener(tabOnClickListener);

        // With cached info the page fills at once and a background fetch updates it; without it,
        // autoRefresh shows the refresh animation and loads through the listener above.
        SellerInfo cacheSellerInfo = SellerInfoManager.getInstance().getCachedSellerInfo(mSellerId);
        if (cacheSellerInfo != null) {
            setSellerInfo(cacheSellerInfo);
            //先显示缓存，再执行异步任务刷新卖家信息
            sellerInfoAsyncTask.execute();
        } else {
            //使下拉容器自动生成刷新动画
            refreshContainer.autoRefresh();
        }
        // Registration delivers SellerTabEvent to onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    public void blur() {
        try {

            // Draws a radius-2 blur asynchronously onto contentView. isBlurred lets cancleBlur
            // know there is a blur to remove.
            Blurry.with(this).radius(2).async().onto(contentView);
            isBlurred = true;

        } catch (Exception e) {
            L.logException("SellerInfoActivity", e);
        }
    }

    public void cancleBlur() {

        if (isBlurred) {
            Blurry.delete(contentView);
            isBlurred = false;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the page always removes any blur left in place by blur().
        cancleBlur();

    }
    @Override
    protected void onRestart() {
        super.onRestart();
        isThisFront = true;
        // Writes this instance's saved values back into the shared statics, which another instance
        // may have changed meanwhile, and makes the tab bar match them.
        positionTabTop = positionTabTopTemp;
        isTabshow =isTabshowTemp;
        isFirstChangeTab = isFirstChangeTabTemp;
        ellipsisClickType = ellipsisClickTypeTemp;
        isFollow = isFollowTemp;
        if (isTabshow)
            tab.setVisibility(View.VISIBLE);
        else
            tab.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isThisFront = false;
        // Saves the shared statics before another page can overwrite them.
        positionTabTopTemp = positionTabTop;
        isTabshowTemp = isTabshow;
        isFirstChangeTabTemp = isFirstChangeTab;
        ellipsisClickTypeTemp = ellipsisClickType;
        isFollowTemp = isFollow;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so a fetch still
        // running does not reach setSellerInfo after destruction.
        sellerInfoAsyncTask.cancel(true);
        EventBus.getDefault().unregister(this);
    }

    public    void checkTab(View view){

        if (isFirstChangeTab) {
            isFirstChangeTab = false;
        }
        // currentId is static and records the tab chosen last, which other code can read.
        currentId=view.getId();
        selectedTab(currentId);
        fragmentTabHelper.selectTab(view.getId());
        clickTabUT(currentId);

    }
    public void clickTabUT(int id) {
        // This reads mSellerInfo.type, so it must run only after setSellerInfo has stored the
        // info.
        if ("COURT".equals(mSellerInfo.type)) {
            if (id == R.id.tab_one_text_ll) {
                PMAnalytics.trackButtonClick("法院_动态");
            } else {
                PMAnalytics.trackButtonClick("法院_所有公告");
            }
        } else {
            if (id == R.id.tab_one_text_ll) {
                PMAnalytics.trackButtonClick("机构_动态");
            } else {
                PMAnalytics.trackButtonClick("机构_所有拍品");
            }
        }
    }
    private void selectedTab(int currentTabId) {
        // Both tabs are first reset to the unselected colour with their underline hidden, then
        // only the chosen tab is highlighted.
        tabOneText.setTextColor(getResources().getColor(
                R.color.d_color));
        tabTwoText.setTextColor(getResources().getColor(
                R.color.d_color));
        tabOneLine.setVisibility(View.GONE);
        tabTwoLine.setVisibility(View.GONE);
        if (currentTabId == R.id.tab_one_text_ll) {
            tabOneText.setTextColor(getResources().getColor(
                    R.color.a_color));
            tabOneLine.setVisibility(View.VISIBLE);
        } else {
            tabTwoText.setTextColor(getResources().getColor(
                    R.color.a_color));
            tabTwoLine.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener tabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            checkTab(view);
        }
    };

    public void onEventMainThread(SellerTabEvent event) {
        // Integer.MAX_VALUE as the height keeps the previous tab position. A tabId of 0 leaves the
        // current tab selected, and any other value that is not TAB_ONE selects tab two.
        if (isThisFront) {
            if (event.height != Integer.MAX_VALUE) {
                positionTabTop = event.height;
            }
            isTabshow = event.show;

            if (isTabshow) {
                tab.setVisibility(View.VISIBLE);
            } else {
                tab.setVisibility(View.GONE);
            }

            if (event.tabId != 0) {
                if (event.tabId == TAB_ONE) {
                    checkTab(tabOne);
                } else {
                    checkTab(tabTwo);
                }
            }
        }
    }




    private void initFragments(SellerInfo sellerInfo) {
        // The helper and its fragments are created only on the first call; each later load only
        // passes the new info to the existing fragments. Fragments are added only when the type is
        // non-empty.
        if (fragmentTabHelper == null) {
            fragmentTabHelper = new FragmentTabHelper<Fragment>(getSupportFragmentManager(),
                    R.id.container_seller_info);
            if (sellerInfo != null && !StringUtil.isEmpty(sellerInfo.type)) {
                if(TYPE_COURT.equals(sellerInfo.type)){
                    PMAnalytics.trackButtonClick("所有公告");
                    tabTwoText.setText("所有公告");
                    courtTrendsFragment = CourtTrendsFragment.startFragment(this,mSellerId);
                    courtNoticeFragment = CourtNoticeFragment.startFragment(this,mSellerId);
                    fragmentTabHelper.putFragment(R.id.tab_one_text_ll, courtTrendsFragment);
                    fragmentTabHelper.putFragment(R.id.tab_two_text_ll, courtNoticeFragment);
                }else{
                    PMAnalytics.trackButtonClick("所有拍品");
                    treasureTrendsFragment = TreasureTrendsFragment.startFragment(this,mSellerId);
                    treasureItemFragment = TreasureItemFragment.getFragmentSeller(this,mSellerId);
                    fragmentTabHelper.putFragment(R.id.tab_one_text_ll, treasureTrendsFragment);
                    fragmentTabHelper.putFragment(R.id.tab_two_text_ll, treasureItemFragment);
                }
            }
        }
        if (sellerInfo != null && !StringUtil.isEmpty(sellerInfo.type)) {
            if(TYPE_COURT.equals(sellerInfo.type)) {
                courtTrendsFragment.setSellerInfo(sellerInfo);
                courtNoticeFragment.setSellerInfo(sellerInfo);
            }else{
                treasureTrendsFragment.setSellerInfo(sellerInfo);
                treasureItemFragment.setSellerInfo(sellerInfo);
            }
        }
        // Selects mTabId, which is TAB_ONE unless the launching intent asked for another tab, and
        // updates the tab styling and analytics to match.
        fragmentTabHelper.selectTab(mTabId);
        selectedTab(mTabId);
        clickTabUT(mTabId);
    }

    public static void startActivity(Context context, String sellerId, String sellerType) {
        context.startActivity(getIntent(context, sellerId, sellerType));
    }
    public static void startActivity(Context context, String sellerId, String sellerType,int tabId) {
        context.startActivity(getIntent(context, sellerId, sellerType,tabId));
    }
    public static Intent getIntent(Context context, String sellerId, String sellerType) {
        return getIntent(context, sellerId, sellerType,TAB_ONE);
    }
    /**
     * Stores the id, type and starting tab under the keys that onCreate reads back.
     */
    public static Intent getIntent(Context context, String sellerId, String sellerType,int tapId) {
        Intent intent = new Intent();
        intent.setClass(context, SellerInfoActivity.class);
        intent.putExtra(SELLER_ID, sellerId);
        intent.putExtra(SELLER_TYPE, sellerType);
        intent.putExtra(TABLE_ID, tapId);
        return intent;
    }




    public void setSellerInfo(SellerInfo sellerInfo) {
        mSellerInfo = sellerInfo;
        // Only a true follow flag updates the popup here; FollowAsyncTask handles the change back
        // to not following.
        isFollow = mSellerInfo.follow;
        if(isFollow){
            popupWindowView.setFollowVisible(true);
        }
        initFragments(mSellerInfo);
        NetworkImageView headImageView = new NetworkImageView(SellerInfoActivity.this);
        NetImageHelper.displayImage(headImageView, PicUtil.getSizedUrlQ90(mSellerInfo.headUrl, PicUtil.smallSizes), true);
        // The share link and QR text are built from mSellerId, on the web host of the current
        // environment.
        sellerUrl = AppEnv.getWebHost() + "/paimai/seller/sellerInfo.html?sellerId=" + mSellerId;
        shareAction = new ShareAction().
                setTitle(mSellerInfo.name).
                setSubject(mSellerInfo.desc).
                setUrl(sellerUrl).
                setBitmapUrl(mSellerInfo.headUrl);
        action_menu.setVisibility(View.VISIBLE);
    }

    /**
     * Error views from showException are placed inside the refresh container.
     */
    @Override
    protected ViewGroup getExceptionContainer() {
        return refreshContainer;
    }

  class FollowAsyncTask extends AsyncTask<Void ,Void, HttpResponse<FollowResult>> {

      @Override
      protected void onPreExecute() {
          super.onPreExecute();
          showWaitingView(SellerInfoActivity.this, "加载中...");
      }

      @Override
      protected HttpResponse<FollowResult> doInBackground(Void... voids) {
          // The current isFollow value decides the direction: true sends an unfollow request, and
          // false sends a follow request.
          if (isFollow) {
              PMAnalytics.trackButtonClick("机构_取消关注");
              return SellerInfoManager.getInstance().cancelFollowSeller(mSellerInfo.id);
          } else {
              PMAnalytics.trackButtonClick("机构档案关注（Android）");
              return SellerInfoManager.getInstance().followSeller(mSellerInfo.id);
          }
      }


        @Override
        protected void onPostExecute(HttpResponse<FollowResult> httpResponse) {

            super.onPostExecute(httpResponse);
            // Once the activity is finishing, the result is dropped before any view is touched.
            if (isFinishing())
                return;

            closeWaitingView(SellerInfoActivity.this);
            // The follow state changes only when the request succeeds and the server reports
            // result true. For example, with isFollow false a successful follow posts FollowEvent,
            // sets isFollow to true and shows the popup's follow state.
            if (httpResponse.success && httpResponse.data.result) {
                EventBus.getDefault().post(new FollowEvent());
                isFollow = !isFollow;

                if(isFollow){
                    popupWindowView.setFollowVisible(true);
                }else{
                    popupWindowView.setFollowVisible(false);
                }
                // The casts rely on initFragments having put court fragments for the COURT type
                // and seller fragments for other non-empty types. Each header refresh is skipped
                // while that fragment's adapter is still null.
                if(TYPE_COURT.equals(mSellerInfo.type)){
                    if(((CourtTrendsFragment)fragmentTabHelper.getFragment(R.id.tab_one_text_ll)).trendsAdapter!=null){
                        ((CourtTrendsFragment)fragmentTabHelper.getFragment(R.id.tab_one_text_ll)).trendsAdapter.notifyFirstItemChanged();
                    }
                    if(((CourtNoticeFragment)fragmentTabHelper.getFragment(R.id.tab_two_text_ll)).courtNoticeAdapter!=null){
                        ((CourtNoticeFragment)fragmentTabHelper.getFragment(R.id.tab_two_text_ll)).courtNoticeAdapter.refreshSellerHeader();
                    }
                }else if(!StringUtil.isEmpty(mSellerInfo.type)){
                    if(((TreasureTrendsFragment)fragmentTabHelper.getFragment(R.id.tab_one_text_ll)).treasureTrendsAdapter!=null){
                        ((TreasureTrendsFragment)fragmentTabHelper.getFragment(R.id.tab_one_text_ll)).treasureTrendsAdapter.refreshSellerInfo();
                    }
                    if(((TreasureItemFragment)fragmentTabHelper.getFragment(R.id.tab_two_text_ll)).treasureItemAdapter!=null){
                        ((TreasureItemFragment)fragmentTabHelper.getFragment(R.id.tab_two_text_ll)).treasureItemAdapter.refreshSellerInfo();
                    }
                }
            } else {
                Toast.makeText(SellerInfoActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

    class SellerInfoAsyncTask extends AsyncTask<Void, Void, HttpResponse<SellerInfo>> {

        @Override
        protected HttpResponse<SellerInfo> doInBackground(Void... voids) {
            return fetchSellerInfo(voids);
        }


        /**
         * Shared by doInBackground and the pull-to-refresh listener, so both paths send the same
         * request for mSellerId.
         */
        protected HttpResponse<SellerInfo> fetchSellerInfo(Void... voids){
            return SellerInfoManager.getInstance().getSellerInfo(mSellerId);
        }
        @Override
        protected void onPostExecute(HttpResponse<SellerInfo> httpResponse) {
            onSellerInfoLoaded(httpResponse);


        }
        /**
         * On success the new info replaces the page data. A failure shows the retry error view
         * only when nothing is shown yet; otherwise the cached info stays on screen.
         */
        protected void onSellerInfoLoaded(HttpResponse<SellerInfo> httpResponse){
            super.onPostExecute(httpResponse);
            if (isFinishing())
                return;
            if (httpResponse.success) {
                setSellerInfo(httpResponse.data);
            } else if (mSellerInfo == null) {
                showException(1, mOnRefreshListener);
            }
        }
    }

    /** 加载失败后点击重试，重新触发下拉刷新 */
    private View.OnClickListener mOnRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            refreshContainer.autoRefresh();

        }
    };
}
