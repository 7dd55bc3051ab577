/*
 * Shows a section label row in the subscription list. The bound Subscribe supplies the text and
 * whether the top and bottom spacer views appear. Every bind sets all three views, so a recycled
 * row keeps nothing from its previous item.
 */
package com.taobao.auction.ui.view.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.model.subscribe.Subscribe;

public class SubscribeLabelItemView extends BaseAppraisalItemView {

    private TextView labelView;
    private View topPaddingView;
    private View bottomPaddingView;

    @Override
    public void bind(int position, Object data) {
        bindSubscribe(position, (Subscribe) data);
    }

    public SubscribeLabelItemView(Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.layout_subscribe_label_item, null));
        // The layout is inflated without a parent, so list layout params are set here: full width
        // and wrapped height.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        labelView = (TextView) findView(R.id.textview_label);
        topPaddingView = findView(R.id.view_top_padding);
        bottomPaddingView = findView(R.id.view_bottom_padding);
    }

    public void bindSubscribe(int position, Subscribe subscribe) {
        labelView.setText(subscribe.label);
        // GONE removes the spacer's space entirely rather than leaving a blank gap.
        setViewsVisibility(subscribe.showTopPadding ? View.VISIBLE : View.GONE, topPaddingView);
        setViewsVisibility(subscribe.showBottomPadding ? View.VISIBLE : View.GONE, bottomPaddingView);
    }
}
