/*
 * Runs a camera code-scanning screen. It opens the camera on a background thread once the preview
 * surface exists, then asks for single preview frames and hands them to the scan controller. The
 * user can also pick a gallery image, which is shown over the preview and decoded through the same
 * controller. onResume builds a CameraManager and either opens the camera at once or adds a
 * SurfaceView whose callback opens it, and onPause closes it. A seek bar and a touch listener on
 * the preview share zoom through one change listener. The inScanning flag gates frame requests and
 * the scan overlay.
 */
package com.taobao.auction.qrcode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibPreviewController;
import com.cyrarex.kakalib.camera.CameraManager;
import com.cyrarex.kakalib.util.ImageTool;
import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.ToastUtil;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibCameraDialogHelper;
import com.cyrarex.kakalib.views.CameraLocateView;
import com.cyrarex.kakalib.views.KakaLibBarCodeScanView;

import java.io.File;
import java.io.IOException;

@SuppressWarnings({ "unused" })
public class CaptureCodeFragment extends Fragment implements
		KakaLibPreviewController {

	// Request code for the gallery picker; onActivityResult matches on it to decode the returned
	// image.
	protected static final int REQUEST_CODE_GET_ALBUM = 1;
	ChangeCameraFacingCallback changeCameraFacingCallback;
	KakaLibBarCodeScanView barCodeScanView;
	
	SurfaceView previewView;
	ViewGroup rootView;
	KakaLibCameraDialogHelper viewHelper;
	// Set by surfaceHolderCallback while the preview surface is alive, so resumed() can open the
	// camera at once instead of waiting for a new surface.
	boolean hasSurface;
	View seekbarComponent;
	SeekBar zoomSeekBar;
	protected boolean frontPrecedence;
	CameraManager cameraManager;
	// While false, requestOneFramePreviewCallback asks for no frames and
	// setInnerScanViewVisibility keeps the scan view hidden.
	boolean inScanning;
	// Non-null while the picked album image is shown over the preview; onResume skips the
	// open-camera dialog in that state.
	View albumResultUI;
	
	private boolean isResume;
	private SoundPool mSoundPool;
	private CameraLocateView imageViewLock;
	private ImageButton buttonHistorySwapCodelist,buttonQRDecodeGetPhotoFromAlbum,buttonBack;
	
	// Static, so it is shared by every instance in the process and the SDK global init runs only
	// on the first onCreate.
	private static boolean hasSdkGlobalInit = false;

	private static final String TAG = "CaptureCodeFragment";

	public boolean isInScanning() {
		return inScanning;
	}

	public void setInScanning(boolean inScanning) {
		this.inScanning = inScanning;
	}

	private KakaLibScanController scanController;

	public void setScanController(KakaLibScanController scanController) {
		this.scanController = scanController;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!hasSdkGlobalInit){
			KaKaLibConfig.sdkGlobalInit(getActivity());
			hasSdkGlobalInit = true;
		}
		// The scan controller must already be set through setScanController, because the helper
		// receives whatever value the field holds at this point.
		viewHelper = new KakaLibCameraDialogHelper(scanController);
		initSoundPool();
		// useFrontCamera default
		frontPrecedence = KaKaLibConfig.useFrontCameraDefault;

		setInScanning(true);
		// Makes the zoom bar flash once after the first successful camera start; onPause clears
		// it, so later resumes skip the flash.
		needShowZoomAtFirst = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
				rootView = (ViewGroup) inflater.inflate(
				KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_capture_fragment", R.layout.kakalib_capture_fragment),
				container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// no state is saved
	}

	@Override
	public void onResume() {
		super.onResume();
		isResume = true;
		if (albumResultUI == null ) {
			// The camera dialog stays up until the background open in initCameraAndStartPreview
			// succeeds and dismisses it.
			KakaLibCameraDialogHelper.showOpenCameraDialog(getFragmentManager());
		}
		resumed();
		// hide lock Anim
		setInnerScanViewVisibility(View.INVISIBLE);
	}

	private void resumed() {
		// A new manager on each resume, because paused() closed the driver of the previous one.
		cameraManager = new CameraManager(getActivity().getApplicationContext());

		if (hasSurface)
			initCameraAndStartPreview(frontPrecedence);
		else {
			// A fresh SurfaceView is put in at index 0, behind the other children of the layout,
			// and the camera opens only once its surfaceCreated callback fires.
			addSurfaceView();
			SurfaceHolder surfaceHolder = previewView.getHolder();
			surfaceHolder.addCallback(surfaceHolderCallback);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		}
	}

	private void addSurfaceView() {
		ViewGroup contentView = rootView;
		if (previewView != null) {
			contentView.removeView(previewView);
		}
		previewView = new SurfaceView(getActivity());
		previewView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		contentView.addView(previewView, 0);

	}

	@SuppressLint("HandlerLeak")
	Handler seekBarHandeler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_SEEKBAR_SHOW:
				if (seekbarComponent != null) {
					// A show request is ignored when zoom is turned off, while a hide request
					// always goes through.
					if (needZoom) {
						seekbarComponent.setVisibility(View.VISIBLE);
					}
				}
				break;

			case WHAT_SEEKBAR_HIDE:
				if (seekbarComponent != null) {
					seekbarComponent.setVisibility(View.INVISIBLE);
				}
				break;

			default:
				break;
			}
		}
	};
	private static final int WHAT_SEEKBAR_SHOW = 0, WHAT_SEEKBAR_HIDE = 1;
	private static final int ZOOMBAR_HIDE_DELY = 2000;

	@Override
	public void onPause() {
		isResume = false;
		dismissScanViewAnim();
		paused();
		super.onPause();
		// A pending show is dropped and a hide is sent at once, so the bar is not left visible for
		// the next resume.
		seekBarHandeler.removeMessages(WHAT_SEEKBAR_SHOW);
		seekBarHandeler.sendEmptyMessage(WHAT_SEEKBAR_HIDE);
		needShowZoomAtFirst=false;
	}

	private void paused() {
			if (KaKaLibConfig.needInitAnim) {
				KakaLibCameraDialogHelper.showOpenCameraDialog(getFragmentManager());
			}
		// The camera is released on every pause, so the next onResume must open it again.
		closeCameraDriver();

		if (!hasSurface) {
			SurfaceHolder surfaceHolder = previewView.getHolder();
			surfaceHolder.removeCallback(surfaceHolderCallback);

			hasSurface = false;
		}
	}

	@Override
	public void onStop() {
		KakaLibCameraDialogHelper.dismissOpenCameraDialogWithOutAnim(getFragmentManager());
		super.onStop();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Result code 2 carries a history entry whose "url" extra is decoded directly, whatever
		// the request code is.
		if (resultCode == 2) {
			Bundle extras = intent.getExtras();
			String scanHistoryResultText = extras.getString("url");
			scanController.performDecodeDecode(scanHistoryResultText);
		}
		switch (requestCode) {
		case REQUEST_CODE_GET_ALBUM:
			if (resultCode == Activity.RESULT_OK) {
				Log.i(TAG, "QRDialogFragment");
				// The image is shown and decoded only for RESULT_OK with a non-empty path. Any
				// other outcome falls through and turns scanning back on.
				String imagePath = getImagePathFromActivityResultIntent(intent);
				if (!TextUtils.isEmpty(imagePath)) {
					addUI4AlbumResult(imagePath);
					scanController.performDecodeDecode(imagePath);
					break;
				}
			}
			setInScanning(true);
			break;

		default:
			break;
		}
	}

	// Decodes a thumbnail of the picked image off the UI thread, bounded by 1.3 times the screen
	// size. It then lays the result view over the root view on the UI thread.
	private void addUI4AlbumResult(final String imagePath) {
		// 将屏幕分辨率放大 1.3倍
		if (rootView != null) {
			albumResultUI = getActivity()
					.getLayoutInflater()
					.inflate(
							KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_layout_result_of_album", R.layout.kakalib_layout_result_of_album),
							null);
			final ImageView view = (ImageView) albumResultUI
					.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "kakalibImageViewPhotoFromAlbum", R.id.kakalibImageViewPhotoFromAlbum));
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Point screenSize = KaKaLibUtils.getScreenSize(getActivity());
					final Bitmap bitmap = ImageTool.createThumbnail(new File(
							imagePath), (int) (screenSize.x * 1.3), (int) (screenSize.y * 1.3), true);
					// The fragment may have been detached while the thumbnail was decoding, so the
					// UI update is skipped when there is no activity.
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								if (bitmap != null) {
									LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
											.getLayoutParams();
									// Narrow images get half the screen width and others get all
									// of it. On a 1080 px screen a 300 px bitmap gives 900 < 1080,
									// so 540; a 400 px bitmap gives 1200, so 1080.
									layoutParams.width = bitmap.getWidth() * 3 < screenSize.x ? screenSize.x / 2
											: screenSize.x;
									view.setLayoutParams(layoutParams);
									view.setImageBitmap(bitmap);
									albumResultUI.setLayoutParams(rootView
											.getLayoutParams());
									// The view is removed before it is added, so a repeated pick
									// never adds the overlay twice.
									rootView.removeView(albumResultUI);
									rootView.addView(albumResultUI);
								}

								  }
								});
						}
					}
				}).start();

		}
	}

	private void initViews(View v) {
		initHeaders(v);
		barCodeScanView = (KakaLibBarCodeScanView) v
				.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "barCodeScanView", R.id.barCodeScanView));
		imageViewLock = (CameraLocateView) v
				.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "imageViewLock", R.id.imageViewLock));
		// The lock view gets the scan box view, which it uses when it draws the lock rectangles
		// set by lockTargetArea.
		imageViewLock.setBoxView(barCodeScanView);

		seekbarComponent = v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "seekbarComponent", R.id.seekbarComponent));
		zoomSeekBar = (SeekBar) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "kakalib_seekbar", R.id.kakalib_seekbar));

		// The bar stays disabled until setInitZoom finds a camera that supports zoom with a
		// maximum above 1.
		zoomSeekBar.setEnabled(false);
		zoomSeekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					seekBarHandeler.removeMessages(WHAT_SEEKBAR_HIDE);
					seekBarHandeler.sendEmptyMessage(WHAT_SEEKBAR_SHOW);
					break;
				case MotionEvent.ACTION_UP:
					seekBarHandeler.sendEmptyMessageDelayed(WHAT_SEEKBAR_HIDE,
							ZOOMBAR_HIDE_DELY);
					break;

				default:
					break;
				}
				// Returning false lets the SeekBar still handle the touch itself. This listener
				// only keeps the bar visible while it is touched and hides it two seconds after
				// release.
				return false;
			}
		});
		zoomSeekBar.setOnSeekBarChangeListener(onZoomSeekBarChangeListener);
	}

	private void initHeaders(View v){
		buttonQRDecodeGetPhotoFromAlbum = (ImageButton) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "kakalib_button_nav_right_album", R.id.kakalib_button_nav_right_album));  
		buttonQRDecodeGetPhotoFromAlbum.setOnClickListener(buttonClickListener);
		
		buttonHistorySwapCodelist=(ImageButton) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "kakalib_button_nav_right_history", R.id.kakalib_button_nav_right_history));  
		buttonHistorySwapCodelist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(getActivity()!=null){
					getActivity().finish();
				}
				Intent haha=new Intent("MyScanSwapHistoryActivityDefaultCacali");
				// Uses request code 1, the same value as REQUEST_CODE_GET_ALBUM.
				startActivityForResult(haha, 1);
			}
		});
		
		buttonBack = (ImageButton) v.findViewById(KakaLibResourceUtil
			.getIdByName(getActivity(), "kakalib_button_nav_left", R.id.kakalib_button_nav_left));
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
	}
	/*
	 * 从相册选取图片进行解码
	 */
	public void decodeQRFromAlbum() {
		// Scanning stops first, so no frames are requested or decoded while the picker covers the
		// screen.
		stopCameraFrame();

		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		try {
			startActivityForResult(intent, REQUEST_CODE_GET_ALBUM);
		} catch (Exception e) {
			ToastUtil.toastLongMsg(getActivity(), "获取图片失败");
			// If the picker cannot be started, scanning resumes so the screen does not stay idle.
			restartPreviewModeAndRequestOneFrame();
		}
	}
	
	public interface ChangeCameraFacingCallback{
		public void onNewCameraOpened(boolean success); 
		public void onOldCameraClosed(boolean success);
	}

	// Opens the camera and starts preview on a worker thread, then reports the outcome through
	// startNewCameraFinish on the UI thread. The isResume check keeps a late surface callback from
	// opening the camera after a pause.
	final void initCameraAndStartPreview(final boolean frontCamera) {
		if (isResume) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					boolean success = true;
					try {
						// initCamera throws IllegalStateException for a missing holder, and the
						// RuntimeException branch below catches it.
						initCamera(previewView.getHolder(), frontCamera);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						success = false;
					} catch (RuntimeException e) {
						e.printStackTrace();
						success = false;
					} catch (IOException e) {
						e.printStackTrace();
						success = false;
					}
					if (success){
						viewHelper.dismissOpenCameraDialog(getActivity());
						success = invokeCameraPreviewMethod();
						if(success){
							if(inScanning){
								// A frame is requested only when scanning is wanted, for example
								// not while an album image is being decoded.
								restartPreviewModeAndRequestOneFrame();
							}
						}
					}
					else
						viewHelper.showOpenCameraErrorDialog(
								getActivity());
					startNewCameraFinish(success);
				}
			}).start();
		}
	}

	// Runs on the UI thread. On success it shows the scan view, sets up zoom and, on the first
	// start only, flashes the zoom bar for two seconds. On failure it disables the bar. The facing
	// callback, if set, gets the outcome too.
	final void startNewCameraFinish(final boolean successed) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (successed) {
					setInnerScanViewVisibility(View.VISIBLE);
					setInitZoom();
					if (needShowZoomAtFirst) {
						seekBarHandeler.removeMessages(WHAT_SEEKBAR_HIDE);
						seekBarHandeler.removeMessages(WHAT_SEEKBAR_SHOW);
						seekBarHandeler.sendEmptyMessage(WHAT_SEEKBAR_SHOW);
						seekBarHandeler.sendEmptyMessageDelayed(
								WHAT_SEEKBAR_HIDE, ZOOMBAR_HIDE_DELY);
					}
				} else {
					zoomSeekBar.setEnabled(false);
				}
			}

		});
		if (getChangeCameraFacingCallback() != null && getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					getChangeCameraFacingCallback()
							.onNewCameraOpened(successed);
				}
			});
		}
	}

	boolean needZoom = true;

	boolean needShowZoomAtFirst;
	int unitOfZoom;
	int maxZoom;
	// Upper limit on seek bar steps. setInitZoom lowers it to the camera maximum when that is
	// smaller, and the lower value stays for later calls.
	int maxZoomCount = 7;

	// Maps the camera's zoom range onto at most maxZoomCount seek bar steps. For a maximum of 30:
	// unitOfZoom is 30 / 7 = 4, the bar max is 7 and the start step is 7 * 2 / 5 = 2. For a
	// maximum of 5 the steps become 5, unitOfZoom is 1 and the start step is 2.
	public void setInitZoom() {
		try {
			if (cameraManager == null)
				return;
			Camera camera = cameraManager.getCamera();
			if (camera == null)
				return;
			if (!camera.getParameters().isZoomSupported())
				return;
			if (zoomSeekBar != null) {
				int tempMaxZoom = camera.getParameters().getMaxZoom();
				if (tempMaxZoom > 1) {
					zoomSeekBar.setProgress(camera.getParameters().getZoom());
					zoomSeekBar.setEnabled(true);
					maxZoom = tempMaxZoom;
					if (maxZoom < maxZoomCount) {
						maxZoomCount = maxZoom;
					}
					unitOfZoom = maxZoom / maxZoomCount;
					zoomSeekBar.setMax(maxZoomCount);
					zoomSeekBar.setProgress(maxZoomCount * 2 / 5);
					cameraManager.changeZoom(maxZoomCount * 2 / 5);
					// Pinch and drag zoom are attached to the preview only after a usable zoom
					// range is known.
					previewView.setOnTouchListener(new ZoomTouchListener(this));
				}
			}
		} catch (Exception e) {
			// Any failure while reading parameters turns zoom off and drops the first-start flash.
			if (zoomSeekBar != null) {
				zoomSeekBar.setEnabled(false);
			}
			needShowZoomAtFirst = false;
		}

	}

	private void closeOldCameraFinish(final boolean successed) {
		if (changeCameraFacingCallback != null && getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					changeCameraFacingCallback.onOldCameraClosed(successed);
				}
			});
		}
	}

	// Turns touches on the preview into seek bar changes, which onZoomSeekBarChangeListener then
	// applies to the camera. mode counts the fingers down: a first finger sets 1, each extra
	// finger adds 1, each lifted extra finger subtracts 1, and the last lift resets it to 0.
	public static class ZoomTouchListener implements View.OnTouchListener {
		private int mode;
		float oldDist, oldY;

		float textSize;

		int unint;
		final CaptureCodeFragment fragment;

		public ZoomTouchListener(CaptureCodeFragment fragment) {
			this.fragment = fragment;
			mode = 0;
			textSize = 0f;
			unint = 50;
		}

		public boolean onTouch(View v, MotionEvent event) {
			if (!fragment.needZoom)
				return false;
			if (fragment.cameraManager == null)
				return false;
			if(fragment.zoomSeekBar == null || !fragment.zoomSeekBar.isEnabled())
				return false;
			float newDist;
			// Pixels of single-finger vertical drag per zoom step. A 700 px bar with 7 steps gives
			// 700 / 7 * 3 / 5 = 60.
			int currentOffset = fragment.zoomSeekBar.getMeasuredHeight()
					/ fragment.maxZoomCount * 3 / 5;

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				fragment.seekBarHandeler.sendEmptyMessageDelayed(WHAT_SEEKBAR_HIDE,
						ZOOMBAR_HIDE_DELY);
				mode = 0;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				mode -= 1;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(event);
				mode += 1;
				break;
			case MotionEvent.ACTION_MOVE:
				// With two or more fingers, a change in finger spacing of more than unint pixels
				// moves the bar by the change divided by unint. With unint 154, a spread that
				// grows by 310 px adds 2 steps.
				if (mode >= 2) {
					newDist = spacing(event);
					if (newDist > oldDist + unint) {
						zoom((newDist - oldDist) / unint);
						oldDist = newDist;
					}
					// Checked against oldDist as it stands at this point, which the growing branch
					// may already have updated. Only a shrink of more than unint zooms out here.
					if (newDist >= oldDist - unint) {
						break;
					}
					zoom((newDist - oldDist) / unint);
					oldDist = newDist;
					break;
				}
				float y = event.getY();
				if (Math.abs(y - oldY) <= currentOffset) {
					break;
				}
				// The sign is flipped so that dragging upward zooms in. A 130 px upward drag with
				// an offset of 60 adds 2 steps.
				zoom((0 - (y - oldY)) / currentOffset);
				oldY = y;
				break;
			case MotionEvent.ACTION_DOWN:
				oldY = event.getY();
				fragment.seekBarHandeler.removeMessages(WHAT_SEEKBAR_HIDE);
				fragment.seekBarHandeler.sendEmptyMessage(WHAT_SEEKBAR_SHOW);
				Point screenSize = KaKaLibUtils
						.getScreenSize(fragment.getActivity());
				// The pinch threshold is a seventh of the screen width, for example 154 px on a
				// 1080 px screen.
				unint = screenSize.x / 7;
				mode = 1;
				break;
			default:
				break;

			}
			// Returns true, so the preview consumes every touch while zoom is available.
			return true;
		}

		private void zoom(float change) {
			// The int cast truncates after the fractional change is added to the current step. The
			// result is then clamped to 0 through the bar max.
			int progressChange = (int) (change + fragment.zoomSeekBar
					.getProgress());
			if (progressChange < 0)
				progressChange = 0;
			if (progressChange > fragment.zoomSeekBar.getMax())
				progressChange = fragment.zoomSeekBar.getMax();
			fragment.zoomSeekBar.setProgress(progressChange);
		}

		private float spacing(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}
	}

	private SeekBar.OnSeekBarChangeListener onZoomSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			seekBarHandeler.sendEmptyMessageDelayed(WHAT_SEEKBAR_HIDE,
					ZOOMBAR_HIDE_DELY);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			seekBarHandeler.removeMessages(WHAT_SEEKBAR_HIDE);
			seekBarHandeler.sendEmptyMessage(WHAT_SEEKBAR_SHOW);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (seekBar.isEnabled()) {
				// A step is multiplied by unitOfZoom, but the top step snaps to the camera maximum
				// so rounding never stops zoom short. With a maximum of 30 and a unit of 4, step 6
				// gives 24 and step 7 gives 30.
				if (progress * unitOfZoom < maxZoom - unitOfZoom) {
					cameraManager.changeZoom(unitOfZoom * progress);
				} else {
					cameraManager.changeZoom(maxZoom);
				}
			}
		}
	};

	private SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
		public void surfaceCreated(SurfaceHolder surfaceHolder) {
			if (!hasSurface) {
				hasSurface = true;
			}
			// A new surface always triggers a camera open, though the open only happens while the
			// fragment is resumed.
			initCameraAndStartPreview(frontPrecedence);
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			hasSurface = false;
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

	};

	public ChangeCameraFacingCallback getChangeCameraFacingCallback() {
		return changeCameraFacingCallback;
	}

	final void initCamera(SurfaceHolder surfaceHolder, boolean frontCamera)
			throws IOException {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}

		if (cameraManager == null) {
			cameraManager = new CameraManager(getActivity());
		}

		// Opening is skipped if the driver is already open or the fragment has been paused
		// meanwhile.
		if (!cameraManager.isOpen() && isResume)
			cameraManager.openDriver(surfaceHolder, frontCamera);
	}

	private void closeCameraDriver() {
		if (cameraManager != null) {
			cameraManager.stopPreview();
			cameraManager.closeDriver();
		}
	}

	// Re-binds the current surface, then asks the camera for one preview frame delivered to the
	// scan controller. Each further frame needs another call. Returns false when scanning is off,
	// there is no manager, or the request throws.
	private boolean requestOneFramePreviewCallback() {
		if (cameraManager != null && inScanning) {
			try {
				cameraManager.updatePreviewDisplayHolder(previewView
						.getHolder());
				cameraManager.requestPreviewFrame(scanController);

				if (barCodeScanView != null) {
					if (barCodeScanView.getVisibility() != View.VISIBLE) {
						startScanViewAnim();
					}
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	private void stopReceptFramePreviewCallback() {
		setInScanning(false);
		dismissScanViewAnim();
	}
	
	private void dismissScanViewAnim() {
		if(getActivity() != null){
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setInnerScanViewVisibility(View.INVISIBLE);
				}
			});
		}
	}

	// Creates a pool of up to 10 streams on the system audio stream and loads the scan sound. Any
	// failure leaves the pool null, which silences playSound.
	private void initSoundPool() {
		try {
			mSoundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
			mSoundPool.load(getActivity(),
					KakaLibResourceUtil.getRawIdByName(getActivity(), "kakalib_scan", R.raw.kakalib_scan), 1);
		} catch (Exception e) {
			mSoundPool = null;
		}
	}

	private void playSound() {
		if (mSoundPool != null) {
			// Plays sample id 1 at full left and right volume, with no loop and at normal rate.
			mSoundPool.play(1, 1, 1, 0, 0, 1);
		}
	}

	private boolean needShowScanView = true;

	public void lockTargetArea(DecodeResult result) {
		// Results with zero width or height draw no lock box.
		if (needShowScanView && result.width != 0 && result.height != 0) {
			// The decode region becomes a rectangle: x 100, y 50, width and height 200 give left
			// 100, top 50, right 300, bottom 250. The preview size lets the lock view scale it
			// from camera to view coordinates.
			Rect rect = new Rect();
			rect.left = result.x;
			rect.right = result.x + result.width;
			rect.top = result.y;
			rect.bottom = result.y + result.height;
			imageViewLock.setCameraResolution(cameraManager
					.getCameraPreviewSize());
			imageViewLock.setRects(rect);
		}
	}

	private String getImagePathFromActivityResultIntent(Intent data) {
		if (data != null) {
			String path = null;

			Uri originalUri = null;
			try {
				if (data.getData() == null) {
					return null;
				}
				originalUri = data.getData(); // 图片Uri
				// A file URI already holds the path. Other URIs are resolved through the
				// MediaStore DATA column of the first row.
				if ("file".equals(originalUri.getScheme())) {
					path = originalUri.getPath();
				} else {
					String[] proj = {
							MediaStore.Images.Media.DATA
					};

					Cursor cursor = getActivity().managedQuery(originalUri, proj,null, null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();

					path = cursor.getString(column_index);
				}

				// A path is returned only if the file exists. On an exception, the path found so
				// far is returned, which may be null.
				File file = new File(path);
				if (file != null && file.exists()) {
					KakaLibLog.Logi("ScanFragment",
							"pick image file exists:" + file.exists());
					return file.getAbsolutePath();
				}
				return null;
			} catch (Exception e) {
				return path;
			}
		}
		return null;
	}

	/**
	 * 开始摄像头预览
	 *
	 * @return 是否成功启动预览
	 */
	public boolean invokeCameraPreviewMethod() {
		// Preview is started only on an open camera. Any exception from the start is turned into
		// false.
		if (cameraManager != null && cameraManager.isOpen()) {
			try {
				cameraManager.startPreviewRetry();
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * restart the preview mode, the next step is
	 * {@link #requestOneFramePreviewCallback}
	 */
	public boolean restartPreviewMode() {
		setInScanning(true);
		return true;
	}

	/**
	 * Restart the scan mode, after take a photo, need to restart the flow
	 */
	public boolean restartPreviewModeAndRequestOneFrame() {
		// The album overlay is removed on the UI thread, since this may be called from a worker
		// thread.
		if (albumResultUI != null && rootView != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					rootView.removeView(albumResultUI);
					albumResultUI = null;
				}
			});
		}
		// Scanning is switched on even when the camera is closed, but a frame is requested only
		// from an open camera.
		if (restartPreviewMode() && cameraManager != null && cameraManager.isOpen()) {
			startScanViewAnim();
			return requestOneFramePreviewCallback();
		}
		return false;
	}
	
	private void startScanViewAnim() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setInnerScanViewVisibility(View.VISIBLE);
				barCodeScanView.requestLayout();
			}
		});
	}

	/**
	 * 再向相机请求一帧预览数据。注意：调用{@link
	 * #requestOneFramePreviewCallback()}有可能会失败，因为相机可能在重新启动的过程中
	 */
	public boolean requestCameraFrame() {
		// Ignores whether the request went through and always returns false.
		requestOneFramePreviewCallback();
		return false;
	}

	/**
	 * stop receiving camera preview
	 */
	public boolean stopCameraFrame() {
		stopReceptFramePreviewCallback();
		return false;
	}

	/**
	 * after get the scan result (include the code type, the scan result msg,
	 * the bond of the code area). this interface will use to lock the target,
	 * while scan successed.
	 *
	 * @param decodeResult
	 */
	public boolean playLockAnim(DecodeResult decodeResult) {
		lockTargetArea(decodeResult);
		return false;
	}

	/**
	 * after get the scan result, play a sound for user
	 */
	public boolean playScanSuccessSound() {
		playSound();
		return false;
	}

	/**
	 * get the preview size when camera is opened.
	 *
	 * @return the preview size (or null for failed)
	 */
	public Point getPreviewSize() {
		// Null before a manager exists, otherwise whatever the manager reports.
		return cameraManager == null ? null : cameraManager.getCameraPreviewSize();
	}


	// The requested visibility is applied only when the scan view is allowed and scanning is on.
	// Otherwise the view is forced invisible. Returns whether the view exists.
	final boolean setInnerScanViewVisibility(int viewVisibility) {
		if (barCodeScanView != null) {
			if(needShowScanView && inScanning){
				barCodeScanView.setVisibility(viewVisibility);
			}else{
				barCodeScanView.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		return false;
	}
	
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Each click on the album button leads to the gallery picker.
			decodeQRFromAlbum();
		}
	};
}
