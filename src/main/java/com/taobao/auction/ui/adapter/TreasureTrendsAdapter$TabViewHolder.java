/*
 * Holds the tab bar row, view type 99. Only tab_two_text_ll gets a click listener, and it posts a
 * SellerInsideTabClickEvent carrying the tab-two container id on the default EventBus, leaving the
 * reaction to its subscribers. selectedTab first styles both tabs as unselected and hides both
 * underlines. It then highlights tab one when the id equals R.id.fragment_seller_need_tab_one_ll,
 * and tab two for any other id.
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

public class TreasureTrendsAdapter$TabViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
    public TextView tab_one_text;
    public TextView tab_two_text;
    public LinearLayout tab_one_text_ll;
    public LinearLayout tab_two_text_ll;
    public View tab_one_line;
    public View tab_two_line;
    final TreasureTrendsAdapter adapter;

    public TreasureTrendsAdapter$TabViewHolder(TreasureTrendsAdapter paramTreasureTrendsAdapter, View paramView)
    {
        super(paramView);
        adapter = paramTreasureTrendsAdapter;
        ShanksViewUtil.inject(this, paramView);
        tab_two_text_ll.setOnClickListener(tabOnClickListener);
        // The highlight is chosen only here, at construction. Binding never calls selectedTab, so
        // the styling stays as set here for the life of the holder, even when it is reused.
        selectedTab(2131755383);
    }

    private void selectedTab(int id)
    {
        tab_one_text.setTextColor(adapter.context.getResources().getColor(R.color.tab_unselected_text_color));
        tab_two_text.setTextColor(adapter.context.getResources().getColor(R.color.tab_unselected_text_color));
        tab_one_line.setVisibility(8);
        tab_two_line.setVisibility(8);
        if (id == R.id.fragment_seller_need_tab_one_ll) {
            tab_one_text.setTextColor(adapter.context.getResources().getColor(R.color.tab_selected_text_color));
            tab_one_line.setVisibility(0);
        } else {
            tab_two_text.setTextColor(adapter.context.getResources().getColor(R.color.tab_selected_text_color));
            tab_two_line.setVisibility(0);
        }
    }

    private View.OnClickListener tabOnClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            EventBus.getDefault().post(new SellerInsideTabClickEvent(R.id.fragment_seller_need_tab_two_ll));
        }
    };
}
