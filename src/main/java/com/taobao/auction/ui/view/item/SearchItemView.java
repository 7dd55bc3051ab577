/*
 * Shows one search result as a row whose name highlights the first match of the search keyword,
 * and opens the seller page when tapped. The keyword comes from setKeyword and is read only at
 * bind time, so it must be set before bindSearchInfo for a highlight to appear. Each bind stores
 * the SearchInfo that the click listener reads later.
 */
package com.taobao.auction.ui.view.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.model.search.SearchInfo;
import com.taobao.auction.ui.activity.SellerInfoActivity;

public class SearchItemView extends BaseAppraisalItemView {
    /**
     * Read only while binding, so changing it does not restyle rows that are already bound.
     */
    private String keyword;
    /**
     * Replaced on every bind. The click listener reads it at tap time, so a tap opens the item
     * that was bound most recently.
     */
    SearchInfo searchInfo;
    private TextView titleView;

    @Override
    public void bind(int position, Object data) {
        bindSearchInfo(position, (SearchInfo) data);
    }

    public SearchItemView(Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.search_item_layout, null));
        // The layout is inflated with no parent, so the row's list layout params are set here:
        // full list width and wrapped height.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SellerInfoActivity.start2(v.getContext(), searchInfo.id, String.valueOf(searchInfo.orgType));
            }
        });
        titleView = (TextView) findView(R.id.textview_name);
    }

    public void bindSearchInfo(int position, SearchInfo searchInfo) {
        this.searchInfo = searchInfo;
        // Highlight the first occurrence of the keyword in the name
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(searchInfo.name)) {
            // indexOf is case-sensitive and finds only the first match. For example, keyword "ab"
            // in "xabab" gives index 1, so only characters 1 to 2 are coloured.
            int index = searchInfo.name.indexOf(keyword);
            if (index != -1) {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(searchInfo.name);
                ForegroundColorSpan highlightSpan = new android.text.style.ForegroundColorSpan(0xFF800015);
                stringBuilder.setSpan(highlightSpan, index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                titleView.setText(stringBuilder);
                // Returning here keeps the plain-text fallback below from overwriting the span.
                return;
            }
        }
        // Reached when the keyword or name is empty or the keyword is absent. Plain text also
        // replaces any span left from this recycled row's previous item.
        titleView.setText(searchInfo.name);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
