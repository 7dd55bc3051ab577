/*
 * Callback that receives the position of a tapped share grid item.
 */
package com.taobao.auction.component.share;

public interface OnItemClickListener {
    void onItemClick(int position);
}
