/*
 * Click handler for the text dialog's copy button. It copies the fragment's mText to the clipboard
 * and shows a short toast chosen by whether copyTextToClipboard reported success. It needs the
 * fragment's view to have been created, since mText is only set in onCreateView.
 */
package com.cyrarex.kakalib.views;

import android.view.View;

import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.ToastUtil;

class KakaLibQrTextCopyListener implements View.OnClickListener {

	final KakaLibQrTextDialogFragment textDialogFragment;

	KakaLibQrTextCopyListener(
			KakaLibQrTextDialogFragment qrDialogFragment) {
		this.textDialogFragment = qrDialogFragment;
	}

	@Override
	public void onClick(View v) {
		boolean coppied = KaKaLibUtils.copyTextToClipboard(
				textDialogFragment.getActivity(), textDialogFragment.mText);
		if (coppied) {
			ToastUtil.toastShortMsg(
					textDialogFragment.getActivity(),
					KakaLibResourceUtil.getStringIdByName(this.textDialogFragment.getActivity(),
							"kakalib_copyed", 2131165201));
		} else {
			ToastUtil.toastShortMsg(
					textDialogFragment.getActivity(),
					KakaLibResourceUtil.getStringIdByName(this.textDialogFragment.getActivity(),
							"kakalib_copyError", 2131165202));
		}
	}
}
