/*
 * Row holder for the two-tab bar (type 99) below the header. It starts with tab one highlighted
 * and listens only on tab two, whose click is not handled here but posted as a
 * SellerInsideTabClickEvent on the default EventBus for a subscriber to act on.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.event.SellerInsideTabClickEvent;
import com.taobao.auction.util.ShanksViewUtil;

import de.greenrobot.event.EventBus;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TabViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
	final CourtTrendsAdapter adapter;
	public LinearLayout tab_one_text_ll;
	public TextView tab_one_text;
	public View tab_one_line;
	public LinearLayout tab_two_text_ll;
	public TextView tab_two_text;
	public View tab_two_line;

	public TabViewHolder(CourtTrendsAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		ShanksViewUtil.bindViews(this, view);
		tab_two_text_ll.setOnClickListener(tabOnClickListener);
		tab_two_text.setText("所有公告");
		selectedTab(R.id.tab_one_text_ll);
	}


	private View.OnClickListener tabOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			EventBus.getDefault().post(new SellerInsideTabClickEvent(R.id.tab_two_text_ll));
		}
	};

	/**
	 * Resets both tabs to the unselected color with hidden underlines, then highlights the one
	 * matching resId; any id other than tab one's layout highlights tab two.
	 */
	private void selectedTab(int resId) {
		tab_one_text.setTextColor(adapter.context.getResources().getColor(2131689553));
		tab_two_text.setTextColor(adapter.context.getResources().getColor(2131689553));
		tab_one_line.setVisibility(View.GONE);
		tab_two_line.setVisibility(View.GONE);
		if (resId == R.id.tab_one_text_ll) {
			tab_one_text.setTextColor(adapter.context.getResources().getColor(2131689472));
			tab_one_line.setVisibility(View.VISIBLE);
		}else {
			tab_two_text.setTextColor(adapter.context.getResources().getColor(2131689472));
			tab_two_line.setVisibility(View.VISIBLE);
		}
	}
}
