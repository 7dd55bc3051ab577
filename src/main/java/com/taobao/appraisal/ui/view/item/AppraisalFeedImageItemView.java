/*
 * A square image cell in a grid of feed pictures. The constructor sizes a center-cropped network
 * image view and copies the full URL list. bind loads one sized URL and records its position, and
 * a click opens the image browser on the whole list at that position.
 */
package com.taobao.appraisal.ui.view.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.PicUtil;
import com.taobao.common.util.UriHandler;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.volley.NetworkImageView;

public class AppraisalFeedImageItemView extends PMItemView<String> {

    ArrayList<String> imageUrls = new ArrayList<String>();
    int position;

    public AppraisalFeedImageItemView(Context context, int size, List<String> images) {
        super(context, new NetworkImageView(context));
        // The list is copied, so later changes to the caller's list do not reach the browser; null
        // or empty input leaves it empty.
        if(images != null && images.size() > 0){
            imageUrls.addAll(images);
        }
        itemView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        ((NetworkImageView) itemView).setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UriHandler.openImageBrowser(view.getContext(), imageUrls, position, false);

                PMAnalytics.trackClick("大图查看", PMAnalytics.ClickType.Image);
            }
        });
    }

    @Override
    public void bind(int position, String url) {
        // The position is stored so the click handler opens the browser at the image this cell
        // currently shows.
        this.position = position;
        NetImageHelper.displayImage((NetworkImageView) itemView, PicUtil.getSizedUrlQ90(url, PicUtil.detailSizes));
    }
}
