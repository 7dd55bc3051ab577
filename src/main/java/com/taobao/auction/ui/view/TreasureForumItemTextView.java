/*
 * Displays one line of text as a form item: the constructors inflate a layout, bind its text view
 * and give it focus. Title and value are written to the same view, so whichever setter runs last
 * is the one shown. getText always returns an empty string, so this item contributes no input.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taobao.auction.R;

public class TreasureForumItemTextView extends TreasureForumAbstractItem{
	@InjectView(R.id.tv_text)
	TextView text;

	public TreasureForumItemTextView(Context context) {
		super(context);
		initViews();
	}

	public TreasureForumItemTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TreasureForumItemTextView(Context context,
			AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}
	
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.gallery_content_text, this);
        ButterKnife.inject(this);
        text.requestFocus();
	}
	
	@Override
	public void setShowTitle(String title) {
		text.setText(title);
	}

	@Override
	public String getText() {
		return "";
	}

	@Override
	public void setText(String value) {
		text.setText(value);		
	}

}
