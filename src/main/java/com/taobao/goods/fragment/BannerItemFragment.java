/*
 * Shows one banner as a full-size image that opens a link when tapped. newInstance stores the
 * image and target URLs as arguments, and onCreate reads them back. onCreateView builds the image
 * view and stores the link in the view's tag, which onClick reads to log the tap and open the
 * page.
 */
package com.taobao.goods.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.common.util.PicUtil;
import com.taobao.goods.R;
import com.taobao.goods.manager.FilterManager;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.PMAnalytics;

/**
 * Item切换的碎片
 */
@Deprecated
public class BannerItemFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys that newInstance writes and onCreate reads, so both sides must use the same
     * constant.
     */
    private static final String IMG_URL = "param1";
    private static final String TARGET_URL = "param2";

    private String imgUrl;
    private String targetUrl;

    public BannerItemFragment() {
    }

    /**
     * The URLs go into the arguments bundle rather than constructor fields, so they survive when
     * the system recreates the fragment with its no-argument constructor.
     */
    public static BannerItemFragment newInstance(String imgUrl, String targetUrl) {
        BannerItemFragment fragment = new BannerItemFragment();
        Bundle args = new Bundle();
        args.putString(IMG_URL, imgUrl);
        args.putString(TARGET_URL, targetUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both URLs stay null, and onCreateView then falls back to the
        // placeholder image and default link.
        if (getArguments() != null) {
            imgUrl = getArguments().getString(IMG_URL);
            targetUrl = getArguments().getString(TARGET_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setOnClickListener(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The remote image is loaded only when both URLs are present. If either is missing, a
        // bundled placeholder image and a fixed fallback link are used instead.
        if (imgUrl != null && targetUrl != null) {
            String sizedUrlQ90 = PicUtil.getSizedUrlQ90(imgUrl, PicUtil.largeSizes);
            imageView.setTag(targetUrl);
            NetImageHelper.displayImageUrl(sizedUrlQ90, new BannerImageListener(this, imageView));
        } else {
            imageView.setImageResource(R.drawable.default_loading_big_base);
            imageView.setTag("https://m.taobao.com");
        }
        return imageView;
    }

    @Override
    public void onClick(View v) {
        // Both branches of onCreateView set a String tag on the view this listener is attached to,
        // so the tag is non-null here.
        PMAnalytics.trackButtonClick("轮播banner" + v.getTag().toString());
        startWebView(v.getTag().toString());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint is passed on only while a fragment manager is attached; calls made before that
        // are dropped.
        if (getFragmentManager() != null) {
            super.setUserVisibleHint(isVisibleToUser);
        }
    }

    private void startWebView(String url) {
        FilterManager.openUrl(getActivity(), url);
    }
}
