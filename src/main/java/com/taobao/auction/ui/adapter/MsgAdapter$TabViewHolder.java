/*
 * Holder for the tab row, view type 999. ShanksViewUtil.inject fills the two LinearLayout fields
 * from the item view, and onBindViewHolder binds nothing for it.
 */
package com.taobao.auction.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.taobao.auction.util.ShanksViewUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MsgAdapter$TabViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder implements IMTOPDataObject {

    public LinearLayout tab_one_text_ll;
    public LinearLayout tab_two_text_ll;
    final MsgAdapter adapter;

    public MsgAdapter$TabViewHolder(MsgAdapter msgadapter, View itemView) {
        super(itemView);
        adapter = msgadapter;

        ShanksViewUtil.inject(this, itemView);
    }
}
