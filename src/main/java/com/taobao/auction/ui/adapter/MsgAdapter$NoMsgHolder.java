/*
 * Holder for the item_nomsg row, view type 96; onBindViewHolder leaves it untouched, so it keeps
 * only the adapter.
 */
package com.taobao.auction.ui.adapter;

import android.view.View;

public class MsgAdapter$NoMsgHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    final MsgAdapter adapter;

    public MsgAdapter$NoMsgHolder(MsgAdapter msgadapter, View view) {
        super(view);
        adapter = msgadapter;
    }
}
