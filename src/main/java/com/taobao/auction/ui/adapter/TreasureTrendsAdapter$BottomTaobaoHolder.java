/*
 * Holds the type 94 footer row that is added once no next page remains. The footer binds no data
 * and keeps only the owning adapter.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TreasureTrendsAdapter$BottomTaobaoHolder extends RecyclerView.ViewHolder {

    final TreasureTrendsAdapter adapter;
	public TreasureTrendsAdapter$BottomTaobaoHolder(TreasureTrendsAdapter paramTreasureTrendsAdapter, View paramView)
    {
        super(paramView);
        adapter = paramTreasureTrendsAdapter;
    }

}
