/*
 * Shows a web page inside a pull-to-refresh container and ties the refresh gesture to page
 * loading. onCreateView attaches TopHandler with CanPullTake and a PullRefreshListener, configures
 * the web view, then starts an automatic refresh and sets isAutoRefresh so the listener skips that
 * first reload. onActivityCreated loads mUrlString, which comes from setUrl or saved state, and
 * picks a title host. On a manual pull the page reloads on the UI thread, and the listener's
 * thread then sleeps until CustomWebClient or CustomWebChromeClient interrupts it when loading
 * completes, or until three seconds pass.
 */
package com.taobao.auction.ui.fragment.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.taobao.auction.R;
import com.taobao.auction.event.WebTitleEvent;
import com.taobao.auction.ui.activity.common.SwipeRefreshWebViewActivity;
import com.taobao.auction.ui.view.webview.SwipeRefreshSupportWebView;
import com.taobao.auction.ui.view.webview.UnifiedWebViewClient;
import com.taobao.auction.ui.view.webview.urlfilter.AuctionUrlFilter;
import com.taobao.common.app.LoginListenerFragment;
import com.taobao.common.event.MyNewsEvent;
import com.taobao.common.ui.view.refresh.XRefreshableView;

import de.greenrobot.event.EventBus;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.env.MtopEnv;
import taobao.auction.base.util.CookieUtil;
import taobao.auction.base.util.L;
import taobao.auction.base.util.UrlUtil;

public class SwipeRefreshWebFragment extends LoginListenerFragment {
    private static final String TAG = SwipeRefreshWebFragment.class.getSimpleName();
    private static final String URL = "url";
    String mUrlString;
    SwipeRefreshSupportWebView mWebView;
    ViewGroup mRoot;
    XRefreshableView mRefresh;
    WebFragmentHost mHost;
    AuctionUrlFilter mUrlFilter;
    CustomWebClient mWebClient;
    /**
     * PullRefreshListener resets this to false on every refresh, so it suppresses at most one
     * reload each time it is set.
     */
    boolean isAutoRefresh = false;

    View.OnClickListener mClickListener = new RefreshClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (JSON.toJSON(savedInstanceState) != null)
            L.debug(JSON.toJSON(savedInstanceState).toString());
    }

    @Override
    public void loginIn() {
        // Without an activity there is no context for the cookie step, so a login event before
        // attachment, or with no URL, does nothing.
        if (this.mUrlString != null && getActivity() != null) {
            CookieUtil.setCookiesIfNew(getActivity(), mUrlString);
            refresh();
        }
    }

    @Override
    public void loginOut() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = (ViewGroup) inflater.inflate(getLayoutResId(), null);
        mRefresh = (XRefreshableView) mRoot.findViewById(R.id.my_auction_refresh);
        TopHandler handler = new TopHandler(this, new CanPullTake(this));
        mRefresh.initHandler(handler);
        mRefresh.setRefreshListener(new PullRefreshListener(this));
        mWebView = (SwipeRefreshSupportWebView) mRoot.findViewById(R.id.simple_webview);
        String defaultUA = mWebView.getSettings().getUserAgentString();
        // Appends an app token carrying the AppEnv version to the system default agent instead of
        // replacing it.
        String setUA = " AliApp(tbauction_android/" + AppEnv.getAppVersion() + ")  WindVane/8.0.0";
        mWebView.getSettings().setUserAgentString(defaultUA + setUA);
        mWebView.setWebChromeClient(new CustomWebChromeClient(getActivity()));
        WebSettings s = mWebView.getSettings();
        s.setSavePassword(false);
        // Remove the JavaScript interfaces the system WebView registers by itself
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.removeJavascriptInterface("accessibility");
        mWebClient = new CustomWebClient(getActivity());
        mWebView.setWebViewClient(mWebClient);
        // A filter passed to setUrlFilter before the view existed is applied here; later calls
        // reach the client directly.
        if (mUrlFilter != null) {
            mWebClient.setUrlFilter2(mUrlFilter);
        }
        // The flag is set after autoRefresh() returns; PullRefreshListener reads it to skip the
        // reload for this automatic pull.
        mRefresh.autoRefresh();
        isAutoRefresh = true;
        return mRoot;
    }

    /**
     * Thread that last entered sleep(); interrupt() wakes it when loading completes.
     */
    Thread refreshThread;

    protected int getLayoutResId() {
        return R.layout.fragment_swipe_refresh_web;
    }

    /**
     * Blocks the calling thread for up to 3000 ms. An interrupt ends the wait early and is
     * swallowed, which leaves the thread's interrupt flag cleared.
     */
    final void sleep() {
        refreshThread = Thread.currentThread();
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            // woken early once the page has finished loading
        }
    }

    /**
     * Does nothing until sleep() has recorded a thread. It is called both on page finish and at
     * progress 100, so a single load can interrupt twice.
     */
    private void interrupt() {
        if (refreshThread != null) {
            refreshThread.interrupt();
        }
    }

    final void reload() {
        // Posted to the UI thread through ReloadTask; with no activity attached, nothing is
        // reloaded.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new ReloadTask(this));
        }
    }

    public SwipeRefreshWebFragment() {
        super();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(URL, mUrlString);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A URL already set through setUrl or loadUrl takes priority over the saved one.
        if (mUrlString == null && savedInstanceState != null) {
            mUrlString = savedInstanceState.getString(URL);
        }
        // A host given through setHost is kept. Otherwise the activity becomes the host if it
        // implements WebFragmentHost, and titles are dropped when neither case applies.
        if(mHost ==null && getActivity() instanceof  WebFragmentHost){
            mHost = (WebFragmentHost) getActivity();
        }
        if (getActivity() instanceof SwipeRefreshWebViewActivity) {
            ((SwipeRefreshWebViewActivity) getActivity()).setFragment(this);

        }
        L.info(mUrlString);
        if (mUrlString != null) {
            CookieUtil.setCookiesIfNew(getActivity(), mUrlString);
            mWebView.loadUrl(mUrlString);
        }
    }

    public void setUrl(String url) {
        this.mUrlString = UrlUtil.normalizeUrl(url);
    }


    public interface WebFragmentHost {
        public void setTitle(String title);
    }

    public void setHost(WebFragmentHost host) {
        mHost = host;
    }


    public void loadJavascript(String javascript) {
        mWebView.loadJavascript(javascript);
    }

    /**
     * Before onCreateView the URL is only stored, and onActivityCreated loads it later. Afterwards
     * it is normalized and loaded at once, and mUrlString is left unchanged.
     */
    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(UrlUtil.normalizeUrl(url));
        } else {
            setUrl(url);
        }
    }

    public void setUrlFilter(AuctionUrlFilter filter) {
        this.mUrlFilter = filter;
        if (mWebClient != null) {
            mWebClient.setUrlFilter2(this.mUrlFilter);
        }
    }

    /**
     * Precondition: onCreateView has run, because mWebView is used here without a null check.
     */
    public void refresh() {
        mWebView.reload();
    }

    /**
     * Returns true only when the web view had history and went back one page.
     */
    public boolean onActionBack() {
        boolean consumed;
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            consumed = true;
        } else {
            consumed = false;
        }
        return consumed;
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The web view is detached from the refresh container before destroy(), and the whole step
        // is skipped if onCreateView never ran.
        if (mRefresh != null && mWebView != null) {
            mRefresh.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mUrlString != null) {
            // Leaving a page whose URL contains one of these three paths posts a MyNewsEvent; any
            // other URL posts nothing.
            if (this.mUrlString.contains("/paimai/v2/auction/auctionHome.html") || this.mUrlString.contains("/paimai/v2/alarm/alarmList.html") || this.mUrlString.contains("/paimai/v2/auction/bailList.html")) {
                EventBus.getDefault().post(new MyNewsEvent());
            }
        }
    }

    protected String getScheamByHost(String protocolHost) {
        return MtopEnv.getSchemeByHost(protocolHost);
    }

    class CustomWebChromeClient extends WVWebChromeClient {

        public CustomWebChromeClient(Context context) {
            super(context);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            // Titles that are null or exactly "0" are ignored, and so is every title while no host
            // is set. An accepted title is also posted as a WebTitleEvent together with the
            // current URL.
            if (mHost != null && title != null&& !title.equals("0")) {
                mHost.setTitle(title);
                EventBus.getDefault().post(new WebTitleEvent(mUrlString, title));
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int proc) {
            // Full progress also wakes the sleeping refresh thread, so the wait can end before
            // onPageFinished arrives.
            if (proc == 100) {
                interrupt();
            }
        }
    }


    class CustomWebClient extends UnifiedWebViewClient {
        public CustomWebClient(Context context) {
            super(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean done;
            // Navigating to the fragment's own URL reloads the current page and reports the
            // navigation as handled; every other URL goes to UnifiedWebViewClient. The comparison
            // is exact, so a URL that differs in form from the normalized mUrlString does not
            // match.
            if (mUrlString != null && mUrlString.equals(url)) {
                refresh();
                done = true;
            } else {
                done = super.shouldOverrideUrlLoading(view, url);
            }
            return done;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Wakes the thread held in sleep(), so the pull-to-refresh wait ends as soon as the
            // page has loaded.
            interrupt();
        }
    }
}
