/*
 * Holds one ImageSpan from the text with the character range it covers.
 */
package com.taobao.auction.ui.view;

import android.text.style.ImageSpan;

/**
 * 文本中一个ImageSpan及其起止位置
 */
class IS {
    public ImageSpan span;
    public int start;
    public int end;

    final MTextView owner;

    IS(MTextView owner) {
        this.owner = owner;
    }
}
