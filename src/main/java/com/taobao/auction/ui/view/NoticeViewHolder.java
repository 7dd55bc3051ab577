/*
 * Caches the notice's title and icon views in the notice view's tag.
 */
package com.taobao.auction.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

class NoticeViewHolder {
    public TextView title;
    public ImageView icon;
}
