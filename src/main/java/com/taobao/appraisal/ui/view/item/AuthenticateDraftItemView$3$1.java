package com.taobao.appraisal.ui.view.item;

import android.view.View;

import com.taobao.appraisal.model.treasure.draft.DraftManager;

import de.greenrobot.event.EventBus;

/**
 * Confirm action. The draft is deleted first, then the same DraftData object is posted so
 * subscribers can remove that row.
 */
class AuthenticateDraftItemView$3$1 implements View.OnClickListener {
	final AuthenticateDraftItemView$3 owner;

	AuthenticateDraftItemView$3$1(AuthenticateDraftItemView$3 listener) {
		this.owner = listener;
	}

	@Override
	public void onClick(View view) {
		DraftManager.getInstance().deleteDraft(this.owner.owner.draftData.draftId);
		EventBus.getDefault().post(this.owner.owner.draftData);
	}
}
