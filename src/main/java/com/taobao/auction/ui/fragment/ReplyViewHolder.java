/*
 * Holds the message text view and its container for one recycled feedback row; ReplyAdapter stores
 * it as the row view's tag.
 */
package com.taobao.auction.ui.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

class ReplyViewHolder {
    TextView contentView;
    LinearLayout container;
}
