/*
 * Row holder for the end-of-list tip (type 94); it keeps only the adapter reference and binds no
 * data.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BottomTaobaoHolder extends RecyclerView.ViewHolder {
	final CourtTrendsAdapter adapter;
	public BottomTaobaoHolder(CourtTrendsAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
	}
}
