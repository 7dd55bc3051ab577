/*
 * Square thumbnail cell for a RecyclerView that shows one image from a fixed URL list and, on
 * click, opens a full-screen browser over that list starting at the cell's position.
 */
package com.taobao.auction.ui.view.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.ui.activity.ImageBrowserActivity;
import com.taobao.auction.util.PicUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.tool.NetImageHelper;

public class AppraisalFeedImageItemView extends BaseAppraisalItemView {

	/**
	 * Index into urls of the image shown; setData sets it and the click handler sends it to the
	 * browser.
	 */
	int position;
	/**
	 * Copy of the constructor list; it stays empty when that list is null or empty, and bind never
	 * changes it.
	 */
	ArrayList<String> urls = new ArrayList<String>();


    public AppraisalFeedImageItemView(Context context, int width, List<String> list) {
		super(context, new NetworkImageView(context));
		if (list != null && list.size() > 0) {
			urls.addAll(list);
		}

		// The width is used for both sides, making the cell square, and CENTER_CROP fills it
		// without distortion.
		itemView.setLayoutParams(new RecyclerView.LayoutParams(width, width));
		((NetworkImageView) itemView).setScaleType(ImageView.ScaleType.CENTER_CROP);
		itemView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), ImageBrowserActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putStringArrayList("urlLst", urls);
				intent.putExtras(bundle);
				v.getContext().startActivity(intent);
                TBS.Adv.ctrlClicked(CT.Image, "大图查看");
            }
		});

	}

	public void setData(int position, String url) {
		this.position = position;
		// Loads a preview-sized variant of the url built by PicUtil rather than the full image.
		NetImageHelper.loadImage((NetworkImageView) itemView, PicUtil.buildSizedUrl(url, PicUtil.previewSizes));
	}

    @Override
    public void bind(int position, Object data) {
        setData(position, (String) data);
    }
}
