/*
 * Holds the loading row, view type 95, which resetLoading and showPageLoading add. When this row
 * is bound, the adapter has the hosting activity show its loading view inside loading_container.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.auction.util.ShanksViewUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureTrendsAdapter$PageLoadingHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
    LinearLayout loading_container;
    final TreasureTrendsAdapter adapter;

    public TreasureTrendsAdapter$PageLoadingHolder(TreasureTrendsAdapter paramTreasureTrendsAdapter, View paramView)
    {
        super(paramView);
        adapter = paramTreasureTrendsAdapter;
        ShanksViewUtil.inject(this, paramView);
    }
}
