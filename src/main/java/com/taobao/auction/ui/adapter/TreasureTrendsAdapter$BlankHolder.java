/*
 * Holds the view of the blank filler row, view type 93. When this row is bound, the adapter sets
 * the height of blank_ll to its current blankHeight and its width to match the parent.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.auction.util.ShanksViewUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureTrendsAdapter$BlankHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
    LinearLayout blank_ll;
    final TreasureTrendsAdapter adapter;

    public TreasureTrendsAdapter$BlankHolder(TreasureTrendsAdapter paramTreasureTrendsAdapter, View paramView)
    {
        super(paramView);
        adapter = paramTreasureTrendsAdapter;
        ShanksViewUtil.inject(this, paramView);
    }
}
