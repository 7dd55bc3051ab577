/*
 * Holds the empty-result row, view type 97, which setData adds when a page has no items. When this
 * row is bound, the adapter has the hosting activity show an error view inside nothing_container.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.auction.util.ShanksViewUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureTrendsAdapter$NothingHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
    LinearLayout nothing_container;
    final TreasureTrendsAdapter adapter;

    public TreasureTrendsAdapter$NothingHolder(TreasureTrendsAdapter paramTreasureTrendsAdapter, View paramView)
    {
        super(paramView);
        adapter = paramTreasureTrendsAdapter;
        ShanksViewUtil.inject(this, paramView);
    }
}
