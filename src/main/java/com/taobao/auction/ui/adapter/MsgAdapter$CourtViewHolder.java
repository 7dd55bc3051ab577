/*
 * Holds the views of a court feed row: an organisation header with avatar, name and time, up to
 * three item rows, and a "more" entry with a count. The constructor looks every view up once, so
 * MsgAdapter.onBindViewHolder can fill them by index without searching again. The per-item arrays
 * are parallel and use indexes 0 to 2, in the same order as itemIds.
 */
package com.taobao.auction.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.auction.R;

import taobao.auction.base.tool.Node;

public class MsgAdapter$CourtViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    public Node headNode;
    public Node nameNode;
    public Node timeNode;
    public View orgView;
    public View topView;
    public View moreView;
    public Node moreCountNode;
    /**
     * Every per-item array has length 3 to match itemIds. onBindViewHolder caps the item data at
     * realItemCount, which is at most 3, and otherwise touches only itemDividers[2].
     */
    public View itemViews[] = new View[3];
    public int itemIds[] = {
            R.id.court_item1, R.id.court_item2, R.id.court_item3
    };
    public Node itemPicNodes[] = new Node[3];
    public TextView itemTitles[] = new TextView[3];
    private RelativeLayout itemPicLayouts[] = new RelativeLayout[3];
    public Node itemPriceNodes[] = new Node[3];
    public Node itemStartNodes[] = new Node[3];
    public Node itemStatusNodes[] = new Node[3];
    public View itemDividers[] = new View[3];
    final MsgAdapter adapter;

    public MsgAdapter$CourtViewHolder(MsgAdapter msgadapter, View view) {
        super(view);
        adapter = msgadapter;

        // The whole row is attached before more_text is looked up, and orgView is attached later
        // before the head, name and time lookups.
        MsgAdapter.shanksOf(msgadapter).attach(view);
        topView = view.findViewById(R.id.separator);
        moreView = view.findViewById(R.id.court_more);
        moreCountNode = MsgAdapter.shanksOf(msgadapter).find(R.id.more_text);
        orgView = view.findViewById(R.id.org_header);
        MsgAdapter.shanksOf(msgadapter).attach(orgView);
        headNode = MsgAdapter.shanksOf(msgadapter).find(R.id.head);
        nameNode = MsgAdapter.shanksOf(msgadapter).find(R.id.name);
        timeNode = MsgAdapter.shanksOf(msgadapter).find(R.id.time);
        for (int i = 0; i < 3; i++) {
            itemViews[i] = view.findViewById(itemIds[i]);
            MsgAdapter.shanksOf(msgadapter).attach(itemViews[i]);
            itemPicLayouts[i] = (RelativeLayout) itemViews[i].findViewById(R.id.court_item_pic_layout);
            // R.id.pic and the price, start and status ids repeat in every item row. Each of these
            // finds therefore sits right after the attach of that row's view, the same pairing
            // used for orgView and the header nodes.
            itemPicNodes[i] = MsgAdapter.shanksOf(msgadapter).find(R.id.pic);
            itemTitles[i] = (TextView) itemViews[i].findViewById(R.id.court_item_title);
            itemPriceNodes[i] = MsgAdapter.shanksOf(msgadapter).find(R.id.court_item_price);
            itemStartNodes[i] = MsgAdapter.shanksOf(msgadapter).find(R.id.court_item_start);
            itemStatusNodes[i] = MsgAdapter.shanksOf(msgadapter).find(R.id.court_item_status);
            itemDividers[i] = itemViews[i].findViewById(R.id.court_item_divider);
        }

    }
}
