/*
 * Shows a scanned product's keyword, image and online and offline prices in a dialog, and on a tap
 * hands the product to an external app or opens a download page. newInstance packs the product and
 * a JSON string into the fragment arguments. onCreateView reads them back into fields, fills the
 * views and picks which price rows and hints are visible. The image is loaded only if
 * setImageBinder was called before the view is created. onClick relies on the fields that
 * onCreateView set.
 */
package com.cyrarex.kakalib.views;

import android.content.Intent;
import android.os.Bundle;
import android.taobao.imagebinder.ImageBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.kakalib.api.beans.ProductInfo;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.TbCdn;
import com.taobao.qr.R;

public class KakaLibProductDialogFragment extends KaDialogFragment implements View.OnClickListener{

	public static final String TAG = "ProductDialogFragment";
	private ProductInfo mProductInfo;
	private String jsonString;
	private ImageBinder mImageBinder;

	@Override
	public void setImageBinder(ImageBinder imageBinder) {
		// Must be called before onCreateView runs; otherwise the placeholder drawable is shown and
		// an error is logged.
		this.mImageBinder = imageBinder;
	}

	public static KakaLibProductDialogFragment newInstance(ProductInfo productInfo, String jsonString) {
		// Returns null for a null product, so callers must check the result before showing it.
		if (productInfo == null)
			return null;

		KakaLibProductDialogFragment d = new KakaLibProductDialogFragment();

		// Arguments rather than fields carry the data, because the framework restores them when it
		// recreates the fragment.
		Bundle args = new Bundle();
		args.putString("jsonString", jsonString);
		args.putSerializable("product", productInfo);
		d.setArguments(args);
		return d;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requires arguments set by newInstance; if none were set, getArguments() returns null and
		// this line throws.
		mProductInfo = (ProductInfo) getArguments().getSerializable("product");
		jsonString = getArguments().getString("jsonString");

		// -1 marks a price that could not be read. Every later check uses > 0, so a failed read, a
		// zero price or a negative price all hide the matching row.
		float offLinePrice = -1;
		float onLinePrice = -1;
		try {
			offLinePrice = mProductInfo.getOffLinePrice();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			onLinePrice = mProductInfo.getOnLinePrice();
		} catch (Exception e) {
			e.printStackTrace();
		}
		View view = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_product_info_dialog", R.mipmap.common_top_refresh_3), container, false);
		View offlinePriceContainer = view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "offlinepricecontainer", R.id.offlinepricecontainer));
		// For example, an offline price of 12.5 shows as "￥12.5", because concatenating the float
		// prints it without fixed decimals.
		if (offLinePrice > 0) {
			((TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "product_offline_price", R.id.product_offline_price))).setText("￥" + offLinePrice);
			offlinePriceContainer.setVisibility(View.VISIBLE);
		} else {
			offlinePriceContainer.setVisibility(View.GONE);
		}
		TextView onlinePriceTextViewHint = (TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "product_online_price_hint", R.id.product_online_price_hint));
		// The hint appears only when both prices are positive, and then only in the cheaper-online
		// case or the at-least-double case below.
		if (onLinePrice > 0 && offLinePrice > 0) {
			onlinePriceTextViewHint.setVisibility(View.VISIBLE);
			if (onLinePrice < offLinePrice) {
				float save = offLinePrice - onLinePrice;
				// Savings above 10 are rounded to whole units. For example, 25.0 - 12.0 = 13.0
				// gives "13", while 9.99 - 8.5 gives "1.49". A saving of exactly 10 keeps two
				// decimals.
				String saveFormat = save > 10 ? String.format("%.0f", save) : String.format("%.2f", save);
				onlinePriceTextViewHint.setText(String.format(getResources().getString(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_save", 2131165191)),saveFormat));
			} else if (onLinePrice >= offLinePrice * 2) {
				onlinePriceTextViewHint.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_pieces", 2131165192));
			} else {
				onlinePriceTextViewHint.setVisibility(View.GONE);
			}
		} else {
			onlinePriceTextViewHint.setVisibility(View.GONE);
		}
		TextView onLinePriceTextView = (TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "product_online_price", R.id.product_online_price));
		// When the online price is not positive, the whole container is hidden and the text view
		// is left unfilled.
		if (onLinePrice <= 0) {
			view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "onlinepricecontainer", R.id.onlinepricecontainer)).setVisibility(View.GONE);
		} else {
			onLinePriceTextView.setText("￥"+onLinePrice);
		}
		ImageView imageView = (ImageView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "product_loadingImageView", R.id.product_loadingImageView));
		String pic = mProductInfo.getPic();
		// The picture URL is passed through TbCdn.appendingCdnType before binding. A missing URL
		// or a missing binder both fall back to the placeholder drawable.
		if (pic != null && mImageBinder != null) {
			pic = TbCdn.appendingCdnType(pic, 13);
			KakaLibLog.Logi(TAG, "pic is ="+pic);
			mImageBinder.setImageDrawable(pic, imageView);
		}else {
			if (mImageBinder == null) 
				KakaLibLog.Loge(TAG, " mImageBinder == null ,must need init");	
			imageView.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(),"kakalib_goods_icon",com.alibaba.android.ohtips.R.drawable.abc_ic_menu_copy_material));
		}

		((TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "dialog_product_title", R.id.dialog_product_title))).setText(String.valueOf(mProductInfo.getKeyword()));

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Makes the whole root view clickable, so any tap on the dialog reaches onClick below.
		if (view != null)
			view.setOnClickListener(this);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The target package name comes from a string resource. If that package is installed, an
		// action intent carries the barcode, title, picture and raw JSON. If the product is null,
		// nothing happens.
		if (KaKaLibUtils.isAppInstalled(
				getActivity(),
				getActivity().getString(
						KakaLibResourceUtil
								.getStringIdByName(getActivity(), "kakalib_kaka_package_name",
										com.taobao.auction.camera.R.xml.account_preferences)))) {
			try {
				if (mProductInfo != null) {
					Intent intent = new Intent(
									"com.cyrarex.kaka.CardList");
					intent.putExtra("code", mProductInfo.getBarcode());
					intent.putExtra("title", mProductInfo.getTitle());
					intent.putExtra("img", mProductInfo.getPic());
					intent.putExtra("beanJson", jsonString);
					startActivity(intent);
				}
			} catch (Exception e) {
				// Any failure to start the intent, such as no activity handling the action, falls
				// back to simply opening the installed app.
				KaKaLibUtils.openApp(
						getActivity(),
						getActivity().getString(
								KakaLibResourceUtil
										.getStringIdByName(
												getActivity(),
												"kakalib_kaka_package_name",
												com.taobao.auction.camera.R.xml.account_preferences)));
			}

		} else {
			// When the package is not installed, the user is sent to a download page instead.
			KaKaLibUtils.openHuoyanDownloadPage(getActivity());
		}
	}

}
