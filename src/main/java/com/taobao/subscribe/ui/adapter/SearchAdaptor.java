/*
 * Backs a list of Seller entries that mixes section index rows with seller rows. getItemViewType
 * tells them apart by whether index$ is set, and getView inflates a view of the matching kind,
 * caches a holder in its tag and then fills it. Seller rows open SellerInfoActivity when clicked,
 * using the id and type kept in their holder. getFilter hands the sellers list to a new
 * SearchFilter bound to this adapter.
 */
package com.taobao.subscribe.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.taobao.common.ui.view.FontManager;
import com.taobao.subscribe.R;
import com.taobao.subscribe.model.search.Seller;
import com.taobao.subscribe.ui.activity.SellerInfoActivity;
import com.taobao.subscribe.ui.adapter.filter.SearchFilter;

import java.util.List;

import taobao.auction.base.util.L;
import taobao.auction.base.util.StringUtil;

public class SearchAdaptor extends ArrayAdapter<Seller> {

	private static Object lock = new Object();
	private LayoutInflater inflater;
	private List<Seller> sellers;
	private final int indexViewType = 0;
	private final int sellerViewType = 1;

	public boolean active = false;
	
	/**
	 * getView compares this with a fixed title to choose the FontManager typeface for seller
	 * names; it must be set before rows are first created, because the check runs only when a
	 * seller view is inflated.
	 */
	public String tabTitle;
	

	public SearchAdaptor(Context context, int textViewResourceId,
			List<Seller> objects) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemViewType(int position) {
		// A non-null index$ marks an index row; the results 0 and 1 have to stay below the count
		// of 2 returned by getViewTypeCount.
		return getItem(position).index$ != null ? indexViewType : sellerViewType;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Kept apart from the list given to the constructor and passed to each new SearchFilter; if it
	 * was never set, the filter receives null.
	 */
	public void setSellers(List<Seller> sellers) {
		this.sellers = sellers;
	}

	public class IndexHolder {
		TextView indexView;
	}

	public class SellerHolder {
		TextView nameView;
		TextView typeView;
		View divider;
		
		/**
		 * Rewritten on every bind, because the click listener is attached only once per inflated
		 * view and reads these fields to open the row currently shown.
		 */
		String userId;
		String type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		L.log("SearchAdaptor", "-----------getView-----------");
	    View view;
		if (convertView == null) {
			if(getItemViewType(position) == indexViewType) {
				IndexHolder holder = new IndexHolder();
				view = inflater.inflate(R.layout.subscribe_fragment_search_index, null);
				holder.indexView = (TextView) view.findViewById(R.id.index);
				view.setTag(holder);
				
			} else {
				SellerHolder holder = new SellerHolder();
				view = inflater.inflate(R.layout.subscribe_fragment_search_seller, null);
				holder.divider = view.findViewById(R.id.divider);
				holder.nameView = (TextView) view.findViewById(R.id.name);
				
                if("关注的机构".equals(tabTitle)) {
                    Typeface typeface = FontManager.getTypeface();
                    holder.nameView.setTypeface(typeface);
                }
                
				holder.typeView = (TextView) view.findViewById(R.id.type);
				view.setTag(holder);
				
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SellerHolder sellerHolder = (SellerHolder) v.getTag();
						SellerInfoActivity.startActivity(getContext(), sellerHolder.userId, sellerHolder.type);
					}
				});
			}
			
			
		} else {
			view = convertView;
		}
		
		if(getItemViewType(position) == indexViewType) {
			IndexHolder holder = (IndexHolder) view.getTag();
			holder.indexView.setText(getItem(position).index$);
		} else {
			SellerHolder holder = (SellerHolder) view.getTag();
			
			// Falls back to id when StringUtil reports userId as empty, so a seller with no userId
			// and an id of 42 opens with 42.
			if(!StringUtil.isEmpty(getItem(position).userId)) {
				holder.userId = getItem(position).userId;
			} else {
				holder.userId = getItem(position).id;
			}
			holder.type = getItem(position).type;
			holder.nameView.setText(getItem(position).name);
				holder.typeView.setVisibility(View.GONE);
				// The divider is hidden for the last row and for a seller followed by an index
				// row; with items [index A, seller 1, seller 2, index B], seller 1 shows its
				// divider and seller 2 hides it.
				if(getCount() > position + 1) {
					if(getItem(position + 1).index$ != null) {
						holder.divider.setVisibility(View.INVISIBLE);
					} else {
						holder.divider.setVisibility(View.VISIBLE);
					}
				} else {
					holder.divider.setVisibility(View.INVISIBLE);
				}

		}
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public Filter getFilter() {
		return new SearchFilter(sellers, this);
	}

}
