/*
 * Runs a barcode/QR scanning screen inside a support Fragment. It hosts a camera preview surface,
 * a scan-frame overlay, a lock indicator and a zoom seek bar, and it can also decode an image
 * picked from the gallery. It acts as the KakaLibPreviewController that a KakaLibScanController
 * drives: the camera is opened on a background thread once the surface exists and the fragment is
 * resumed, and frames are requested only while the inScanning flag is set. Lifecycle order
 * matters: onResume creates a new CameraManager and either opens the camera or waits for
 * surfaceCreated, and onPause clears isResume before closing the driver. UI updates coming from
 * worker threads are always posted back through runOnUiThread or the seek bar Handler.
 */
package com.taobao.qr.fragment;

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
import android.provider.MediaStore.MediaColumns;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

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
import com.taobao.qr.R;
import com.taobao.qr.util.KakaLibCameraDialogHelper;
import com.taobao.qr.view.CameraLocateView;
import com.taobao.qr.view.KakaLibBarCodeScanView;

import java.io.File;
import java.io.IOException;

/**
 * The preview controller methods below mostly return a fixed false and do their work as side
 * effects, so callers cannot read success from those return values.
 */
public class CaptureCodeFragment extends Fragment implements
        KakaLibPreviewController {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setScanController must run before this, because the dialog helper receives whatever
        // scanController holds at this moment.
        super.onCreate(savedInstanceState);
        // The flag is static, so the SDK global init runs once per process however many instances
        // of this fragment are created.
        if (!hasSdkGlobalInit) {
            KaKaLibConfig.sdkGlobalInit(getActivity());
            hasSdkGlobalInit = true;
        }
        viewHelper = new KakaLibCameraDialogHelper(scanController);
        initSoundPool();
        // The facing chosen here is reused by every later camera open, both from onResume and from
        // surfaceCreated.
        frontPrecedence = KaKaLibConfig.useFrontCameraDefault;
        setInScanning(true);
        // The zoom bar is shown briefly after the first successful camera open; onPause clears
        // this so later resumes skip that.
        needShowZoomAtFirst = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater
                .inflate(
                        KakaLibResourceUtil.getLayoutIdByName(getActivity(),
                                "qr_kakalib_capture_fragment",
                                R.layout.qr_kakalib_capture_fragment),
                        container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Nothing is written to outState here, so this fragment carries no state across recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        // While an album thumbnail overlay is on screen (albumResultUI set), the opening-camera
        // dialog is not shown over it.
        if (albumResultUI == null) {
            KakaLibCameraDialogHelper.showOpenCameraDialog(getFragmentManager());
        }
        resumed();
        // The scan frame stays hidden until startNewCameraFinish makes it visible after a
        // successful camera open.
        setInnerScanViewVisibility(View.INVISIBLE);
    }
    
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; decides whether resume can open the
     * camera at once or must wait for a new surface.
     */
    boolean hasSurface;

    /**
     * Builds a fresh CameraManager on each resume, which replaces the one whose driver was closed
     * in paused().
     */
    private void resumed() {
        cameraManager = new CameraManager(getActivity().getApplicationContext());
        // If the surface survived the pause, no callback will fire again, so the camera is opened
        // directly.
        if (hasSurface) {
            initCameraAndStartPreview(frontPrecedence);
        } else {
            // Otherwise a new SurfaceView is added and the camera is opened later from
            // surfaceHolderCallback.surfaceCreated.
            addSurfaceView();
            SurfaceHolder surfaceHolder = previewView.getHolder();
            surfaceHolder.addCallback(surfaceHolderCallback);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Replaces any previous preview view so only one SurfaceView is ever in rootView.
     */
    private void addSurfaceView() {
        ViewGroup parent = rootView;
        if (previewView != null) {
            parent.removeView(previewView);
        }
        previewView = new SurfaceView(getActivity());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        previewView.setLayoutParams(params);
        // Index 0 puts the preview beneath the scan frame, buttons and zoom bar already in the
        // inflated layout.
        parent.addView(previewView, 0);
    }

    @Override
    public void onPause() {
        // Cleared first so an init thread still running sees isResume false inside initCamera and
        // skips opening the driver.
        isResume = false;

        dismissScanViewAnim();
        paused();

        super.onPause();
        // Cancels any pending show and hides the zoom bar at once, so it is not left visible
        // across the pause.
        seekBarHandeler.removeMessages(WHAT_SEEKBAR_SHOW);
        seekBarHandeler.sendEmptyMessage(WHAT_SEEKBAR_HIDE);
        needShowZoomAtFirst = false;
    }

    /**
     * Closes the camera under cameraLock, then detaches the surface callback when no surface is
     * currently held.
     */
    private void paused() {
        if (KaKaLibConfig.needInitAnim) {
            KakaLibCameraDialogHelper.showOpenCameraDialog(getFragmentManager());
        }
        closeCameraDriver();
        // hasSurface is false here, so the assignment below does not change it; a surviving
        // surface keeps its callback.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = previewView.getHolder();
            surfaceHolder.removeCallback(surfaceHolderCallback);
            hasSurface = false;
        }
    }

    /**
     * Drops the opening-camera dialog without its animation before the fragment stops.
     */
    @Override
    public void onStop() {
        KakaLibCameraDialogHelper
                .dismissOpenCameraDialogWithoutAnim(getFragmentManager());
        super.onStop();
    }

    /**
     * Gates frame requests in requestOneFramePreviewCallback and the scan frame's visibility in
     * setInnerScanViewVisibility.
     */
    boolean inScanning;

    public boolean isInScanning() {
        return inScanning;
    }

    public void setInScanning(boolean inScanning) {
        this.inScanning = inScanning;
    }

    /**
     * Used for both the gallery pick and the history activity started from the history button.
     */
    protected static final int REQUEST_CODE_GET_ALBUM = 1;

    /**
     * Two paths are handled independently: a result code of 2 carries a URL to decode, and the
     * album request code carries a picked image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The extras must contain a Bundle with a "url" entry; the string is passed to the same
        // decode call used for image paths.
        if (resultCode == 2) {
            Bundle bundle = data.getExtras();
            String url = bundle.getString("url");
            scanController.performDecodeDecode(url);
        }

        // On a successful pick with a usable path, the thumbnail overlay is shown and decoding
        // starts, and the early return keeps scanning off.
        if (requestCode == REQUEST_CODE_GET_ALBUM) {
            if (resultCode == Activity.RESULT_OK) {
                Log.i("CaptureCodeFragment", "QRDialogFragment");
                String imagePath = getImagePathFromActivityResultIntent(data);

                if (!TextUtils.isEmpty(imagePath)) {
                    addUI4AlbumResult(imagePath);
                    scanController.performDecodeDecode(imagePath);
                    return;
                }
            }
            // A cancelled pick or an unresolved path turns scanning back on, undoing
            // stopCameraFrame from decodeQRFromAlbum.
            setInScanning(true);
        }
    }

    /**
     * Non-null while the picked-image overlay is shown; restartPreviewModeAndRequestOneFrame
     * removes it and resets it to null.
     */
    View albumResultUI;

    /**
     * Inflates the overlay on the calling thread, builds the thumbnail on a worker thread, then
     * sizes and attaches the overlay on the UI thread.
     */
    private void addUI4AlbumResult(final String path) {
        if (rootView != null) {
            albumResultUI = getActivity().getLayoutInflater().inflate(
                    KakaLibResourceUtil.getLayoutIdByName(getActivity(),
                            "qr_kakalib_layout_result_of_album",
                            R.layout.qr_kakalib_layout_result_of_album), null);
            final ImageView thumbnailView = (ImageView) albumResultUI
                    .findViewById(KakaLibResourceUtil.getIdByName(
                            getActivity(), "kakalibImageViewPhotoFromAlbum",
                            R.id.kakalibImageViewPhotoFromAlbum));

            // The file is decoded into a thumbnail off the UI thread; if the fragment has detached
            // by then, the result is dropped.
            Thread t = new Thread(new Runnable() {
                public void run() {
                    final Point screenSize = KaKaLibUtils.getScreenSize(getActivity());
                    // The thumbnail is bounded by 1.3 times the screen size; for a 1080 x 1920
                    // screen that is 1404 x 2496.
                    final Bitmap thumbnail = ImageTool.createThumbnail(
                            new File(path),
                            (int) (screenSize.x * 1.3),
                            (int) (screenSize.y * 1.3), true);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                if (thumbnail != null) {
                                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) thumbnailView
                                            .getLayoutParams();
                                    // A thumbnail narrower than a third of the screen gets half
                                    // the screen width, otherwise the full width; e.g. screen
                                    // 1080, thumbnail 300 wide gives 900 < 1080, so 540.
                                    llp.width = thumbnail.getWidth() * 3 < screenSize.x ? screenSize.x / 2
                                            : screenSize.x;
                                    thumbnailView.setLayoutParams(llp);
                                    thumbnailView.setImageBitmap(thumbnail);
                                    albumResultUI
                                            .setLayoutParams(rootView
                                                    .getLayoutParams());
                                    // Removing first keeps addView from failing when the overlay
                                    // already has a parent, and puts the overlay on top of the
                                    // preview.
                                    rootView.removeView(albumResultUI);
                                    rootView.addView(albumResultUI);
                                }
                            }
                        });
                    }
                }
            });

            t.setName("Capture");
            t.start();
        }
    }

    KakaLibBarCodeScanView barCodeScanView;
    private CameraLocateView imageViewLock;
    private ImageButton buttonBack;
    private ImageButton buttonHistorySwapCodelist;
    private ImageButton buttonQRDecodeGetPhotoFromAlbum;

    /**
     * Each view is looked up by resource name through KakaLibResourceUtil, with the compiled R id
     * passed as the fallback.
     */
    private void initViews(View container) {
        initHeaders(container);
        barCodeScanView = (KakaLibBarCodeScanView) container
                .findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
                        "barCodeScanView", R.id.barCodeScanView));
        imageViewLock = (CameraLocateView) container
                .findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
                        "imageViewLock", R.id.imageViewLock));

        // The lock view takes the scan frame as its reference box when drawing the located-code
        // rectangle.
        imageViewLock.setBoxView(barCodeScanView);
        seekbarComponent = container
                .findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
                        "seekbarComponent", R.id.seekbarComponent));
        zoomSeekBar = (SeekBar) container.findViewById(KakaLibResourceUtil
                .getIdByName(getActivity(), "kakalib_seekbar",
                        R.id.kakalib_seekbar));

        // The seek bar stays disabled until setInitZoom finds a camera that supports more than one
        // zoom level.
        zoomSeekBar.setEnabled(false);

        // Touching the bar keeps it visible and schedules a hide 2 s after release.
        zoomSeekBar.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    seekBarHandeler.removeMessages(WHAT_SEEKBAR_HIDE);
                    seekBarHandeler.sendEmptyMessage(WHAT_SEEKBAR_SHOW);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    seekBarHandeler.sendEmptyMessageDelayed(WHAT_SEEKBAR_HIDE,
                            ZOOMBAR_HIDE_DELY);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                default:
                    break;
                }
                // Returning false leaves the SeekBar's own touch handling, and so its progress
                // changes, working.
                return false;
            }
        });
        zoomSeekBar.setOnSeekBarChangeListener(onZoomSeekBarChangeListener);
    }

    /**
     * Wires the header buttons: album picker, history, and back.
     */
    private void initHeaders(View container) {
        buttonQRDecodeGetPhotoFromAlbum = (ImageButton) container
                .findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
                        "kakalib_button_nav_right_album",
                        R.id.kakalib_button_nav_right_album));
        buttonQRDecodeGetPhotoFromAlbum.setOnClickListener(buttonClickListener);

        buttonHistorySwapCodelist = (ImageButton) container
                .findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
                        "kakalib_button_nav_right_history",
                        R.id.kakalib_button_nav_right_history));
        // The host activity is finished before the history activity is started under
        // REQUEST_CODE_GET_ALBUM.
        buttonHistorySwapCodelist.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
                String action = "MyScanSwapHistoryActivityDefaultCacali";

                Intent intent = new Intent(action);
                startActivityForResult(intent, REQUEST_CODE_GET_ALBUM);
            }
        });

        buttonBack = (ImageButton) container.findViewById(KakaLibResourceUtil
                .getIdByName(getActivity(), "kakalib_button_nav_left",
                        R.id.kakalib_button_nav_left));
        // Back is forwarded to the activity's own back handling.
        buttonBack.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Message codes handled by seekBarHandeler to show or hide the zoom bar.
     */
    private static final int WHAT_SEEKBAR_SHOW = 0;
    private static final int WHAT_SEEKBAR_HIDE = 1;
    /**
     * Delay in milliseconds before the zoom bar hides after the user lets go.
     */
    private static final int ZOOMBAR_HIDE_DELY = 2000;

    /**
     * Maps seek bar steps onto camera zoom values and keeps the bar visible while it is being
     * dragged.
     */
    private OnSeekBarChangeListener onZoomSeekBarChangeListener = new OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekBarHandeler.sendEmptyMessageDelayed(WHAT_SEEKBAR_HIDE,
                    ZOOMBAR_HIDE_DELY);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            seekBarHandeler.removeMessages(WHAT_SEEKBAR_HIDE);
            seekBarHandeler.sendEmptyMessage(WHAT_SEEKBAR_SHOW);
        }

        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
            if (seekBar.isEnabled()) {
                // The camera zoom is unitOfZoom * progress, except that within one unit of maxZoom
                // it snaps to maxZoom; e.g. maxZoom 30, unit 4: progress 6 gives 24 (< 26),
                // progress 7 gives 28 (not < 26), so 30.
                if (unitOfZoom * progress < maxZoom - unitOfZoom) {
                    cameraManager.changeZoom(unitOfZoom * progress);
                } else {
                    cameraManager.changeZoom(maxZoom);
                }
            }
        }
    };

    /**
     * Stops frame delivery and hides the scan frame before opening the gallery picker; if starting
     * the picker throws, a toast is shown and scanning restarts.
     */
    public void decodeQRFromAlbum() {
        stopCameraFrame();
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_GET_ALBUM);
        } catch (Exception ex) {
            ToastUtil.toastLongMsg(getActivity(), "获取图片失败");
            restartPreviewModeAndRequestOneFrame();
        }
    }

    /**
     * Cleared by onPause and by a failure in setInitZoom.
     */
    boolean needShowZoomAtFirst;
    private OnClickListener buttonClickListener = new OnClickListener() {
        public void onClick(View v) {
            decodeQRFromAlbum();
        }
    };

    /**
     * Opening the camera is triggered by surface creation; surfaceChanged does nothing.
     */
    private SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (!hasSurface) {
                hasSurface = true;
            }
            // The camera is opened on every surfaceCreated, including a surface created again
            // after being destroyed.
            initCameraAndStartPreview(frontPrecedence);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // After this, the next resume adds a new SurfaceView rather than opening the camera
            // directly.
            hasSurface = false;
        }
    };
    CameraManager cameraManager;
    SurfaceView previewView;
    private boolean isResume;
    ViewGroup rootView;
    boolean needZoom = true;
    View seekbarComponent;
    SeekBar zoomSeekBar;
    /**
     * Camera zoom units per seek bar step, computed in setInitZoom.
     */
    int unitOfZoom;
    int maxZoom;
    /**
     * Maximum number of seek bar steps; setInitZoom can lower it to the camera's maxZoom, and the
     * field keeps the lowered value afterwards.
     */
    private int maxZoomCount = 7;
    private static final String TAG = "CaptureCodeFragment";
    protected boolean frontPrecedence;
    KakaLibCameraDialogHelper viewHelper;
    /**
     * Static, so it is shared by all instances in the process.
     */
    private static boolean hasSdkGlobalInit = false;

    /**
     * Optional listener; it is read here but not assigned by any code in this class.
     */
    ChangeCameraFacingCallback changeCameraFacingCallback;

    public interface ChangeCameraFacingCallback {
        void onOldCameraClosed(boolean frontPrecedence);

        void onNewCameraOpened(boolean frontPrecedence);
    }

    /**
     * Does nothing unless the fragment is resumed; otherwise it opens the camera, starts the
     * preview and, if scanning, requests a frame, all on a worker thread.
     */
    final void initCameraAndStartPreview(final boolean front) {
        
        // Opening the camera can block, so it runs off the UI thread on a thread named
        // "CaptureInit".
        if (isResume) {
            Thread t = new Thread(new Runnable() {
                public void run() {
                    boolean success = true;
                    try {
                        initCamera(previewView.getHolder(), front);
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
                    // If the open fails, the error dialog is shown; if it succeeds, the opening
                    // dialog is dismissed, and a failed preview start still makes success false.
                    if (success) {
                        viewHelper.dismissOpenCameraDialog(getActivity());
                        success = invokeCameraPreviewMethod();
                        if (success && inScanning) {
                            restartPreviewModeAndRequestOneFrame();
                        }
                    } else {
                        viewHelper.showCameraOpenError(getActivity());
                    }
                    // Reports the outcome on the UI thread, which enables or disables zoom.
                    startNewCameraFinish(success);
                }
            });
            t.setName("CaptureInit");
            t.start();
        
        }
    }

    /**
     * Runs after every camera init attempt and posts its UI work to the UI thread, as it is called
     * from the init thread.
     */
    final void startNewCameraFinish(final boolean success) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (success) {
                        setInnerScanViewVisibility(View.VISIBLE);
                        setInitZoom();
                        // On the first open after onCreate, the zoom bar is flashed: both pending
                        // messages are cleared, it is shown now and hidden 2 s later.
                        if (needShowZoomAtFirst) {
                            seekBarHandeler
                                    .removeMessages(WHAT_SEEKBAR_HIDE);
                            seekBarHandeler
                                    .removeMessages(WHAT_SEEKBAR_SHOW);
                            seekBarHandeler
                                    .sendEmptyMessage(WHAT_SEEKBAR_SHOW);
                            seekBarHandeler.sendEmptyMessageDelayed(
                                    WHAT_SEEKBAR_HIDE, ZOOMBAR_HIDE_DELY);
                        }
                    } else {
                        zoomSeekBar.setEnabled(false);
                    }
                }
            });
        }
        // The listener receives the success flag of the open, not the camera facing.
        if (getChangeCameraFacingCallback() != null) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        getChangeCameraFacingCallback().onNewCameraOpened(
                                success);
                    }
                });
            }
        }
    }

    /**
     * Sets up zoom only when the camera reports zoom support and more than one zoom level;
     * otherwise the seek bar keeps its disabled state.
     */
    public void setInitZoom() {
        try {
            if (cameraManager != null) {
                Camera camera = cameraManager.getCamera();
                if (camera != null) {
                    if (camera.getParameters().isZoomSupported()) {

                        if (zoomSeekBar != null) {
                            int maxZoom = camera.getParameters().getMaxZoom();
                            // With maxZoom 30 and maxZoomCount 7: unitOfZoom is 30 / 7 = 4, the
                            // bar has 7 steps and starts at 2 * 7 / 5 = 2.
                            if (maxZoom > 1) {
                                zoomSeekBar.setProgress(camera.getParameters()
                                        .getZoom());
                                zoomSeekBar.setEnabled(true);

                                this.maxZoom = maxZoom;

                                // When the camera has fewer levels than steps, each step becomes
                                // one level; e.g. maxZoom 5 gives 5 steps, unit 1, starting
                                // progress 2.
                                if (this.maxZoom < maxZoomCount) {
                                    maxZoomCount = this.maxZoom;
                                }

                                unitOfZoom = this.maxZoom / maxZoomCount;
                                zoomSeekBar.setMax(maxZoomCount);

                                // The seek bar starts at step 2 * maxZoomCount / 5, and the camera
                                // zoom is set directly to that same number.
                                zoomSeekBar.setProgress(2 * maxZoomCount / 5);
                                cameraManager.changeZoom(2 * maxZoomCount / 5);

                                // Pinch and drag zoom on the preview is enabled only once the seek
                                // bar range is known.
                                previewView
                                        .setOnTouchListener(new ZoomTouchListener());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading camera parameters leaves zoom disabled and suppresses the
            // first-show flash.
            if (zoomSeekBar != null) {
                zoomSeekBar.setEnabled(false);
            }
            needShowZoomAtFirst = false;
        }
    }

    /**
     * Posts onOldCameraClosed with the given facing to the UI thread when a listener is set.
     */
    private void closeOldCameraFinish(final boolean frontPrecedence) {
        if (changeCameraFacingCallback != null) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        changeCameraFacingCallback
                                .onOldCameraClosed(frontPrecedence);
                    }
                });
            }
        }

    }

    /**
     * Opens the driver only while resumed and only if it is not already open, so repeated
     * surfaceCreated or resume calls do not open it twice.
     */
    final void initCamera(SurfaceHolder surfaceHolder, boolean frontPrecedence)
            throws IOException, OutOfMemoryError, RuntimeException {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager == null) {
            cameraManager = new CameraManager(getActivity());
        }
        // Shares cameraLock with closeCameraDriver, so open and close from different threads never
        // interleave.
        synchronized (cameraLock) {
            if (!cameraManager.isOpen() && isResume) {
                cameraManager.openDriver(surfaceHolder, frontPrecedence);
            }
        }
    }

    /**
     * Guards cameraManager's open and close.
     */
    private final Object cameraLock = new Object();

    /**
     * Stops the preview before closing the driver, under the same lock used for opening.
     */
    private void closeCameraDriver() {
        synchronized (cameraLock) {
            if (cameraManager != null) {
                cameraManager.stopPreview();
                cameraManager.closeDriver();
            }
        }
    }

    /**
     * Returns true only when scanning is on, a manager exists and the frame request did not throw;
     * it also shows the scan frame if it is not visible.
     */
    private boolean requestOneFramePreviewCallback() {
        boolean startPreview = false;
        if (cameraManager != null && inScanning) {
            try {
                // The current preview holder is passed again before each frame request; the frame
                // is delivered to scanController.
                cameraManager.updatePreviewDisplayHolder(previewView
                        .getHolder());
                cameraManager.requestPreviewFrame(scanController);
                if (barCodeScanView != null
                        && barCodeScanView.getVisibility() != View.VISIBLE) {
                    startScanViewAnim();
                }
                startPreview = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return startPreview;
    }

    /**
     * Clearing inScanning makes later frame requests do nothing until restartPreviewMode sets it
     * again.
     */
    private void stopReceptFramePreviewCallback() {
        setInScanning(false);
        dismissScanViewAnim();
    }

    private void dismissScanViewAnim() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    setInnerScanViewVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Runs on the thread that created the fragment and shows or hides the zoom bar container; the
     * show is skipped when needZoom is false.
     */
    @SuppressLint("HandlerLeak")
    Handler seekBarHandeler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case WHAT_SEEKBAR_SHOW:
                if (seekbarComponent != null) {
                    if (needZoom) {
                        seekbarComponent.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Hiding happens whatever needZoom holds.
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
    /**
     * When false, the scan frame is always kept invisible and lock rectangles are not drawn.
     */
    private boolean needShowScanView = true;
    private SoundPool mSoundPool;

    /**
     * Any failure while creating the pool or loading the sound leaves mSoundPool null, and
     * playSound then does nothing.
     */
    private void initSoundPool() {
        try {
            // Up to 10 simultaneous streams on the system audio stream; the loaded sound has
            // priority 1.
            mSoundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            mSoundPool.load(getActivity(), KakaLibResourceUtil
                    .getRawIdByName(getActivity(), "kakalib_scan",
                            com.taobao.mobile.share.R.anim.abc_fade_in), 1);
        } catch (Exception e) {
            mSoundPool = null;
        }
    }

    /**
     * Plays sound ID 1 at full left and right volume, priority 0, no loop, at normal rate.
     */
    private void playSound() {
        if (mSoundPool != null) {
            mSoundPool.play(1, 1, 1, 0, 0, 1);
        }
    }

    /**
     * Removes any album overlay on the UI thread, turns scanning back on, and requests a frame if
     * the camera is open.
     */
    @Override
    public boolean restartPreviewModeAndRequestOneFrame() {
        // The overlay is cleared asynchronously, so albumResultUI may still be non-null just after
        // this returns.
        if (albumResultUI != null) {
            if (rootView != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        rootView.removeView(albumResultUI);
                        albumResultUI = null;
                    }
                });
            }
        }

        boolean requestSuccessed = false;
        // restartPreviewMode always returns true, so the camera's open state alone decides whether
        // a frame is requested.
        if (restartPreviewMode() && cameraManager != null
                && cameraManager.isOpen()) {
            startScanViewAnim();
            requestSuccessed = requestOneFramePreviewCallback();
        }
        return requestSuccessed;
    }

    /**
     * Shows the scan frame on the UI thread; setInnerScanViewVisibility still hides it unless
     * scanning is on.
     */
    private void startScanViewAnim() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                setInnerScanViewVisibility(View.VISIBLE);
                barCodeScanView.requestLayout();
            }
        });
    }

    /**
     * Only sets the scanning flag; the camera preview itself is not restarted here.
     */
    @Override
    public boolean restartPreviewMode() {
        setInScanning(true);
        return true;
    }

    /**
     * The sound plays, but the method always returns false.
     */
    @Override
    public boolean playScanSuccessSound() {
        playSound();
        return false;
    }

    private KakaLibScanController scanController;

    /**
     * Must be set before onCreate, which hands it to the dialog helper, and before frames are
     * requested, which are delivered to it.
     */
    public void setScanController(KakaLibScanController scanController) {
        this.scanController = scanController;
    }

    @Override
    public Point getPreviewSize() {
        return cameraManager == null ? null : cameraManager
                .getCameraPreviewSize();
    }

    /**
     * The requested visibility is applied only while scanning and needShowScanView are both true;
     * otherwise the frame is forced invisible. Returns false only when the view is missing.
     */
    final boolean setInnerScanViewVisibility(int visible) {
        boolean operationSuccess = false;
        if (barCodeScanView != null) {
            // Keeps a stray VISIBLE request from showing the scan frame after scanning stopped.
            if (needShowScanView && inScanning) {
                barCodeScanView.setVisibility(visible);
            } else {
                barCodeScanView.setVisibility(View.INVISIBLE);
            }
            operationSuccess = true;
        }
        return operationSuccess;
    }

    @Override
    public boolean playLockAnim(DecodeResult result) {
        lockTargetArea(result);
        return false;
    }

    /**
     * Converts the decode result's x, y, width and height into a Rect and passes it with the
     * camera preview size to the lock view.
     */
    public void lockTargetArea(DecodeResult lockRect) {
        // A zero width or height means no located area, so nothing is drawn; e.g. x 100, y 50,
        // width 200, height 80 gives Rect(100, 50, 300, 130).
        if (needShowScanView && lockRect.width != 0 && lockRect.height != 0) {
            Rect rect = new Rect();
            rect.left = lockRect.x;
            rect.right = (lockRect.x + lockRect.width);
            rect.top = lockRect.y;
            rect.bottom = (lockRect.y + lockRect.height);
            imageViewLock.setCameraResolution(cameraManager
                    .getCameraPreviewSize());
            imageViewLock.setRects(rect);
        }
    }

    @Override
    public boolean requestCameraFrame() {
        requestOneFramePreviewCallback();
        return false;
    }

    @Override
    public boolean stopCameraFrame() {
        stopReceptFramePreviewCallback();
        return false;
    }

    /**
     * Starts the preview through startPreviewRetry only if the camera is open; any exception is
     * swallowed and reported as false.
     */
    @Override
    public boolean invokeCameraPreviewMethod() {
        boolean operationSuccess = false;
        if (cameraManager != null && cameraManager.isOpen()) {
            try {
                cameraManager.startPreviewRetry();
                operationSuccess = true;
            } catch (Exception e) {
            }
        }
        return operationSuccess;
    }

    public ChangeCameraFacingCallback getChangeCameraFacingCallback() {
        return changeCameraFacingCallback;
    }

    /**
     * Resolves a picked image URI to a file path and returns null for no data, no URI, or a file
     * that does not exist.
     */
    private String getImagePathFromActivityResultIntent(Intent data) {
        String imagePath = null;
        if (data != null) {
            String path = null;
            try {
                if (data.getData() != null) {
                    Uri selectedImage = data.getData();
                    // file: URIs carry the path directly; other URIs are looked up through the
                    // media store's DATA column.
                    if ("file".equals(selectedImage.getScheme())) {
                        path = selectedImage.getPath();
                    } else {
                        // The first row of the cursor is taken as the picked image.
                        String[] filePathColumn = { MediaColumns.DATA };
                        Cursor cursor = getActivity().managedQuery(
                                selectedImage, filePathColumn, null, null, null);
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaColumns.DATA);
                        cursor.moveToFirst();
                        path = cursor.getString(column_index);
                    }
                    // Only a path that exists on disk is returned, as an absolute path.
                    File file = new File(path);
                    if (file != null && file.exists()) {
                        KakaLibLog.Logi("ScanFragment",
                                "pick image file exists:" + file.exists());
                        imagePath = file.getAbsolutePath();
                    }
                }
            } catch (Exception e) {
                // If the lookup throws, whatever path was read so far, possibly null, is returned
                // without the existence check.
                imagePath = path;
            }
        }
        return imagePath;
    }

    /**
     * Turns vertical drags and two-finger pinches on the preview into seek bar steps; the seek bar
     * listener then applies the camera zoom.
     */
    public class ZoomTouchListener implements OnTouchListener {
        private int pointerCount = 0;
        float pinchBase = 0;
        float lastTouchY;
        float lastPinchDistance;
        /**
         * Distance change in pixels per zoom step during a pinch; reset on each touch-down to a
         * seventh of the screen width.
         */
        int pinchStep = 50;

        /**
         * Returns true while zoom is usable, so the preview keeps receiving the rest of the
         * gesture after ACTION_DOWN.
         */
        public boolean onTouch(View v, MotionEvent event) {
            // Ignores touches until setInitZoom has enabled the seek bar.
            if (!needZoom || cameraManager == null || zoomSeekBar == null
                    || !zoomSeekBar.isEnabled()) {
                return false;
            }
            // Integer arithmetic: for a bar 700 px high with 7 steps, 700 / 7 * 3 / 5 = 60 px of
            // drag per step.
            final float deltaHeight = zoomSeekBar.getMeasuredHeight()
                    / maxZoomCount * 3 / 5;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                seekBarHandeler.removeMessages(WHAT_SEEKBAR_HIDE);
                seekBarHandeler.sendEmptyMessage(WHAT_SEEKBAR_SHOW);
                // On a 1080 px wide screen the pinch step is 1080 / 7 = 154 px.
                pinchStep = KaKaLibUtils.getScreenSize(getActivity()).x / 7;
                pointerCount = 1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerCount--;
                break;
            // The starting finger distance is recorded when the second finger goes down, before
            // the pointer count is raised.
            case MotionEvent.ACTION_POINTER_DOWN:
                lastPinchDistance = pinchDistance(event);
                pointerCount++;
                break;
            case MotionEvent.ACTION_MOVE:
                // With two or more fingers, only pinch distance counts and vertical drag is
                // ignored.
                if (pointerCount >= 2) {
                    final float distance = pinchDistance(event);
                    // Spreading by more than one step zooms in; e.g. from 200 to 400 px with step
                    // 154 adds 200 / 154 = 1.3, truncated to 1 step.
                    if (distance > lastPinchDistance + pinchStep) {
                        adjustZoom((distance - lastPinchDistance) / pinchStep);
                        lastPinchDistance = distance;
                    }
                    // Once a zoom-in has updated lastPinchDistance, this check holds and the
                    // zoom-out branch is skipped for that event.
                    if (distance >= lastPinchDistance - pinchStep)
                        break;
                    adjustZoom((distance - lastPinchDistance) / pinchStep);
                    lastPinchDistance = distance;
                    break;
                }
                // Single-finger drag: moving up zooms in and moving down zooms out; e.g. 130 px up
                // with a 60 px step adds 130 / 60 = 2.17, so 2 steps.
                float newY = event.getY();
                float off = Math.abs(newY - lastTouchY);
                if (off <= deltaHeight) {
                    break;
                }
                adjustZoom(-(newY - lastTouchY) / deltaHeight);
                lastTouchY = newY;
                break;
            case MotionEvent.ACTION_UP:
                seekBarHandeler.sendEmptyMessageDelayed(WHAT_SEEKBAR_HIDE,
                        ZOOMBAR_HIDE_DELY);
                pointerCount = 0;
                break;
            default:
                break;
            }
            // Every event is consumed while zoom is active.
            return true;
        }

        /**
         * The fractional change is added to the current step and truncated toward zero, then
         * clamped to 0..max before setting the progress.
         */
        private void adjustZoom(final float change) {
            int progress = (int) (zoomSeekBar.getProgress() + change);
            if (progress < 0) {
                progress = 0;
            } else if (progress > zoomSeekBar.getMax()) {
                progress = zoomSeekBar.getMax();
            }
            zoomSeekBar.setProgress(progress);
        }

        /**
         * Euclidean distance between the first two pointers; called only after a second pointer
         * has gone down.
         */
        private float pinchDistance(final MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }
    }
}
