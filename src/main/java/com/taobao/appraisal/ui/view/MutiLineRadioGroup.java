/*
 * A RadioGroup that lets RadioButtons sit either directly in it or one level down inside
 * LinearLayout rows, while keeping only one of them checked. addView attaches a touch listener to
 * each such button. When the finger lifts, the listener checks that button, calls uncheckOthers to
 * clear every other button at both levels, and reports the id to the listener kept in
 * checkedListener. That listener is stored here and never handed to RadioGroup, so checks made
 * through RadioGroup's own methods do not reach it. Buttons added to a row after the row joins the
 * group get no touch listener.
 */
package com.taobao.appraisal.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Random;

/**
 * 支持将RadioButton放在嵌套的LinearLayout中多行排列的RadioGroup。
 */
public class MutiLineRadioGroup extends RadioGroup {
	/**
	 * Set only through setOnCheckedChangeListener; may be null, in which case a tap still checks
	 * the button.
	 */
	OnCheckedChangeListener checkedListener;

	public MutiLineRadioGroup(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public MutiLineRadioGroup(Context context) {
		super(context);
	}

	@Override
	public void addView(final View child, int index, ViewGroup.LayoutParams params) {
		if (child instanceof RadioButton) {
			((RadioButton)child).setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only ACTION_UP acts, and returning true consumes it so the button's own
					// click handling does not run. setPressed(false) and cancelLongPress then
					// clear the press state that normal handling would have cleared. Other actions
					// return false, so the button still shows its pressed look.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						((RadioButton)child).setChecked(true);
						uncheckOthers((RadioButton) child);
						v.setPressed(false);
						v.cancelLongPress();

						if (checkedListener != null)
							checkedListener.onCheckedChanged(MutiLineRadioGroup.this, child.getId());

						return true;
					}

					return false;
				}
			});
		} else if (child instanceof LinearLayout) {
			// Only the row's direct children are scanned; buttons nested deeper are not wired.
			int childCount = ((LinearLayout) child).getChildCount();
			for (int i = 0; i < childCount; i++) {
				View childAt = ((LinearLayout) child).getChildAt(i);

				if (childAt instanceof RadioButton) {
					// Row buttons are given an id so that v.getId() reports a usable value to the
					// listener.
					ensureViewId(childAt);
					final RadioButton button = (RadioButton) childAt;

					button.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_UP) {
								button.setChecked(true);
								uncheckOthers(button);
								v.setPressed(false);
								v.cancelLongPress();
								if (checkedListener != null)
									checkedListener.onCheckedChanged(MutiLineRadioGroup.this, v.getId());
								return true;
							}

							return false;
						}
					});
				}
			}
		}

		super.addView(child, index, params);
	}

	/**
	 * Walks the same two levels as addView. The selected button is skipped so that it stays
	 * checked.
	 */
	private void uncheckOthers(RadioButton selected) {
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = this.getChildAt(i);
			if (child instanceof RadioButton) {
				if (child != selected) {
					((RadioButton)child).setChecked(false);
					((RadioButton)child).setPressed(false);
				}
			} else if (child instanceof LinearLayout) {
				int childCount1 = ((LinearLayout) child).getChildCount();
				for (int j = 0; j < childCount1; j++) {
					View child1 = ((LinearLayout) child).getChildAt(j);
					if (child1 instanceof RadioButton) {
						RadioButton radioButton1 = (RadioButton) child1;

						if (radioButton1 != selected) {
							radioButton1.setChecked(false);
							radioButton1.setPressed(false);
						}
					}
				}
			}
		}
	}
	/**
	 * Replaces RadioGroup's setter without calling super.
	 */
	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
		this.checkedListener = onCheckedChangeListener;
	}

	private void ensureViewId(View view) {
		int childId = view.getId();
		if (childId == View.NO_ID) {
			// Runs only when the view has no id. On API 17 and later it uses generateViewId; older
			// versions pick a random id from 316000 to 415999.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				view.setId(View.generateViewId());
			}
			else {
				view.setId(316000 + (new Random()).nextInt(100000));
			}
		}
	}
}
