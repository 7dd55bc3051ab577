/*
 * Shows product details for a scanned barcode that arrives in the launching intent as a serialized
 * TBBarcodeResult. onCreate names the page for tracking, loads the layout, wires the title bar's
 * back button, creates an image binder and adds a product fragment that receives the result and
 * that binder. A missing result finishes the activity at once. On each resume, a button's label
 * and click action are set by whether the app named by a string resource is installed. The image
 * binder is shared with the fragment and destroyed with the activity.
 */
package com.cyrarex.kakalib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibCallTaoBaoClientUtil;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.KakaLibTitleBarHelper;
import com.cyrarex.kakalib.util.UserTrackHelper;
import com.cyrarex.kakalib.views.Product4TaobaoDialogFragment;
import com.taobao.qr.R;

public class KakaLibProductResultActivity extends BaseFragmentActivity {
	protected static final String TAG = "KakaLibProductResultActivity";
	private ImagePoolBinder mImageBinder;
	/**
	 * Used as the intent extra key for the TBBarcodeResult and also as the tag of the product
	 * fragment in showProductMessageFragment.
	 */
	public static final String KEY_OF_PRODUCT = "KEY_OF_PRODUCT";

	public ImagePoolBinder getmImageBinder() {
		return mImageBinder;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base class reports the create event under this name.
		setPageName("BarcodeProductMsg");
		super.onCreate(savedInstanceState);
        setContentView(KakaLibResourceUtil.getLayoutIdByName(this, "kakalib_product_result_activity", R.mipmap.common_top_refresh_5));
		Intent intent = getIntent();
		TBBarcodeResult result = (TBBarcodeResult) intent.getSerializableExtra(KEY_OF_PRODUCT);
		if (result == null) {
			finish();
		} else {
			initHeaders();
			// Created before showProductMessageFragment runs, because the fragment is handed this
			// binder.
			mImageBinder = new ImagePoolBinder(getClass().getName(), getApplication(), 1, 0);
			showProductMessageFragment(result);
			checkHuoyanPRMsg();
		}
	}

	private void initHeaders() {
		// The title bar's left button acts as back navigation and also shows the page title
		// string.
		Button leftButton = (Button)findViewById(KakaLibTitleBarHelper.getLeftButtonId(this));
		leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        leftButton.setText(KakaLibResourceUtil.getStringIdByName(this, "kakalib_activity_name_product"));
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the label follows installs or removals that happened while this
		// activity was in the background.
		Button fireEye = (Button) findViewById(KakaLibResourceUtil.getIdByName(this, "buttonDownloadHuoyan", R.id.buttonDownloadHuoyan));
		boolean appInstalled = KaKaLibUtils.isAppInstalled(this, getString(KakaLibResourceUtil.getStringIdByName(this, "kakalib_kaka_package_name", com.taobao.auction.camera.R.xml.account_preferences)));
		if (appInstalled) {
			fireEye.setText(KakaLibResourceUtil.getStringIdByName(this, "kakalib_huoyan_ad_open", 2131165203));
		} else {
			fireEye.setText(KakaLibResourceUtil.getStringIdByName(this, "kakalib_huoyan_ad_download", 2131165204));
		}

		// The listener captures appInstalled from this same resume, so the click action always
		// matches the label just set.
		fireEye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                KakaLibLog.Logd(TAG, "huoyan button clicked");
                if (appInstalled) {
                    KaKaLibUtils.openApp(KakaLibProductResultActivity.this, getString(KakaLibResourceUtil.getStringIdByName(KakaLibProductResultActivity.this, "kakalib_kaka_package_name", com.taobao.auction.camera.R.xml.account_preferences)));
                } else {
                    // Only the download path is reported to UserTrackHelper as a button click.
                    UserTrackHelper.onButtonClick("huoyansdk_barcode_tb_down");
                    KaKaLibUtils.openHuoyanDownloadPage(KakaLibProductResultActivity.this);
                }
            }
        });

		// super.onResume runs after the button setup, so the base class's resume report comes
		// last.
		super.onResume();
	}

	private void checkHuoyanPRMsg() {
	}

	@Override
	protected void onDestroy() {
		KakaLibLog.Logi(TAG, "------onDestroy");
		super.onDestroy();
		// mImageBinder is still null when onCreate finished early because the intent carried no
		// result.
		if (getmImageBinder() != null) {
			getmImageBinder().destroy();
		}
	}

	private void showProductMessageFragment(TBBarcodeResult result) {
		if (result != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			Product4TaobaoDialogFragment productMsgFragment = Product4TaobaoDialogFragment.newInstance(result);
			productMsgFragment.setImageBinder(getmImageBinder());
			// A click starts a search with the result's keyword. If no activity can handle it, the
			// ActivityNotFoundException is caught and its stack trace printed, and the screen
			// stays as it is.
			productMsgFragment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserTrackHelper.onButtonClick("huoyansdk_barcode_tb_search");
                    try {
                        KakaLibCallTaoBaoClientUtil.goTaobaoClientSearchListActivity(KakaLibProductResultActivity.this, result.getKeyword());
                    } catch (ActivityNotFoundException e1) {
                        e1.printStackTrace();
                    }
                }
            });
			// The fragment goes into the containerOfProductMsg view, whose id is looked up by
			// name, tagged with KEY_OF_PRODUCT.
			ft.add(KakaLibResourceUtil.getIdByName(this, "containerOfProductMsg", R.id.containerOfProductMsg), productMsgFragment, KEY_OF_PRODUCT);
			ft.commit();
		}
	}
}
