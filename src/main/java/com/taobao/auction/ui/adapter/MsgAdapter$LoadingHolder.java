/*
 * Holder for the loading row, view type 97; it binds nothing and keeps only its adapter.
 */
package com.taobao.auction.ui.adapter;

import android.view.View;

class MsgAdapter$LoadingHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    final MsgAdapter adapter;

    public MsgAdapter$LoadingHolder(MsgAdapter msgadapter, View view) {
        super(view);
        adapter = msgadapter;
    }
}
