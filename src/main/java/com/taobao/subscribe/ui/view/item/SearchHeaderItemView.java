/*
 * A search-results header that shows up to three matching court entries from a List<SearchInfo>,
 * with the keyword marked in each name, and a more link when there are more than three. bind fills
 * the slots item1 to item3 in order and hides the unused ones. setKeyword should be called before
 * bind, because bindItem reads the keyword for the marking and the more link passes it to the
 * court search. Each slot's click opens SellerInfoActivity for the result at that slot's index in
 * the list bound last.
 */
package com.taobao.subscribe.ui.view.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.common.ui.view.PMItemView;
import com.taobao.subscribe.R;
import com.taobao.subscribe.model.search.SearchInfo;
import com.taobao.subscribe.ui.activity.SearchCourtActivity;
import com.taobao.subscribe.ui.activity.SellerInfoActivity;

import java.util.List;

public class SearchHeaderItemView extends PMItemView<List<SearchInfo>> {
	String keyword;
	/**
	 * The click listeners index into this list, so a slot can be tapped only while it is visible,
	 * which needs a list longer than the slot's index.
	 */
	List<SearchInfo> results;
	private View item1View;
	private View item2View;
	private View item3View;
	private View fayuanMore;
	private TextView fayuanText;
	private View headerRoot;
	private View orgText;

	public SearchHeaderItemView(Context context) {
		super(context, LayoutInflater.from(context).inflate(R.layout.subscribe_search_header_item,
				null));
		itemView.setLayoutParams(new RecyclerView.LayoutParams(
				RecyclerView.LayoutParams.MATCH_PARENT,
				RecyclerView.LayoutParams.WRAP_CONTENT));

		headerRoot = findView(R.id.header_root);
		fayuanText = (TextView) findView(R.id.fayuan_text);
		fayuanMore = findView(R.id.fayuan_more);
		fayuanMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchCourtActivity.launch(v.getContext(), keyword);
			}
		});
		item1View = findView(R.id.item1);
		item1View.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SellerInfoActivity.startActivity(v.getContext(), results.get(0).id,
						String.valueOf(results.get(0).orgType));
			}
		});
		item2View = findView(R.id.item2);
		item2View.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SellerInfoActivity.startActivity(v.getContext(), results.get(1).id,
						String.valueOf(results.get(1).orgType));
			}
		});
		item3View = findView(R.id.item3);
		item3View.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SellerInfoActivity.startActivity(v.getContext(), results.get(2).id,
						String.valueOf(results.get(2).orgType));
			}
		});
		orgText = findView(R.id.org_text);
	}

	@Override
	public void bind(int position, List<SearchInfo> data) {
		this.results = data;

		if (data != null && !data.isEmpty()) {
			int index = 0;
			// index survives the loop: with two results, slots 1 and 2 are filled and index ends
			// at 2.
			for (index = 0; index < data.size() && index < 3; index++) {
				if (index == 0) {
					bindItem(item1View, data.get(index));
				} else if (index == 1) {
					bindItem(item2View, data.get(index));
				} else if (index == 2) {
					bindItem(item3View, data.get(index));
				}
			}

			// With more than three results, every slot is filled and the more link leads to the
			// full court search.
			if (data.size() > 3) {
				setViewsVisibility(View.VISIBLE, fayuanMore);
			} else {
				// The remaining slots are hidden from index on: two results hide item3, one result
				// hides item2 and item3, and item1 stays because the list is not empty.
				for (; index < 3; index++) {
					if (index == 1) {
						setViewsVisibility(View.GONE, item2View);
					} else if (index == 2) {
						setViewsVisibility(View.GONE, item3View);
					}
				}
			}
			setViewsVisibility(View.VISIBLE, fayuanText);
		} else {
			// A null or empty list hides every court view, and bindItem shows a slot again on a
			// later bind.
			setViewsVisibility(View.GONE, fayuanText, fayuanMore, item1View, item2View, item3View);
		}
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void bindItem(View itemView, SearchInfo data) {
		setViewsVisibility(View.VISIBLE, itemView);
		TextView nameView = (TextView) itemView.findViewById(R.id.name);
		// Only the first case-sensitive occurrence is marked: the name "City Court" with the
		// keyword "Court" gives start 5 and colors characters 5 to 10.
		if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(data.name)) {
			int start = data.name.indexOf(keyword);

			if (start != -1) {
				SpannableStringBuilder style = new SpannableStringBuilder(data.name);
				// 0xff800015 is an opaque ARGB color.
				style.setSpan(new ForegroundColorSpan(0xff800015), start, start + keyword.length(),
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				nameView.setText(style);
			} else {
				nameView.setText(data.name);
			}
		} else {
			nameView.setText(data.name);
		}
	}

	public void setOrgVisible(int count) {
		// This also shows the whole header again, which undoes hide().
		setViewsVisibility(View.VISIBLE, itemView);
		setViewsVisibility(count > 0 ? View.VISIBLE : View.GONE, orgText);
	}
	
	public void hide() {
		setViewsVisibility(View.GONE, itemView);
	}
	
	/**
	 * Only the item view's own visibility flag is checked, not the flags of its parents.
	 */
	public boolean isShown() {
		return itemView.getVisibility() == View.VISIBLE;
	}
}
