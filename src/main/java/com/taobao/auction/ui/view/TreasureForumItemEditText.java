/*
 * A labelled text-entry row. Each constructor inflates the row layout into this layout, binds the
 * title TextView and the EditText with ButterKnife, and clears the EditText's focus. The text
 * methods and extra helpers forward to the inner EditText for hint, focus, input filtering and
 * change listeners.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taobao.auction.R;

/**
 * 编辑界面的item
 * 
 */
public class TreasureForumItemEditText extends TreasureForumAbstractItem {

	public TreasureForumItemEditText(Context context) {
		super(context);
		init();
	}

	public TreasureForumItemEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TreasureForumItemEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Inflation must come before ButterKnife.inject, because injection looks the ids up among the
	 * inflated children; the fields stay null until then.
	 */
	protected void init() {
		inflateLayout();
		ButterKnife.inject(this);
		editText.clearFocus();
		
	}

	protected void inflateLayout() {
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the layout's views as children of this RelativeLayout.
		mInflater.inflate(R.layout.treasure_forum_item_edit_text, this);
	}

	
	

	@InjectView(R.id.fti_showTitleView)
	TextView showTitleView;

	@InjectView(R.id.fti_editText)
    EditText editText;

	/**
	 * 设置标题
	 */
	@Override
	public void setShowTitle(String title) {
		showTitleView.setText(title);
	}

	/**
	 * 设置文本框文字
	 */
	@Override
	public void setText(String text) {
		editText.setText(text);
	}

	/**
	 * 获取文本内容
	 */
	@Override
	public String getText() {
		CharSequence text = editText.getText();
		// Returns an empty string rather than null when the EditText has no text.
		return text == null ? "" : text.toString();
	}
	
	/**
	 * 设置hint
	 */
	public void setEditTextHint(String text){
		editText.setHint(text);
	}
	
	/**
	 * 清除焦点事件
	 */
	@Override
	public void clearFocus(){
		// Clears only the inner EditText's focus and does not call the View implementation.
		editText.clearFocus();
	}
	
	/**
	 * 输入小数 修改输入类型
	 */
	public void setInputTypeNumber() {
		// Accepts signed decimals: digits, a minus sign and a decimal point.
		editText.setKeyListener(DigitsKeyListener.getInstance(true, true));
	}
	
	/**
	 * 按给定字符限制输入 修改输入类型
	 */
	public void setDigitsKey(String digits) {
		// The number input type brings up a numeric keyboard, and the listener accepts only the
		// characters in digits.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setKeyListener(DigitsKeyListener.getInstance(digits));
	}
	
	@Deprecated
	public EditText getEditText(){
		return editText;
	}
	
	/**
	 * 设置输入框监听事件
	 * @param watcher
	 */
	public void addTextWatcher(TextWatcher watcher){
		// Each call adds one more watcher; earlier watchers stay registered.
		editText.addTextChangedListener(watcher);
	}
}
