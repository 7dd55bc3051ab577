/*
 * Hosts the four-tab home screen. Each tab bar view is tagged with its tab index and paired with a
 * fragment from CacheCenter, and showTab switches the visible fragment, the selection state, the
 * status bar mode and the analytics page name together. The starting tab comes from the EXTRA_TAB
 * extra, a "tab" URI parameter or the login state, both in onCreate and in onNewIntent. Tab
 * switches also arrive as TabEvent posts after login, and news and feed events light badges on the
 * personal and subscribe tabs. It also downloads a remote Ohtips JSON list in the background,
 * checks for updates, and needs two back presses within three seconds to exit.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.ohtips.Ohtips;
import com.alibaba.android.ohtips.adapter.AgooMessageBeanTipsAdapter;
import com.alibaba.android.ohtips.model.Tips;
import com.taobao.auction.app.ActivityLifeCycleUtil;
import com.taobao.auction.event.TabEvent;
import com.taobao.auction.model.gemini.NewMainActivityFragmentRevealAnimSwitch;
import com.taobao.auction.model.gemini.OhtipsJsonUrlSwitch;
import com.taobao.auction.model.register.RegisterManager;
import com.taobao.auction.ui.dialog.SwitchEnvDialog;
import com.taobao.auction.utils.DensityUtil;
import com.taobao.common.app.AuctionActivity;
import com.taobao.common.app.LoginListenerActivity;
import com.taobao.common.app.LoginListenerFragment;
import com.taobao.common.app.SystemBarTintManager;
import com.taobao.common.component.update.VersionManager;
import com.taobao.common.event.MyNewsEvent;
import com.taobao.common.event.NewFeedEvent;
import com.taobao.common.model.user.UserManager;
import com.taobao.common.ui.view.Notice;
import com.taobao.common.ui.view.tab.FragmentTabHelper;
import com.taobao.pandora.lego.CacheCenter;
import com.taobao.qr.R;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;

import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.env.AppEnv;
import taobao.auction.base.login.AuctionLoginHelper;
import taobao.auction.base.util.AuctionLog;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.StringUtil;
import taobao.auction.base.util.ViewUtil;

public class NewMainActivity extends LoginListenerActivity implements View.OnClickListener {

    public static final int TAB_INVALID = -1;
    public static final int TAB_GOODS = 1;
    public static final int TAB_PERSONAL_PAGE = 3;
    public static final int TAB_SUBSCRIBE = 0;
    public static final int TAB_EXPLORE = 2;

    public static final String EXTRA_TAB = NewMainActivity.class.getSimpleName() + ".EXTRA_TAB";
    public static final String PAGE = "main";
    public static final String URI_PARAM_TAB = "tab";
    /**
     * Tab index to tab bar view id; initTabs iterates this map to build mTabs, so a new tab needs
     * an entry here and a fragment registered in initTabs.
     */
    private static final SparseIntArray TAB_ID_MAP;
    /**
     * Milliseconds allowed between the two back presses that exit the app.
     */
    private static final long MAX_BACK_GAP = 3000;

    static {
        TAB_ID_MAP = new SparseIntArray(4);
        TAB_ID_MAP.append(TAB_SUBSCRIBE, R.id.tab_bar_subscribe);
        TAB_ID_MAP.append(TAB_GOODS, R.id.tab_bar_goods);
        TAB_ID_MAP.append(TAB_EXPLORE, R.id.tab_bar_explore);
        TAB_ID_MAP.append(TAB_PERSONAL_PAGE, R.id.tab_bar_personal);
    }

    private FragmentTabHelper<Fragment> mTabHost;
    private SparseArray<TabHolder> mTabs;
    /**
     * Set only in onClick, so tabs shown through an intent, a TabEvent or loginOut leave it
     * unchanged; the badge handlers compare against it.
     */
    private int mCurrentTabIdx = TAB_INVALID;
    /**
     * Written by dealWithIntent, which resets it first and then falls back to a default chosen
     * from the login state when nothing valid is found.
     */
    private int mInitTabIdx = TAB_INVALID;
    private SystemBarTintManager tintManager;

    public static void startActivity(Context context, int tabIndex) {
        context.startActivity(getIntent(context, tabIndex));
    }

    public static Intent getIntent(Context context, int tabIndex) {
        Intent intent = new Intent();
        intent.putExtra(NewMainActivity.EXTRA_TAB, tabIndex);
        intent.setClass(context, NewMainActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_main_activity);
        immerseStatusBar();
        // Any exception from intent parsing is swallowed, so the tabs are still built and a tab is
        // still shown.
        try {
            dealWithIntent(getIntent());
        }catch (Exception e) {

        }
        // initTabs must run before showTab, which reads mTabHost and mTabs.
        this.initTabs();
        this.showTab(mInitTabIdx);
        initVersion();
        checkOhtips();
    }

    /**
     * Runs on the Ohtips executor: fetches the JSON array from the URL supplied by the remote
     * switch, converts each element to Tips, and once each tip is prepared calls Ohtips.check with
     * this activity. A blank URL or "na" turns the fetch off.
     */
    private void checkOhtips() {
        Ohtips.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;

                try {
                    final String ohtipsJsonUrl = OhtipsJsonUrlSwitch.getOhtipsJsonUrl();
                    if (StringUtil.isBlank(ohtipsJsonUrl) || "na".equalsIgnoreCase(ohtipsJsonUrl)) {
                        return;
                    }
                    URL url = new URL(ohtipsJsonUrl);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setUseCaches(false);
                    urlConnection.setDefaultUseCaches(false);
                    urlConnection.connect();

                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                    // The \A delimiter matches only at the start of input, so next() returns the
                    // whole body as one token; an empty body has no token and becomes "".
                    Scanner scanner = new Scanner(in).useDelimiter("\\A");
                    String ohtipsJson = scanner.hasNext() ? scanner.next() : "";

                    // For a 4xx or 5xx response getInputStream has already thrown, so that case
                    // ends in the catch block rather than in the else branch.
                    if (urlConnection.getResponseCode() == 200 && !TextUtils.isEmpty(ohtipsJson)) {
                        Log.e("OhtipsAuction", "get json " + ohtipsJson);
                        AgooMessageBeanTipsAdapter agooMessageBeanTipsAdapter = new AgooMessageBeanTipsAdapter();
                        JSONArray jsonArray = new JSONArray(ohtipsJson);
                        for(int i=0;i<jsonArray.length();i++){
                            if(jsonArray.get(i)==null){
                                continue;
                            }
                            Tips tips = Ohtips.getInstance().getTipsConverter().convert(jsonArray.get(i).toString(), agooMessageBeanTipsAdapter);
                            if (tips != null) {
                                // Each tip that converts gets its own callback, so Ohtips.check
                                // can run once for every prepared tip.
                                Ohtips.addTips(tips, new Ohtips.OnPrepareTipsDone() {
                                    @Override
                                    public void onPrepareDone(Context context, Tips tips) {
                                        Ohtips.check(NewMainActivity.this);
                                    }
                                });
                            }
                        }
                        return;
                    } else {
                        Log.e("OhtipsAuction", "no ohtips json founded. " + url);
                        return;
                    }
                } catch (Exception e) {
                    AuctionLog.error("ohtips error", e);
                } finally {
                    // Disconnects on the returns after the connection was opened and on
                    // exceptions; the early return for a disabled URL leaves urlConnection null.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Shows the cover view only while the "appIndexnotFirst" flag in the default cache is false,
     * then sets the flag, so it appears once per install; the close button hides it.
     */
    private void initCover() {
        String key = "appIndex";
        boolean first = CacheManager.getInstance().getDefaultCache().getBoolean(key + "notFirst", false);
        if (!first){
            findViewById(R.id.cover).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.cover).setVisibility(View.GONE);
                }
            });
            CacheManager.getInstance().getDefaultCache().putBoolean(key + "notFirst",true);

        }
    }

    /**
     * From KitKat on, when this activity is an AuctionActivity, the status bar is made translucent
     * and AppEnv.translucentStatusBar records that; the tint manager is created in every case, and
     * showTab later switches its light mode per tab.
     */
    private void immerseStatusBar() {
        //设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && this.getActivity() instanceof AuctionActivity
                ) {
            ((AuctionActivity) this.getActivity()).setTranslucentStatus(true);
            AppEnv.translucentStatusBar = true;
        }
        tintManager = new SystemBarTintManager(this.getActivity());
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.black);
        tintManager.setNavigationBarTintEnabled(false);
    }

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        return null;
    }

    private void initVersion() {
        VersionManager.getInstance().checkUpdate(false, this);
    }

    /**
     * Builds one TabHolder per TAB_ID_MAP entry, tagging each tab view with its index so onClick
     * can read it back. It then registers the four fragments under the same indices that showTab
     * looks up.
     */
    private void initTabs() {
        mTabHost = new FragmentTabHelper<Fragment>(getSupportFragmentManager(),
                com.alibaba.android.ohtips.R.id.container, findViewById(com.alibaba.android.ohtips.R.id.container)) {
            @Override
            public boolean shouldAnimate(Integer arg) {
                // The reveal animation is on only when the remote switch value is exactly "true";
                // the argument is ignored.
                return NewMainActivityFragmentRevealAnimSwitch.getRevealAnimValue().equals("true");
            }
        };
        mTabs = new SparseArray<TabHolder>(TAB_ID_MAP.size());
        TabHolder tab;
        for (int i = 0; i < TAB_ID_MAP.size(); i++) {
            tab = new TabHolder();
            tab.tabView = findViewById(TAB_ID_MAP.valueAt(i));
            tab.badgeView = tab.tabView.findViewById(R.id.message_count);
            // The int is boxed to Integer here; onClick casts it back.
            tab.tabView.setTag(TAB_ID_MAP.keyAt(i));
            tab.tabView.setOnClickListener(this);
            mTabs.append(TAB_ID_MAP.keyAt(i), tab);
        }
        mTabHost.putFragment(TAB_GOODS, CacheCenter.getFragment("com.taobao.goods.main"));
        mTabHost.putFragment(TAB_SUBSCRIBE, CacheCenter.getFragment("com.taobao.subscribe.main"));
        mTabHost.putFragment(TAB_EXPLORE, CacheCenter.getFragment("com.taobao.treasure.main"));
        mTabHost.putFragment(TAB_PERSONAL_PAGE, CacheCenter.getFragment("com.taobao.personal.main"));
    }

    /**
     * Precedence is the EXTRA_TAB extra, then a "tab" query parameter on the data URI, then
     * TAB_GOODS when there is no user or TAB_SUBSCRIBE when there is one. Example: data
     * "...?tab=2" with no extra gives TAB_EXPLORE; "?tab=abc" fails parsing and, with a user
     * present, gives TAB_SUBSCRIBE (0).
     */
    private void dealWithIntent(Intent intent) {
        // Reset first so that a tab from an earlier intent does not carry over when onNewIntent
        // calls this again.
        mInitTabIdx = TAB_INVALID;
        if (intent != null) {
            if (intent.hasExtra(NewMainActivity.EXTRA_TAB)) {
                mInitTabIdx = intent.getIntExtra(NewMainActivity.EXTRA_TAB, TAB_INVALID);
            }
            if (mInitTabIdx == TAB_INVALID) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String tabIdxStr = null;
                    try {
                        // Opaque URIs such as mailto: make getQueryParameter throw
                        // UnsupportedOperationException; that is treated as no parameter.
                        tabIdxStr = uri.getQueryParameter(URI_PARAM_TAB);
                    } catch (NullPointerException | UnsupportedOperationException e){
                    }
                    if (tabIdxStr != null) {
                        try {
                            mInitTabIdx = Integer.parseInt(tabIdxStr);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        }
        if (mInitTabIdx == TAB_INVALID) {
            mInitTabIdx = (UserManager.getInstance().getUser() == null ? TAB_GOODS : TAB_SUBSCRIBE);
        }
    }

    /**
     * 登录成功回调
     */
    @Override
    public void loginIn() {
        // RegisterManager.register runs off the main thread after each login.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                RegisterManager.getInstance().register();
                return null;
            }
        }.execute();
    }

    /**
     * 退出登录回调
     */
    @Override
    public void loginOut() {
        // After logout the goods tab is shown, which showTab allows without login.
        showTab(TAB_GOODS);
    }

    /**
     * Shows the personal tab's badge only while the app is in the foreground, the current
     * activity's name contains NewMainActivity, and the last clicked tab is not the personal tab;
     * showTab hides the badge again when that tab is shown.
     */
    public void onEventMainThread(MyNewsEvent event) {
        //未完全打开时不显示
        if (!ActivityLifeCycleUtil.isForeground()) {
            return;
        }
        //不在首页时不显示
        if (!ActivityLifeCycleUtil.getCurrentActivityName().contains(NewMainActivity.class.getSimpleName())) {
            return;
        }
        //打开时不显示
        if (mCurrentTabIdx == TAB_PERSONAL_PAGE) {
            return;
        }

        TabHolder tab = mTabs.get(TAB_PERSONAL_PAGE);
        if (tab != null && tab.badgeView != null) {
            tab.badgeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same checks as the news handler, but for the subscribe tab's badge.
     */
    public void onEventMainThread(NewFeedEvent event) {
        //未完全打开时不显示
        if (!ActivityLifeCycleUtil.isForeground()) {
            return;
        }
        //不在首页时不显示
        if (!ActivityLifeCycleUtil.getCurrentActivityName().contains(NewMainActivity.class.getSimpleName())) {
            return;
        }
        //打开时不显示
        if (mCurrentTabIdx == TAB_SUBSCRIBE) {
            return;
        }

        TabHolder tab = mTabs.get(TAB_SUBSCRIBE);
        if (tab != null && tab.badgeView != null) {
            tab.badgeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            dealWithIntent(intent);
        }catch (Exception e){}
        // The new intent is parsed again, so a relaunch with a different extra or URI switches
        // tabs in place.
        this.showTab(mInitTabIdx);
    }

    /**
     * Receives the TabEvent that LoginActivity posts after a successful login, carrying the tab
     * that required login.
     */
    public void onEventMainThread(TabEvent event) {
        AuctionLog.info("LOGIN", "NewMainActivity TabEvent received success...");
        showTab(event.tabId);
    }

    /**
     * Does nothing when no fragment is registered for tabIdx. Otherwise it sets the analytics page
     * name, sends logged-out users to LoginActivity for LoginListenerFragment tabs other than
     * goods and explore, then updates selection, status bar mode and the visible fragment, and
     * hides that tab's badge.
     */
    private void showTab(int tabIdx) {
        final Fragment fragment = mTabHost.getFragment(tabIdx);

        if (fragment != null) {
            switch (tabIdx){
                case TAB_SUBSCRIBE:
                    PMAnalytics.updatePageName(this, "订阅号");
                    break;
                case TAB_GOODS:
                    PMAnalytics.updatePageName(this, "好物");
                    break;
                case TAB_EXPLORE:
                    PMAnalytics.updatePageName(this, "寻宝");
                    break;
                case TAB_PERSONAL_PAGE:
                    PMAnalytics.updatePageName(this, "我的");
                    break;
                default:
                    tabIdx = TAB_GOODS;
            }
            if (fragment instanceof LoginListenerFragment) {
                if (tabIdx != TAB_GOODS && tabIdx != TAB_EXPLORE && !UserManager.getInstance().isLoggedIn()) {
                    // The tab index goes to LoginActivity so that, after login, its TabEvent
                    // brings control back to showTab for this tab; until then the visible tab
                    // stays as it was.
                    LoginActivity.startActivity(this,tabIdx);
                    return;
                }
            }

            TabHolder tab;
            // Only views whose state differs are changed, so afterwards just the view keyed by
            // tabIdx is selected.
            for (int i = 0; i < mTabs.size(); i++) {
                tab = mTabs.valueAt(i);
                if (tab.tabView != null) {
                    if (mTabs.keyAt(i) == tabIdx) {
                        if (!tab.tabView.isSelected()) {
                            tab.tabView.setSelected(true);
                        }
                    } else if (tab.tabView.isSelected()) {
                        tab.tabView.setSelected(false);
                    }
                }
            }

            if(tintManager!=null){
                // The light status bar is turned on only for the personal tab; every other tab
                // turns it off.
                if (TAB_SUBSCRIBE == tabIdx || TAB_EXPLORE == tabIdx) {
                    tintManager.setLightStatusBar(false);
                } else if(TAB_PERSONAL_PAGE == tabIdx){
                    tintManager.setLightStatusBar(true);
                }else{
                    tintManager.setLightStatusBar(false);
                }

            }


            mTabHost.selectTab(tabIdx);
            // Showing a tab clears its badge, which pairs with the event handlers that refuse to
            // set a badge on the open tab.
            mTabs.get(tabIdx).badgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag was set to the tab index in initTabs.
        int tabIdx = (Integer) v.getTag();
        showTab(tabIdx);
        // The notice is dismissed only when the click moves to a different tab than the last
        // clicked one.
        if (mCurrentTabIdx != tabIdx) {
            Notice.dismiss();


        }
        mCurrentTabIdx = tabIdx;
    }

    public int getCurrentTabIdx() {
        return mCurrentTabIdx;
    }

    class TabHolder {
        View tabView;
        View badgeView;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // In a debug environment, a long press on back opens the environment switch dialog instead
        // of the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && AppEnv.isDebugEnvironment()){
            (new SwitchEnvDialog()).show(getSupportFragmentManager(), "switch_env");
            consumed = true;
        } else {
            consumed = super.onKeyLongPress(keyCode, event);
        }
        return consumed;
    }

    private int mBackCount = 0;
    private long mLastBackTime = Long.MIN_VALUE;

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // The count restarts after a completed exit pair or when more than 3000 ms passed since
        // the last press. Example: presses at 0 ms and 2500 ms bring the count to 2 and exit;
        // presses at 0 ms and 4000 ms reset the count, so the second press only shows the toast
        // again.
        if (mBackCount >= 2 || now - mLastBackTime > MAX_BACK_GAP) {
            mBackCount = 0;
        }
        mLastBackTime = now;
        mBackCount ++;
        if (mBackCount == 1) {
            ViewUtil.showToast(this, "再按一次退出应用", Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dipToPx(60));
        } else {
            // Leaving through back also logs the user out before the default back handling.
            AuctionLoginHelper.logout();
            super.onBackPressed();
        }
    }
}
