/*
 * Shows a fixed placeholder row in the subscribe list; bind reads no item data, so the inflated
 * layout stays the same for every item.
 */
package com.taobao.subscribe.ui.view.item;

import android.content.Context;
import android.view.LayoutInflater;

import com.taobao.common.ui.view.PMItemView;
import com.taobao.subscribe.R;
import com.taobao.subscribe.model.subscribe.Subscribe;

public class SubscribeEmptyItemView extends PMItemView<Subscribe> {
    public SubscribeEmptyItemView(Context context) {
        super(context, LayoutInflater.from(context)
                .inflate(R.layout.subscribe_empty_item, null));
    }

    @Override
    public void bind(int position, Subscribe t) {

    }


}
