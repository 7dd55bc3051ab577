/*
 * One laid-out row of the view: its pieces, the width of each piece, and the row height, which is
 * the height of its tallest piece.
 */
package com.taobao.auction.ui.view;

import java.util.ArrayList;

class LINE {
    public ArrayList<Object> segments; // 由若干文本块与ImageSpan组成，因为不能用简单字符串来表示
    /**
     * widths.get(i) is the pixel width of segments.get(i); the two lists must stay the same length
     * and in the same order.
     */
    public ArrayList<Integer> widths;
    public int height;

    final MTextView owner;

    LINE(MTextView owner) {
        this.owner = owner;
        segments = new ArrayList<Object>();
        widths = new ArrayList<Integer>();
    }

    @Override
    public String toString() {
        String str = "height:" + height + "   ";
        StringBuilder builder = new StringBuilder(str);
        for (int i = 0; i < segments.size(); i++) {
            builder.append(segments.get(i) + ":" + widths.get(i));
        }
        return builder.toString();
    }
}
