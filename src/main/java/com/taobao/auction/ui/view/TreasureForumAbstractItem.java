/*
 * Abstract RelativeLayout base for labelled editing rows: subclasses provide the title setter and
 * the text setter and getter, so callers can read and write any row through this one type.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 编辑界面的item
 * 
 */
public abstract class TreasureForumAbstractItem extends RelativeLayout {

    public TreasureForumAbstractItem(Context context) {
        super(context);
    }

    public TreasureForumAbstractItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TreasureForumAbstractItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setShowTitle(String title);

    public abstract void setText(String content);

    public abstract String getText();
    
    
}
