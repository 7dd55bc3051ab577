/*
 * Shows a selector row as a title plus a text view holding the chosen value. The constructors
 * inflate a layout into the item and bind both views before any setter can be used. Text and hint
 * sit on the same view, so the hint is visible only while the text is empty.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taobao.auction.R;

public class TreasureForumItemSelector extends TreasureForumAbstractItem {
	@InjectView(2131755154)
	TextView showTitleView;
	@InjectView(R.id.tv_selected)
	TextView selectedTextView;
	


	public TreasureForumItemSelector(Context context) {
		super(context);
		initViews();
	}

	public TreasureForumItemSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public TreasureForumItemSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.gallery_content_show, this);

        // Inject must come after inflating, since it searches this view's children for both ids.
        ButterKnife.inject(this);
	}
	
	
	@Override
	public void setShowTitle(String showTitle) {
		this.showTitleView.setText(showTitle);
	}

	@Override
	public void setText(String text) {
		this.selectedTextView.setText(text);
	}
	
	public void setTextHint(String text){
		this.selectedTextView.setHint(text);
	}

	@Override
	public String getText() {
		// Both getters turn null into an empty string, so callers can compare the results without
		// null checks.
		return (selectedTextView.getText() != null) ? selectedTextView.getText().toString() : "";
	}
	
	public String getTextHint(){
		return (selectedTextView.getHint() != null) ? selectedTextView.getHint().toString() : "";
	}
}
