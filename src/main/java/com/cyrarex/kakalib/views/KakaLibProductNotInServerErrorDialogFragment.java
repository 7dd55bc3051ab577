/*
 * Shows an error dialog whose only filled content is the title passed to newInstance. It reports
 * each lifecycle step (create, resume, pause and destroy) to UserTrackHelper, each call made after
 * the matching super call.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;
import com.taobao.qr.R;

public class KakaLibProductNotInServerErrorDialogFragment extends KaDialogFragment{
/**
 * The same page name is used for all four tracking calls, so the events for one dialog share a
 * key.
 */
private String pageName = "huoyansdk_barcode_nosearch";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserTrackHelper.onCreatePage(pageName);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		UserTrackHelper.onResumePage(pageName);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		UserTrackHelper.onPausePage(pageName);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		UserTrackHelper.onDestroyPage(pageName);
	}
	
	public static KakaLibProductNotInServerErrorDialogFragment newInstance(String titleText, String productCode) {
		KakaLibProductNotInServerErrorDialogFragment d = new KakaLibProductNotInServerErrorDialogFragment();

		Bundle args = new Bundle();
		// These argument keys must match the ones read back in onCreateView.
		args.putString("Title", titleText);
		args.putString("productCode", productCode);
		d.setArguments(args);
		return d;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requires arguments from newInstance; a fragment built another way has none, and this
		// line throws.
		String title = getArguments().getString("Title");
		View view = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_product_not_in_server_dialog", R.mipmap.common_top_refresh_4), container, false);
		
		TextView textViewProductTitle = (TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "textViewProductTitle", R.id.textViewProductTitle));
		textViewProductTitle.setText(title);
		return view;
	}

}
