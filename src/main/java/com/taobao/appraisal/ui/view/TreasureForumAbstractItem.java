/*
 * Base RelativeLayout for a form row that shows a title and a value. Each subclass chooses the
 * child views that display them: setText and getText move the value, and setShowTitle sets the
 * title label.
 */
package com.taobao.appraisal.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class TreasureForumAbstractItem extends RelativeLayout{
	public TreasureForumAbstractItem(Context context) {
		super(context);
	}

	public TreasureForumAbstractItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TreasureForumAbstractItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public abstract void setText(String text);
	public abstract String getText();
	public abstract void setShowTitle(String text);
}
