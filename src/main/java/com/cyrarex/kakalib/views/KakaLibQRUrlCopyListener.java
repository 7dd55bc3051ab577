/*
 * Click handler for the URL dialog's copy button. It copies the fragment's url field to the
 * clipboard and shows a short toast whose string depends on whether copyTextToClipboard reported
 * success. The field is read at click time, so it picks up a URL replaced by
 * updateStatusUrlResult.
 */
package com.cyrarex.kakalib.views;

import android.view.View;

import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.ToastUtil;

class KakaLibQRUrlCopyListener implements View.OnClickListener {
	final KakaLibQRUrlDialogFragment urlDialogFragment;

	KakaLibQRUrlCopyListener(
			KakaLibQRUrlDialogFragment qrDialogFragment) {
		this.urlDialogFragment = qrDialogFragment;
	}

	@Override
	public void onClick(View v) {
		boolean coppied = KaKaLibUtils.copyTextToClipboard(urlDialogFragment.getActivity(), urlDialogFragment.url);
		if (coppied) {
			ToastUtil.toastShortMsg(
					urlDialogFragment.getActivity(),
					KakaLibResourceUtil.getStringIdByName(this.urlDialogFragment.getActivity(),
							"kakalib_copyed", 2131165201));
		} else {
			ToastUtil.toastShortMsg(
					urlDialogFragment.getActivity(),
					KakaLibResourceUtil.getStringIdByName(this.urlDialogFragment.getActivity(),
							"kakalib_copyError", 2131165202));
		}
	}
}
