/*
 * Hosts a LocalWebView that shows one URL, which setUrl supplies and saved state restores after
 * recreation. onCreateView inflates the layout, sets cookies for the URL and attaches
 * ErrorRefreshListener to the component returned by f(). onActivityCreated then loads the URL, so
 * setUrl has to be called before the activity is created. refresh, navBack and onDestroyView act
 * only once the view exists, and loginIn renews cookies for the current URL.
 */
package com.taobao.auction.ui.fragment.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.auction.R;
import com.taobao.auction.ui.view.webview.LocalWebView;
import com.taobao.common.app.LoginListenerFragment;

import taobao.auction.base.util.CookieUtil;
import taobao.auction.base.util.NetworkUtil;
import taobao.auction.base.util.UrlUtil;

public class LocalWebViewFragment extends LoginListenerFragment {
    private static final String TAG = "SimpleWebViewFragment";
    private static final String URL = "url";
    String mUrl;
    LocalWebView mWebView;
    ViewGroup mRootView;
    /**
     * Created together with the fragment, so every onCreateView call attaches this same listener
     * instance.
     */
    private View.OnClickListener errorViewRefreshListener = new ErrorRefreshListener(this);
    LocalWebView.OnPageFinishLoadingListener mListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_simple_web,null);
        mWebView = (LocalWebView) mRootView.findViewById(R.id.simple_webview);
        if(mUrl != null){
            CookieUtil.setCookiesIfNew(getActivity(),mUrl);
            mWebView.getWebView().getWvUIModel().f().setOnClickListener(errorViewRefreshListener);
            // Remote pages cannot load without a network, local files can
            if(!mUrl.startsWith("file://") && !NetworkUtil.isOnlineNetwork()){
                mWebView.getWebView().getWvUIModel().d();
            }
        }
        return mRootView;
    }

    public LocalWebViewFragment() {
        super();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(URL, mUrl);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When state was saved, the stored URL replaces whatever setUrl gave, even a non-null
        // value.
        if (savedInstanceState != null) {
            mUrl = savedInstanceState.getString(URL);
        }
        mWebView.loadUrl(mUrl);
    }

    public void setUrl(String url) {
        this.mUrl = UrlUtil.normalizeUrl(url);
    }


    public void refresh() {
        if (mWebView != null) {
            int visibility = mWebView.getWebView().getWvUIModel().f().getVisibility();
            // The d() step runs when there is no network or when the component from f() is
            // visible; in both cases reload() still follows.
            if(!NetworkUtil.isOnlineNetwork() || visibility == View.VISIBLE){
                mWebView.getWebView().getWvUIModel().d();
            }
            mWebView.getWebView().reload();
        }
    }

    public boolean navBack() {
        if (mWebView != null) {
            if (mWebView.getWebView().canGoBack()) {
                mWebView.getWebView().goBack();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            // The view is taken out of the layout first, so destroy() acts on a detached view.
            mRootView.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }


    @Override
    public void loginIn() {
        CookieUtil.setCookiesIfNew(getActivity(), mUrl);
    }

    @Override
    public void loginOut() {
    }


}
