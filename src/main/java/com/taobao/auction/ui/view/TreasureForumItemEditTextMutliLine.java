/*
 * Builds a form item from a title label and an editable field. Each constructor inflates a layout
 * into the item, binds the two views with ButterKnife, and then clears the field's focus. The
 * overridden item methods read and write those two views, so they only work after initViews has
 * run from the constructor. Extra methods set the hint, limit input to numbers or to a given set
 * of digits, and attach text watchers to the edit field.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taobao.auction.R;

public class TreasureForumItemEditTextMutliLine extends TreasureForumAbstractItem{
	@InjectView(R.id.show_title)
	TextView showTitleView;
	@InjectView(R.id.et_input)
	EditText editText;

	public TreasureForumItemEditTextMutliLine(Context context) {
		super(context);
		initViews();
	}

	public TreasureForumItemEditTextMutliLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TreasureForumItemEditTextMutliLine(Context context,
			AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}
	
	/**
	 * The layout must be inflated before inject, because inject looks the two ids up among this
	 * view's children; in the reverse order the lookup finds nothing to bind.
	 */
	protected void initViews(){
		inflateLayout();
		ButterKnife.inject(this);
		editText.clearFocus();
	}
	
	protected void inflateLayout(){
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.gallery_content_test, this);
	}
	
	@Override
	public void setShowTitle(String title) {
		this.showTitleView.setText(title);
	}

	@Override
	public void setText(String value) {
		this.editText.setText(value);
	}

	@Override
	public String getText() {
		Editable editable = this.editText.getText();
		// A null Editable yields an empty string, so callers never receive null.
		return (editable != null) ? editable.toString() : "";
	}
	
	public void setEditTextHint(String hintText){
		editText.setHint(hintText);
	}
	
	@Override
	public void clearFocus(){
		this.editText.clearFocus();	
	}

	public void setInputTypeNumber() {
		this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
	}
	
	public void setDigitsKey(String digits){
		this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		KeyListener keyListener = DigitsKeyListener.getInstance(digits);		
		this.editText.setKeyListener(keyListener);
	}

	public void addTextWatcher(TextWatcher watcher) {
		this.editText.addTextChangedListener(watcher);
		
	}

}
