/*
 * Wraps a CheckBox as a document element. CSS keys set text size, color, weight and per-state
 * background images, and the checked and disabled attributes set the box state. A user toggle is
 * reported through nativePlatformOnChange as "true" or "false", while changes made through
 * updateAttr are kept silent by mNotify. Keys this class does not handle fall through to FBView.
 */
package com.braletro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alipay.android.app.template.util.UiUtil;

public class FBCheckbox extends FBView implements View.OnFocusChangeListener {
	/**
	 * Cleared only around the programmatic setChecked, so the change listener does not report that
	 * change.
	 */
	boolean mNotify = true;
	/**
	 * Shared by all background-image keys, and each key adds entries to it. A StateListDrawable
	 * uses the first entry that matches, so the order in which the keys arrive decides which image
	 * wins.
	 */
	private StateListDrawable mStateDrawable = new StateListDrawable();
	CheckBox mCheckBox;

	public FBCheckbox(Context context, View parent, FBDocument doc) {
		super(context, new CheckBox(context), doc);
		mCheckBox = (CheckBox) getInnerView();
		mCheckBox.setLayoutParams(mParams);
		// Removes the default check mark, so the look comes only from the background drawable.
		mCheckBox.setButtonDrawable(null);

		mCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (mNotify) {
							final String value = String.valueOf(isChecked);
							// Posting defers the native call until the current toggle has
							// finished.
							mCheckBox.post(new Runnable() {
								public void run() {
									nativePlatformOnChange(mNode, value);
								}
							});
						}
					}
				});
	}

	@Override
	public void updateCSS(String key, String value) {
		// The value must contain "px": "14px" gives 14, applied as dip.
		if (key.equals("font-size")) {
			int index = value.indexOf("px");
			float size = Float.parseFloat(value.substring(0, index));
			mCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		} else if (key.equals("color")) {
			mCheckBox.setTextColor(FBTools.parseColor(value));
		} else if (key.equals("font-weight")) {
			if (value.equals("bold")) {
				mCheckBox.getPaint().setFakeBoldText(true);
			} else {
				mCheckBox.getPaint().setFakeBoldText(false);
			}
		}  else if (key.equals("background-image")) {
			// Strips the wrapper, so "url(a.png)" becomes "a.png"; a bare path is used as is.
			String url = value.startsWith("url") ? value.substring(4, value
					.length() - 1) : value;
			Drawable drawable = UiUtil.getLocalDrawable(url,
					mDoc.mContext, -1, -1);
			// Covers only enabled, unchecked and unfocused; a focused unchecked box matches the
			// focused entry added for the checked image.
			mStateDrawable.addState(new int[] { android.R.attr.state_enabled,
					-android.R.attr.state_checked,
					-android.R.attr.state_focused }, drawable);
			mCheckBox.setBackgroundDrawable(mStateDrawable);
		} else if (key.equals("background-image:checked")) {
			String url = value.startsWith("url") ? value.substring(4, value
					.length() - 1) : value;
			Drawable drawable = UiUtil.getLocalDrawable(url,
					mDoc.mContext, -1, -1);
			mStateDrawable
					.addState(new int[] { android.R.attr.state_enabled,
							android.R.attr.state_checked }, drawable);
			mStateDrawable.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_focused }, drawable);
			mCheckBox.setBackgroundDrawable(mStateDrawable);
		} else if (key.equals("background-image:disabled")) {
			String url = value.startsWith("url") ? value.substring(4, value
					.length() - 1) : value;
			Drawable drawable = UiUtil.getLocalDrawable(url,
					mDoc.mContext, -1, -1);
			mStateDrawable
					.addState(new int[] { -android.R.attr.state_enabled },
							drawable);
			mCheckBox.setBackgroundDrawable(mStateDrawable);
		}else {
			super.updateCSS(key, value);
		}
	}

	@Override
	public void updateAttr(String key, String value) {
		if (key.equals("checked")) {
			// setChecked calls the change listener straight away, so the flag is false during the
			// call and the new value is not sent back to the native side.
			mNotify = false;
			mCheckBox.setChecked(Boolean.parseBoolean(value));
			mNotify = true;
		} else if (key.equals("disabled")) {
			// The attribute is inverted: disabled="true" disables the view.
			mCheckBox.setEnabled(!Boolean.parseBoolean(value));
		}
		else {
			super.updateAttr(key, value);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		super.onFocusChange(v, hasFocus);
	    if (v == getInnerView()) {
            // Gaining focus on the inner view counts as a click when mNeedHandleClick is set.
            if (hasFocus && mNeedHandleClick) {
                onClick(v);
            }
        }
	}
	
	@Override
	public void doDestroy() {
		super.doDestroy();
		mCheckBox = null;
		mStateDrawable = null;
	}
}
