/*
 * A dialog with a title and two text buttons, inflated from common_dialog and placed near the top
 * of the window, centred horizontally. Both buttons dismiss the dialog. The right button first
 * runs the listener given to the constructor, and the setters replace either button's listener
 * with one that also dismisses. Touches outside never cancel it, and back press closes it only
 * while backPressEnabled is true.
 */
package com.taobao.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.taobao.common.R;

import taobao.auction.base.util.DialogUtil;

public class HDialog extends Dialog {
	/**
	 * The left button's default listener; it only dismisses.
	 */
	View.OnClickListener dismissListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DialogUtil.dismissIfShowing(HDialog.this);
		}
	};
	/**
	 * Subclasses set this to false to make the back key do nothing.
	 */
	protected boolean backPressEnabled = true;
	private TextView titleView;
	protected TextView rightButton;
	protected TextView leftButton;

	public HDialog(Context context) {
		this(context, null);
	}

	public HDialog(Context context, View.OnClickListener clickListener) {
		super(context, R.style.common_theme_hdialog);
		// Must run before the findViewById calls, because it sets the content view that holds
		// those ids.
		setupWindow();
		titleView = (TextView) findViewById(R.id.text);
		rightButton = (TextView) findViewById(R.id.right);
		rightButton.setOnClickListener(new DismissListener(clickListener));
		leftButton = (TextView) findViewById(R.id.left);
		leftButton.setOnClickListener(dismissListener);
	}

	private void setupWindow() {
		setContentView(R.layout.common_dialog);
		setCanceledOnTouchOutside(false);
		final WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// Together with TOP gravity, this shifts the dialog down by 35% of the window height.
		attributes.verticalMargin = 0.35F;
		getWindow().setAttributes(attributes);
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	@Override
	public void onBackPressed() {
		if (backPressEnabled) super.onBackPressed();
	}

	public void setLeftClickListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(new DismissListener(listener));
	}

	public void setRightClickListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(new DismissListener(listener));
	}

	public void setRightText(String text) {
		rightButton.setText(text);
	}

	public void setLeftText(String text) {
		leftButton.setText(text);
	}

	class DismissListener implements View.OnClickListener {
		private View.OnClickListener delegate;

		public DismissListener(View.OnClickListener delegate) {
			this.delegate = delegate;
		}

		@Override
		public void onClick(View v) {
			// The delegate is skipped when the view is not clickable or no listener was given, but
			// the dismiss below runs in every case.
			if (v.isClickable() && delegate != null) {
				delegate.onClick(v);
			}
			DialogUtil.dismissIfShowing(HDialog.this);
		}
	}
}
