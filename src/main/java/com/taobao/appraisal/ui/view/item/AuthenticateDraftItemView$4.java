package com.taobao.appraisal.ui.view.item;

import android.view.MotionEvent;
import android.view.View;

import com.taobao.appraisal.R;

class AuthenticateDraftItemView$4 implements View.OnTouchListener {
	final AuthenticateDraftItemView owner;

	AuthenticateDraftItemView$4(AuthenticateDraftItemView view) {
		this.owner = view;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		// Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. Cancel restores the
		// normal icon when a press is aborted.
		if (action == 0) {
			view.setBackgroundResource(R.drawable.icon_authenticate_edit_click);
		} else if (action == 1 || action == 3) {
			view.setBackgroundResource(R.drawable.icon_authenticate_edit);
		}

		// Returning false lets the touch reach the edit click listener.
		return false;
	}
}
