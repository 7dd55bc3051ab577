/*
 * Shows a fixed entry row whose container opens the news entrance screen through
 * FilterManager.openUri. bind reads nothing, so the row looks the same for any item.
 */
package com.taobao.subscribe.ui.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.common.ui.view.PMItemView;
import com.taobao.subscribe.R;
import com.taobao.subscribe.manager.FilterManager;

import java.io.Serializable;

public class SubscribeNewsItemView extends PMItemView<Serializable> {
    public SubscribeNewsItemView(final Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.subscribe_news_item, null));
        // The listener sits on the container child rather than itemView, so only taps inside the
        // container navigate.
        itemView.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterManager.openUri(context, "auction://com.taobao.news/ui/NewsEntranceActivity");
            }
        });
    }


    @Override
    public void bind(int position, Serializable t) {

    }
}
