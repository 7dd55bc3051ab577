/*
 * A form row showing a title and a chosen value in two TextViews, with no editable field. init
 * inflates the layout into this view and then lets ButterFork fill both fields; the accessors rely
 * on that binding. The value and its hint are set from outside, and getText and getTextHint return
 * "" in place of null.
 */
package com.taobao.appraisal.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;

import com.taobao.appraisal.R;

public class TreasureForumItemSelector extends TreasureForumAbstractItem{
	@Bind("showTitle") TextView showTitleView;
	@Bind("selectedText") TextView selectedTextView;
	@Override
	public void setShowTitle(String text) {
		showTitleView.setText(text);
	}

	@Override
	public void setText(String text) {
		selectedTextView.setText(text);
	}

	public void setTextHint(String hint)
	{
		selectedTextView.setHint(hint);
	}

	public TreasureForumItemSelector(Context context) {
		super(context);
		init();
	}
	public TreasureForumItemSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public TreasureForumItemSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	private void init()
	{
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.item_treasure_forum_selector, this);
		// Binding must follow inflation, because it looks the views up among this view's children.
		ButterFork.bind(this);
	}

	@Override
	public String getText() {
		return selectedTextView.getText()==null ? "" : selectedTextView.getText().toString();
	}

	public String getTextHint()
	{
		return selectedTextView.getHint()==null ? "" : selectedTextView.getHint().toString();
	}
}
