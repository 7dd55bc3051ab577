/*
 * Square image view that loads a picture-sized variant of one URL and, on click, opens the image
 * browser over its whole URL list at its own position. The analytics event logged on click depends
 * on whether the constructing context is the report screen.
 */
package com.taobao.auction.ui.view.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.ui.activity.ImageBrowserActivity;
import com.taobao.auction.ui.activity.ViewAppraisalReportActivity;
import com.taobao.auction.util.PicUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.tool.NetImageHelper;

public class AppraisalReportImageItemView extends NetworkImageView {

    /**
     * Index of this image in urls; setData sets it before the click handler reads it.
     */
    int position;
    /**
     * Filled once from the constructor list; left empty for a null or empty list.
     */
    ArrayList<String> urls = new ArrayList<String>();

    public AppraisalReportImageItemView(final Context context, int width, List<String> list) {
        super(context);
        if (list != null && list.size() > 0) {
            urls.addAll(list);
        }
        // Plain ViewGroup.LayoutParams of width by width, so the view is square in any parent.
        setLayoutParams(new ViewGroup.LayoutParams(width, width));
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ImageBrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putStringArrayList("urlLst", urls);
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);
                // Checks the context given to the constructor, not v.getContext(), to choose which
                // analytics event to log.
                if (context instanceof ViewAppraisalReportActivity) {
                    TBS.Page.buttonClicked("点击图片");
                } else {
                    TBS.Adv.ctrlClicked(CT.Image, "大图查看");
                }
            }
        });
    }

    public void setData(int position, String url) {
        this.position = position;
        NetImageHelper.loadImage(this, PicUtil.buildSizedUrl(url, PicUtil.pictureSizes));
    }

}
