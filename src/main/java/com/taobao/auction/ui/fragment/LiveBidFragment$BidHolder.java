/*
 * Looks up the bid panel's views once from the inflated layout root, so the fragment, its click
 * listeners and the bid task all reach the same view instances.
 */
package com.taobao.auction.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

 class LiveBidFragment$BidHolder
{
    final LiveBidFragment fragment;
    //已交纳保证金的View
    public View paidView;
    public View depositButton;
    public GridView priceGrid;
    public TextView statusText;
    public View bidButton;
    
    public LiveBidFragment$BidHolder(LiveBidFragment fragment, View root)
    {
        this.fragment = fragment;
        // Each id must exist in the inflated layout, because the fragment uses these fields
        // without null checks.
        paidView = root.findViewById(2131756166);
        depositButton = root.findViewById(2131756170);
        priceGrid = (GridView)root.findViewById(2131756169);
        statusText = (TextView)root.findViewById(2131756168);
        bidButton = root.findViewById(2131756167);
    }
}
