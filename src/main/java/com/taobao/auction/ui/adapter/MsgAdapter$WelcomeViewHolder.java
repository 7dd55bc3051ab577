/*
 * Holder for the welcome row, view type 0, used for feed types 1 and 2: a title plus an
 * organisation header. The row is attached before the title and separator lookups, and orgView
 * before the head, name and time nodes, which onBindViewHolder then fills.
 */
package com.taobao.auction.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.taobao.auction.R;

import taobao.auction.base.tool.Node;

public class MsgAdapter$WelcomeViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    public Node headNode;
    public Node nameNode;
    public Node timeNode;
    public View orgView;
    public View separator;
    public TextView titleText;
    final MsgAdapter adapter;

    public MsgAdapter$WelcomeViewHolder(MsgAdapter msgadapter, View view) {
        super(view);
        adapter = msgadapter;

        MsgAdapter.shanksOf(msgadapter).attach(view);
        titleText = (TextView) view.findViewById(R.id.pmp_preview_title);
        separator = view.findViewById(R.id.separator);
        orgView = view.findViewById(R.id.org_header);
        MsgAdapter.shanksOf(msgadapter).attach(orgView);
        headNode = MsgAdapter.shanksOf(msgadapter).find(R.id.head);
        nameNode = MsgAdapter.shanksOf(msgadapter).find(R.id.name);
        timeNode = MsgAdapter.shanksOf(msgadapter).find(R.id.time);
    }
}
