/*
 * Holder for the fallback feed row, which onCreateViewHolder builds for any view type it does not
 * list: an organisation header plus an action area. onBindViewHolder then sets the header nodes,
 * the action click listener and the separator.
 */
package com.taobao.auction.ui.adapter;

import android.view.View;

import com.taobao.auction.R;

import taobao.auction.base.tool.Node;

public class MsgAdapter$NeedNewViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    public Node headNode;
    public Node nameNode;
    public Node timeNode;
    public Node actionNode;
    public View orgView;
    public View actionView;
    public View separator;
    final MsgAdapter adapter;

    public MsgAdapter$NeedNewViewHolder(MsgAdapter msgadapter, View view) {
        super(view);
        adapter = msgadapter;

        // The row is attached before action_text is looked up, and orgView before the header
        // nodes, matching the other holders.
        MsgAdapter.shanksOf(msgadapter).attach(view);
        actionNode = MsgAdapter.shanksOf(msgadapter).find(R.id.action_text);
        actionView = view.findViewById(R.id.action_cover);
        separator = view.findViewById(R.id.separator);
        orgView = view.findViewById(R.id.org_header);
        MsgAdapter.shanksOf(msgadapter).attach(orgView);
        headNode = MsgAdapter.shanksOf(msgadapter).find(R.id.head);
        nameNode = MsgAdapter.shanksOf(msgadapter).find(R.id.name);
        timeNode = MsgAdapter.shanksOf(msgadapter).find(R.id.time);
    }
}
