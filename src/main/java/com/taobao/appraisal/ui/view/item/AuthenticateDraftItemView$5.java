package com.taobao.appraisal.ui.view.item;

import android.view.MotionEvent;
import android.view.View;

import com.taobao.appraisal.R;

class AuthenticateDraftItemView$5 implements View.OnTouchListener {
	final AuthenticateDraftItemView owner;

	AuthenticateDraftItemView$5(AuthenticateDraftItemView view) {
		this.owner = view;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		// This is the same pressed-state swap as the edit button: 0 is ACTION_DOWN, 1 ACTION_UP, 3
		// ACTION_CANCEL.
		if (action == 0) {
			view.setBackgroundResource(R.drawable.icon_authenticate_delete_click);
		} else if (action == 1 || action == 3) {
			view.setBackgroundResource(R.drawable.icon_authenticate_delete);
		}

		// Returning false keeps the touch flowing to the delete click listener.
		return false;
	}
}
