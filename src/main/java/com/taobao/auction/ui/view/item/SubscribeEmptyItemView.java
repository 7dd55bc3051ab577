/*
 * Shows a fixed placeholder row from its own layout in the subscription list. Binding casts the
 * data to Subscribe but sets nothing, so the row looks the same for every item.
 */
package com.taobao.auction.ui.view.item;

import android.content.Context;
import android.view.LayoutInflater;

import com.taobao.auction.R;
import com.taobao.auction.model.subscribe.Subscribe;

public class SubscribeEmptyItemView extends BaseAppraisalItemView {

    @Override
    public void bind(int position, Object data) {
        bindSubscribe(position, (Subscribe) data);
    }

    public SubscribeEmptyItemView(Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.layout_subscribe_item_empty, null));
    }

    public void bindSubscribe(int position, Subscribe subscribe) {

    }
}
