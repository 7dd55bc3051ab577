/*
 * Renders one search result row: the result's name with the first occurrence of the current
 * keyword shown in a highlight color, and a click that opens the seller info screen for that
 * result. The keyword is per-view state set through setKeyword, so it must be set before bind for
 * the highlight to appear.
 */
package com.taobao.subscribe.ui.view.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.common.ui.view.PMItemView;
import com.taobao.subscribe.R;
import com.taobao.subscribe.model.search.SearchInfo;
import com.taobao.subscribe.ui.activity.SellerInfoActivity;

public class SearchItemView extends PMItemView<SearchInfo> {


    private TextView nameView;
    private String keyword;
    /**
     * Last bound item; the click listener is created once in the constructor and reads this field,
     * so each tap opens whichever result the row shows now.
     */
    SearchInfo searchInfo;

    public SearchItemView(Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.subscribe_search_item, null));
        // The layout is inflated with a null parent, which drops the root's XML layout params, so
        // full width and content height are set here.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SellerInfoActivity.startActivity(v.getContext(), searchInfo.id, String.valueOf(searchInfo.orgType));
            }
        });
        nameView = (TextView) findView(R.id.name);
    }

    @Override
    public void bind(int position, SearchInfo t) {
        searchInfo = t;
        // Highlighting needs both a non-empty keyword and a non-empty name; otherwise the plain
        // name is set below.
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(t.name)) {
            // indexOf is case-sensitive and finds only the first match, so for name "abcab" and
            // keyword "ab" only characters 0 to 1 are colored.
            int position1 = t.name.indexOf(keyword);
            if (position1 != -1) {
                SpannableStringBuilder builder = new SpannableStringBuilder(t.name);
                builder.setSpan(new ForegroundColorSpan(0xff800015), position1, position1 + keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                nameView.setText(builder);
                // Returning keeps the plain setText below from replacing the spanned text.
                return;
            }
        }
        nameView.setText(t.name);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
