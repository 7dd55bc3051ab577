/*
 * Runs the barcode scanning screen. onCreate keeps the screen on, loads the capture layout, shows
 * the open-camera dialog and posts a delayed message to its handler. The handler then builds the
 * scanning fragment and its controller and adds the fragment to the layout. The fragment tag ties
 * this to onRestart, which repeats the dialog and delayed message when no fragment with that tag
 * exists.
 */
package com.cyrarex.kakalib;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.appcompat.R;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.Toast;

import com.cyrarex.kakalib.business.decodeflow.KakaLibAbsDecodeFlow;
import com.cyrarex.kakalib.business.decodeflow.KakaLibDecodeFlowBuilder;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibDecodeResultProcesserBuilder;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibCameraDialogHelper;

public class CaptureBarcodeActivity extends BaseFragmentActivity {

	private static final String TAG = "CaptureBarcodeActivity";
	private static final int WHAT_SHOW_OPEN_CAMERA = 1;
	private static final int WHAT_SHOW_START_SCAN_PAGE = 2;

	/**
	 * Created without a Looper argument while the activity is built on the main thread, so
	 * handleMessage and its fragment transaction run on the UI thread. Only
	 * WHAT_SHOW_START_SCAN_PAGE is handled; other message codes do nothing.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
            if (msg.what == WHAT_SHOW_START_SCAN_PAGE) {
                // Each message builds a new fragment and controller. The same live flow object,
                // which uses the product result processor, is both registered as a result
                // processor and set as the current preview flow. A separate album flow handles QR
                // codes picked from the gallery.
                CaptureCodeFragment captureCodeFragment = new CaptureCodeFragment();
                KakaLibScanController scanController = new KakaLibScanController(captureCodeFragment,
                        CaptureBarcodeActivity.this);
                //设置默认实时扫描的解码流程和结果处理器
                KakaLibAbsDecodeFlow previewDecoeFlow = KakaLibDecodeFlowBuilder.buildDecodeQRAndBarCodeFlow(scanController,
                        KakaLibDecodeResultProcesserBuilder.builderTaobaoProductProcesser(scanController, CaptureBarcodeActivity.this));
                //3.注册结果处理器
                scanController.registerDecodeResultProcesser(previewDecoeFlow);
                //4.设置当前的解码流程
                scanController.setCurrentPreviewDecodeFlow(previewDecoeFlow);
                //5.设置二维码相册解码流程和结果处理器
                scanController.setmAlbumDecodeFlow(KakaLibDecodeFlowBuilder.buildQRCodeFromAlbumDecodeFlow(scanController, KakaLibDecodeResultProcesserBuilder
                        .builderQrFromAlbumRawProcesser(scanController, CaptureBarcodeActivity.this)));

                //添加相机预览页面
                captureCodeFragment.setScanController(scanController);
                // The tag "scanFragment" is what onRestart looks up to decide whether the scan
                // page still has to be built. commit() is asynchronous, so the fragment attaches
                // on a later pass of the main loop.
                getSupportFragmentManager().beginTransaction().add(
                        KakaLibResourceUtil.getIdByName(CaptureBarcodeActivity.this, "container", R.bool.abc_allow_stacked_button_bar),
                        captureCodeFragment, "scanFragment").commit();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		KakaLibLog.Logd("time", "@_@火眼MainActivity create "+System.currentTimeMillis());
		super.onCreate(savedInstanceState);
        // On API level 7 or lower the user gets a toast and the activity finishes without loading
        // the layout or posting the scan-page message.
        if(android.os.Build.VERSION.SDK_INT <= 7) {
            Toast.makeText(getApplicationContext(),"对不起！您的手机系统版本过低，扫描功能不可用！",Toast.LENGTH_LONG).show();
            finish();
        }else {
            // FLAG_KEEP_SCREEN_ON keeps the display awake while this window is visible, so it does
            // not sleep during scanning.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(KakaLibResourceUtil.getLayoutIdByName(this, "kakalib_activity_capture", 2130903040));
            KakaLibLog.Logd("time", "@_@火眼MainActivity start showDialog "+System.currentTimeMillis());
            KakaLibCameraDialogHelper.showOpenCameraDialog(getSupportFragmentManager());
            // Sending the message with a 100 ms delay, rather than building the fragment inline,
            // means the dialog is requested before the camera fragment exists.
            mHandler.sendEmptyMessageDelayed(WHAT_SHOW_START_SCAN_PAGE, 100);
            KakaLibLog.Logd("time", "@_@火眼MainActivity create end "+System.currentTimeMillis());
        }
    }
	
	@Override
	protected void onRestart() {
		super.onRestart();
		KakaLibLog.Logi(TAG, "@_@ Activity onReStart");
		Fragment scanFragment = getSupportFragmentManager().findFragmentByTag(
				"scanFragment");
		// A missing fragment means the delayed message never ran, for example because onStop
		// removed it first. The same dialog and 100 ms message are then issued again.
		if (scanFragment == null) {
			KakaLibCameraDialogHelper.showOpenCameraDialog(getSupportFragmentManager());
			mHandler.sendEmptyMessageDelayed(WHAT_SHOW_START_SCAN_PAGE, 100);
		}
	}

    @Override
	protected void onStart() {
		super.onStart();
		KakaLibLog.Logi(TAG, "@_@ Activity onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		KakaLibLog.Logi(TAG, "@_@ Activity Resume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		KakaLibLog.Logi(TAG, "@_@Activity onPause");
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
	protected void onStop() {
		super.onStop();
		// Removing pending messages stops a delayed scan-page message from adding the fragment
		// while the activity is stopped.
		mHandler.removeMessages(WHAT_SHOW_OPEN_CAMERA);
		mHandler.removeMessages(WHAT_SHOW_START_SCAN_PAGE);
		KakaLibLog.Logi(TAG, "@_@onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		KakaLibLog.Logi(TAG, "@_@onDestroy");
	}
	
	/**
	 * Returns true without inflating any menu resource, so this activity adds no menu items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
