/*
 * A form row with a title label and an editable field, set up like TreasureForumItemEditText but
 * with its own layout and view ids, bound by its own generated binder. init inflates, binds and
 * then clears the field's focus, and the other methods rely on that. Here setInputTypeNumber
 * switches to the number input class instead of a signed-decimal key listener, and there is no
 * accessor for the field itself.
 */
package com.taobao.appraisal.ui.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;

import com.taobao.appraisal.R;

public class TreasureForumItemEditTextMutliLine extends TreasureForumAbstractItem{
	@Bind("showTitleMultiLine") TextView showTitleView;
	@Bind("editTextMultiLine") EditText editText;
	@Override
	public void setShowTitle(String text) {
		showTitleView.setText(text);
	}

	@Override
	public void setText(String text) {
		editText.setText(text);
	}

	@Override
	public String getText() {
		// A null Editable is returned as "".
		return editText.getText()==null ? "" : editText.getText().toString();
	}
	public void setEditTextHint(String hint)
	{
		editText.setHint(hint);
	}

	public TreasureForumItemEditTextMutliLine(Context context) {
		super(context);
		init();
	}
	public TreasureForumItemEditTextMutliLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public TreasureForumItemEditTextMutliLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() {
		inflateLayout();
		// Must follow inflateLayout, because binding looks the views up among this view's
		// children.
		ButterFork.bind(this);
		editText.clearFocus();
	}
	protected void inflateLayout()
	{
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.item_treasure_forum_edittext_mutliline, this);
	}

	/**
	 * Clears focus on the input only and does not call the parent's clearFocus.
	 */
	@Override
	public void clearFocus()
	{
		editText.clearFocus();
	}

	/**
	 * 设置输入框为数字输入
	 */
	public void setInputTypeNumber()
	{
		// Sets only the number input class and adds no key listener.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	public void setDigitsKey(String key)
	{
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Only characters found in key can be typed.
		editText.setKeyListener(DigitsKeyListener.getInstance(key));
	}

	public void addTextWatcher(TextWatcher watcher)
	{
		editText.addTextChangedListener(watcher);
	}
}
