/*
 * Holds the retry row, view type 96, which showRefresh puts in place of the content rows. Binding
 * shows an error view in refresh_container, and a click on that view switches to the loading row
 * and reloads.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.auction.util.ShanksViewUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureTrendsAdapter$RefreshHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
    LinearLayout refresh_container;
    final TreasureTrendsAdapter adapter;

    public TreasureTrendsAdapter$RefreshHolder(TreasureTrendsAdapter paramTreasureTrendsAdapter, View paramView)
    {
        super(paramView);
        adapter = paramTreasureTrendsAdapter;
        ShanksViewUtil.inject(this, paramView);
    }
}
