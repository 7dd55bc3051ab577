/*
 * A square, center-cropped network image used in appraisal report galleries. The constructor
 * copies the image URL list and sets the size. setData records this image's position and loads a
 * gallery-sized URL, and a click opens the image browser on the whole list at that position.
 */
package com.taobao.appraisal.ui.view.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.appraisal.ui.activity.ViewAppraisalReportActivity;
import com.taobao.common.util.PicUtil;
import com.taobao.common.util.UriHandler;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.volley.NetworkImageView;

public class AppraisalReportImageItemView extends NetworkImageView {

    ArrayList<String> imageUrls = new ArrayList<String>();
    int position;

    public AppraisalReportImageItemView(final Context context, int size, List<String> images) {
        super(context);
        if(images != null && images.size() > 0){
            imageUrls.addAll(images);
        }
        setLayoutParams(new ViewGroup.LayoutParams(size, size));
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UriHandler.openImageBrowser(view.getContext(), imageUrls, position, false);
                // The analytics event depends on the host: a ViewAppraisalReportActivity logs a
                // button click, and any other context logs an image click.
                if(context instanceof ViewAppraisalReportActivity){
                    PMAnalytics.trackButtonClick("点击图片");
                } else {
                    PMAnalytics.trackClick("大图查看", PMAnalytics.ClickType.Image);
                }
            }
        });
    }

    public void setData(int position, String url) {
        // Until setData is called, position stays 0, so a click opens the browser at the first
        // image.
        this.position = position;
        NetImageHelper.displayImage(this, PicUtil.getSizedUrlQ90(url, PicUtil.gallerySizes));
    }
}
