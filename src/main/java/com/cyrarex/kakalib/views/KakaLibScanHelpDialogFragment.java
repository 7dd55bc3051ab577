/*
 * Shows a static help dialog inflated from a named layout. It takes no arguments and keeps no
 * state. Its onClick overrides the parent's with an empty body and no super call, so taps on it do
 * nothing in this class.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.taobao.qr.R;

public class KakaLibScanHelpDialogFragment extends KaDialogFragment {

	public static KakaLibScanHelpDialogFragment newInstance() {
		KakaLibScanHelpDialogFragment d = new KakaLibScanHelpDialogFragment();
		return d;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(
				getActivity(), "kakalib_scan_help_dialog",
				R.mipmap.common_top_refresh_7), container, false);
		return view;
	}

	@Override
	public void onClick(View v) {
	}
}
