/*
 * One saved layout of a text, with the text size and width that must match for the layout to be
 * reused.
 */
package com.taobao.auction.ui.view;

import java.util.ArrayList;

/**
 * 一段文本在某一宽度下的排版结果缓存
 */
class MeasuredData {
    public float textSize;
    public float maxLineWidth;
    public int fixedWidth;
    ArrayList<LINE> lines;
    public int height;
    public int width;
    public int sequence;

    final MTextView owner;

    MeasuredData(MTextView owner) {
        this.owner = owner;
    }
}
