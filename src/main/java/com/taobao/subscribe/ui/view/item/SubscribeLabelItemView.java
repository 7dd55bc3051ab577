/*
 * Renders a section header in the subscribe list: the item's label plus top and bottom spacer
 * views, each shown or removed by a per-item flag.
 */
package com.taobao.subscribe.ui.view.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.common.ui.view.PMItemView;
import com.taobao.subscribe.R;
import com.taobao.subscribe.model.subscribe.Subscribe;

public class SubscribeLabelItemView extends PMItemView<Subscribe> {


    private TextView labelText;
    private View topPaddingView;
    private View bottomPaddingView;

    public SubscribeLabelItemView(Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.subscribe_label_item, null));
        // Inflating with a null parent drops the XML layout params, so full width and content
        // height are set here.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        labelText = (TextView) findView(R.id.text);
        topPaddingView = findView(R.id.top_padding_view);
        bottomPaddingView = findView(R.id.bottom_padding_view);
    }

    @Override
    public void bind(int position, Subscribe t) {
        labelText.setText(t.label);
        // GONE removes a spacer's height entirely, so these flags change the header's total
        // height.
        setViewsVisibility(t.showTopPadding ? View.VISIBLE : View.GONE, topPaddingView);
        setViewsVisibility(t.showBottomPadding ? View.VISIBLE : View.GONE, bottomPaddingView);
    }
}
