/*
 * View tag holding the notice's title, icon and the notice they display.
 */
package com.taobao.auction.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

class PopupNoticeHolder {
    public TextView title;
    public ImageView icon;
    public PopupNotice notice;
}
