/*
 * Displays one banner page as a full-size ImageView whose tag carries the link to open.
 * newInstance stores the image and link URLs in the arguments bundle, onCreate reads them back,
 * onCreateView loads the image or falls back to a built-in banner, and onClick logs the tap and
 * opens the tag's URL through FilterManager.
 */
package com.taobao.auction.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taobao.auction.R;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.auction.util.PicUtil;
import com.taobao.statistic.TBS;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.tool.NetImageHelper;

/**
 * A single banner page: shows the banner image and opens its link when clicked.
 */
public class BannerItemFragment extends Fragment implements View.OnClickListener {
    /**
     * ARG_PARAM1 keys the image URL and ARG_PARAM2 the link URL; the same keys are used when
     * writing and reading the arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String imageUrl;
    private String linkUrl;

    public static BannerItemFragment newInstance(String param1, String param2) {
        BannerItemFragment fragment = new BannerItemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUrl = getArguments().getString(ARG_PARAM1);
            linkUrl = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final ImageView view = new ImageView(AppEnv.getContext());
        view.setOnClickListener(this);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Both URLs must be present to load a remote banner; if either is null the page shows the
        // bundled drawable and a fixed link instead.
        if (imageUrl != null && linkUrl != null) {
            String url = PicUtil.buildSizedUrl(imageUrl,PicUtil.detailSizes);
            // The link is kept as the view's tag so onClick can read it from the clicked view
            // without other state.
            view.setTag(linkUrl);
            NetImageHelper.loadImage(url, new ImageLoader.ImageListener() {

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    view.setImageBitmap(response.getBitmap());
                }

                // A failed load leaves the ImageView with no bitmap.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }else{//default banner
            view.setImageResource(R.drawable.auction_home_banner);
            view.setTag("https://m.market.example");
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // The tag is set on both branches of onCreateView, so it is present when clicked; the
        // statistic event name is the banner label followed by the link.
        TBS.Page.buttonClicked("轮播banner" + v.getTag().toString());
        openLink(v.getTag().toString());
    }

    private void openLink(String url) {
        FilterManager.openUrl(getActivity(), url);
    }

}
