/*
 * Runs a camera screen that fills a row of image slots, one per picture, and returns the slot URIs
 * to the caller when the OK button is pressed. init starts a CameraStartUpThread that opens the
 * camera, applies parameters and starts preview off the main thread, then posts results to
 * MainHandler, which finishes the UI setup. mCameraState moves between PREVIEW_STOPPED, IDLE,
 * FOCUSING, SNAPSHOT_IN_PROGRESS and SWITCHING_CAMERA, and touch, focus, capture and parameter
 * updates all check it first. A shutter click goes through FocusOverlayManager to capture, then
 * JpegPictureCallback hands the JPEG to MediaSaver, onMediaSaved opens a viewer, and
 * onActivityResult puts the result into the current slot. Pausing cancels and joins the start-up
 * thread and releases the camera; resuming starts a new thread.
 */
package com.taobao.auction.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.location.Location;
import android.media.CameraProfile;
import android.net.Uri;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.auction.camera.ui.CaptureContainer;
import com.taobao.auction.camera.ui.FocusRenderer;
import com.taobao.auction.camera.ui.PreviewSurfaceView;
import com.taobao.auction.camera.ui.RenderOverlay;
import com.taobao.auction.camera.ui.ZoomRenderer;
import com.taobao.auction.gallery.IImage;
import com.taobao.auction.gallery.ImageManager;
import com.taobao.auction.gallery.MultiImageList;
import com.taobao.auction.gallery.common.ApiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.L;
import taobao.auction.base.util.PMAnalytics;

/**
 * Implements the surface, preference, focus-overlay and frame-size listener interfaces itself, so
 * all of those callbacks act on the one set of camera state fields below.
 */
public class PhotoModule implements SurfaceHolder.Callback, CameraModule, CameraPreference.OnPreferenceChangedListener,
        FocusOverlayManager.Listener,
        PreviewFrameLayout.OnSizeChangedListener
{
    /**
     * Message codes handled by MainHandler; the start-up thread and delayed UI work post these so
     * that camera UI updates run on the handler's thread.
     */
    private static final int SETUP_PREVIEW = 1;
    private static final int CLEAR_SCREEN_DELAY = 3;
    private static final int FIRST_TIME_INIT = 2;
    private static final int CHECK_DISPLAY_ROTATION = 5;
    private static final int SHOW_TAP_TO_FOCUS_TOAST = 6;
    private static final int SWITCH_CAMERA = 7;
    private static final int SWITCH_CAMERA_START_ANIMATION = 8;
    private static final int SET_CAMERA_PARAMETERS_WHEN_IDLE = 4;
    private static final int CAMERA_OPEN_DONE = 9;
    private static final int START_PREVIEW_DONE = 10;
    private static final int OPEN_CAMERA_FAIL = 11;
    private static final int CAMERA_DISABLED = 12;
    private static final int CHANGE_FLASH_MODE = 13;
    static final String TAG = PhotoModule.class.getSimpleName();

    private CameraManager.CameraProxy mCameraDevice;
    ComboPreferences mPreferences;
    CameraActivity mActivity;
    private ViewGroup mRootView;
    private ViewGroup mTopController;
    private ViewGroup mBottomController;
    MultiImageList mImageList;
    private ContentResolver mContentResolver;
    private LocationManager mLocationManager;
    private ImageView mFlashIndicator;
    TextView mTitle;

    private static final int REQUEST_VIEW_CAPTURE = 0;
    private static final int REQUEST_VIEW_IMAGE = 1;
    private static final int REQUEST_PICK_IMAGE = 2;
    /**
     * Slot being filled now; set by the capture container's index-change callback and used as the
     * target of placePicture and as the index into mTitles.
     */
    int mCurrentIndex;
    String[] mTitles;
    Uri mCurrentViewCaptureUri;
    /**
     * One URI per slot, null for an empty slot; the OK button returns this array to the caller as
     * the activity result.
     */
    Uri[] mOriginalImageUris;
    /**
     * Slot to select on the first resume, read from the intent; set to -1 once applied so that
     * later resumes keep the user's own choice.
     */
    private int mInitCurrentIndex = 0;

    /**
     * Camera id waiting to be switched to, or -1 when no switch is pending; onCameraPickerClicked
     * refuses new requests while it is set.
     */
    protected int mPendingSwitchCameraId = -1;

    FocusOverlayManager mFocusManager;

    // Preference
    PreferenceGroup mPreferenceGroup;

    private ContentProviderClient mMediaProviderClient;

    private int mOrientation = 0;
    private boolean mFirstTimeInitialized;
    private boolean mOpenCameraFail;
    private boolean mCameraDisabled;

    // The display rotation in degrees. This is only valid when mCameraState is
    // not PREVIEW_STOPPED.
    private int mDisplayRotation;
    // The value for implementation (ex. Camera.setDisplayOrientation,
    // preview transformation).
    private int mDisplayOrientation;
    // The value for UI (ex. Rotate icons in UI).
    private int mCameraDisplayOrientation;
    // The value for Camera.Parameters.setRotation.
    private int mJpegRotation;
    boolean mPaused;

    /**
     * Keep-screen-on period: 2 * 60 * 1000 = 120000 ms, two minutes after the last user
     * interaction.
     */
    private static final int SCREEN_DELAY = 2 * 60 * 1000;

    /**
     * UPDATE_PARAM_* bits that are waiting for the camera to become idle; cleared once applied, or
     * when no device is open.
     */
    private int mUpdateSet;
    private int mZoomValue; // The current zoom ratio.

    /**
     * Wall-clock timestamps taken in each capture callback; they only feed the latency values that
     * the callbacks log.
     */
    private long mShutterCallbackTime;
    private long mPostViewPictureCallbackTime;
    private long mRawPictureCallbackTime;
    private long mJpegPictureCallbackTime;
    public long mCaptureStartTime;
    private long mFocusStartTime;
    private long mOnResumeTime;
    public long mAutoFocusTime;
    public long mShutterLag;
    public long mShutterToPictureDisplayedTime;
    public long mPictureDisplayedToJpegCallbackTime;
    public long mJpegCallbackFinishTime;

    // Bits of the update set for setCameraParameters.
    private static final int UPDATE_PARAM_INITIALIZE = 1;
    /**
     * Each bit selects one group in setCameraParameters. UPDATE_PARAM_ALL is -1, with every bit
     * set, so every group test passes.
     */
    private static final int UPDATE_PARAM_ZOOM = 2;
    private static final int UPDATE_PARAM_PREFERENCE = 4;
    private static final int UPDATE_PARAM_ALL = -1;

    /**
     * Values of mCameraState; PREVIEW_STOPPED is the starting value and the one set whenever the
     * device is closed.
     */
    private static final int PREVIEW_STOPPED = 0;
    private static final int IDLE = 1; // preview is active
    // Focus is in progress.
    private static final int FOCUSING = 2;
    private static final int SNAPSHOT_IN_PROGRESS = 3;
    private static final int SWITCHING_CAMERA = 4;
    /**
     * Milliseconds the shutter click waits for an autofocus result before FocusTimeoutRunnable
     * reports one itself.
     */
    private static final long FOCUS_TIME_OUT = 3000;
    int mCameraState = PREVIEW_STOPPED;

    private boolean mFocusAreaSupported;
    private boolean mMeteringAreaSupported;
    private boolean mAeLockSupported;
    private boolean mAwbLockSupported;
    private boolean mContinousFocusSupported;

    private final ShutterCallback mShutterCallback = new ShutterCallback();
    private final PostViewPictureCallback mPostViewPictureCallback = new PostViewPictureCallback();
    private final RawPictureCallback mRawPictureCallback = new RawPictureCallback();
    private final AutoFocusCallback mAutoFocusCallback = new AutoFocusCallback();
    /**
     * Created only when ApiHelper reports the auto-focus-move callback, otherwise null; held as
     * Object and cast when registered in updateAutoFocusMoveCallback.
     */
    private final Object mAutoFocusMoveCallback = ApiHelper.HAS_AUTO_FOCUS_MOVE_CALLBACK ? new AutoFocusMoveCallback()
            : null;
    private final CameraErrorCallback mErrorCallback = new CameraErrorCallback();

    private ShutterButton mShutterButton;

    private PreviewGestures mGestures;
    private RenderOverlay mRenderOverlay;
    private FocusRenderer mFocusRenderer;
    private ZoomRenderer mZoomRenderer;

    private MediaSaver mMediaSaver;
    private NamedImages mNamedImages;

    private Camera.Parameters mParameters;
    private Camera.Parameters mInitialParams;

    private PreviewFrameLayout mPreviewFrameLayout;
    private PreviewSurfaceView mPreviewSurfaceView;

    final Handler mHandler = new MainHandler();

    // multiple cameras support
    private int mCameraId;

    /**
     * The running start-up thread, or null once it has reported success or failure or has been
     * joined on pause. surfaceCreated treats null as the sign that it may attach the surface
     * itself.
     */
    CameraStartUpThread mCameraStartUpThread;
    /**
     * Closed when created. init opens it after inflating the layout and setting the per-camera
     * preferences, so the start-up thread waits here before reading either. Nothing in this class
     * closes it again, so threads started on later resumes pass straight through.
     */
    ConditionVariable mStartPreviewPrerequisiteReady = new ConditionVariable();

    /**
     * This Handler is used to post message back onto the main thread of the
     * application
     */
    class MainHandler extends Handler
    {
        private MainHandler()
        {
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Every case runs on the handler's thread, so the start-up thread reaches views and
            // the activity only through these messages.
            switch (msg.what)
            {
                case SWITCH_CAMERA:
                    switchCamera();
                    break;

                case SETUP_PREVIEW:
                    setupPreview();
                    break;

                case FIRST_TIME_INIT:
                    initializeFirstTime();
                    break;

                case CLEAR_SCREEN_DELAY:
                {
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                }

                case SET_CAMERA_PARAMETERS_WHEN_IDLE:
                    setCameraParametersWhenIdle(0);
                    break;

                case CHECK_DISPLAY_ROTATION:
                {
                    // Set the display orientation if display rotation has
                    // changed, and keep checking for a while after resume.
                    if (Util.getDisplayRotation(mActivity) != mDisplayRotation)
                    {
                        setDisplayOrientation();
                    }
                    // Re-polls every 100 ms until 5000 ms after mOnResumeTime, about 50 checks, to
                    // catch display rotations that happen soon after resume.
                    if (SystemClock.uptimeMillis() - mOnResumeTime < 5000)
                    {
                        mHandler.sendEmptyMessageDelayed(CHECK_DISPLAY_ROTATION, 100);
                    }
                    break;
                }

                case SHOW_TAP_TO_FOCUS_TOAST:
                {
                    showTapToFocusToast();
                    break;
                }

                case CAMERA_OPEN_DONE:
                {
                    initializeAfterCameraOpen();
                    break;
                }

                case START_PREVIEW_DONE:
                {
                    // Clearing the thread reference lets surfaceCreated attach later surfaces
                    // directly.
                    mCameraStartUpThread = null;

                    // everything is ready
                    setCameraState(IDLE);

                    // Attach the current surface, which may have been
                    // created while the start-up thread was running.
                    mCameraDevice.setPreviewDisplayAsync(mCameraSurfaceHolder);
                    break;
                }

                case OPEN_CAMERA_FAIL:
                {
                    // The flag makes onResumeAfterSuper return early, so no new start-up thread
                    // starts while the activity is finishing.
                    mCameraStartUpThread = null;
                    mOpenCameraFail = true;
                    Util.showErrorAndFinish(mActivity, R.string.cannot_connect_camera);
                    break;
                }

                case CAMERA_DISABLED:
                {
                    // Same handling as an open failure, with its own message and flag.
                    mCameraStartUpThread = null;
                    mCameraDisabled = true;
                    Util.showErrorAndFinish(mActivity, R.string.camera_disabled);
                    break;
                }

                case CHANGE_FLASH_MODE:
                {
                    updateOnScreenIndicators();
                    break;
                }
            }
        }
    }

    class CameraStartUpThread extends Thread
    {
        /**
         * Volatile because cancel sets it on the main thread while run reads it on this thread.
         */
        private volatile boolean mCancelled;

        private CameraStartUpThread()
        {
        }

        public void cancel()
        {
            mCancelled = true;
            interrupt();
        }

        public boolean isCanceled()
        {
            return mCancelled;
        }

        @Override
        public void run()
        {

            // Order of work: open the camera, read parameters, wait for init, probe capabilities,
            // create the focus manager, apply all parameters, then start preview. Cancellation is
            // checked between the long steps, so a cancelled thread may have opened the camera and
            // still stop before preview starts.
            try
            {
                // Check for cancellation before each long operation.
                if (!mCancelled)
                {

                    // Open the camera
                    mCameraDevice = Util.openCamera(mActivity, mCameraId);

                    // Get all camera parameters.
                    mParameters = mCameraDevice.getParameters();

                    // Waits until init has inflated the layout and set the per-camera preferences
                    // that the steps below read.
                    mStartPreviewPrerequisiteReady.block();

                    initializeCapabilities();

                    // The focus manager is created only on the first open; initializeFocusManager
                    // looks up the render overlay view, so the layout must already be inflated.
                    if (mFocusManager == null) initializeFocusManager();
                    if (!mCancelled)
                    {
                        setCameraParameters(UPDATE_PARAM_ALL);
                        // The main thread sets up renderers and preferences from the applied
                        // parameters while this thread goes on to start preview.
                        mHandler.sendEmptyMessage(CAMERA_OPEN_DONE);

                        if (!mCancelled)
                        {
                            startPreview();
                            mHandler.sendEmptyMessage(START_PREVIEW_DONE);

                            // Marks the start of the 5-second display-rotation polling window in
                            // MainHandler.
                            mOnResumeTime = SystemClock.uptimeMillis();
                            mHandler.sendEmptyMessage(CHECK_DISPLAY_ROTATION);
                        }
                    }
                }
            } catch (CameraHardwareException e)
            {
                // Failures go through the handler so that the error is shown and the activity
                // finished on the handler's thread.
                mHandler.sendEmptyMessage(OPEN_CAMERA_FAIL);
            } catch (CameraDisabledException e)
            {
                mHandler.sendEmptyMessage(CAMERA_DISABLED);
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent m)
    {
        // While a camera switch is running, every touch is consumed and dropped.
        if (mCameraState == SWITCHING_CAMERA) return true;
        if (mGestures != null && mRenderOverlay != null && mGestures.dispatchTouch(m)) return true;
        return false;
    }

    private void loadCameraPreferences()
    {
        // Builds the preference group from the current camera's initial parameters; the flash
        // button takes its cycle of modes from this group.
        CameraSettings settings = new CameraSettings(mActivity, mInitialParams, mCameraId,
                CameraHolder.instance().getCameraInfo());
        mPreferenceGroup = settings.getPreferenceGroup(R.xml.camera_preferences);
    }

    /**
     * Applies the given flash mode if it is supported, otherwise falls back to
     * the current one, and refreshes the indicator.
     */
    final void updateFlashMode(String value)
    {
        // A null or unsupported value leaves the parameters untouched and falls back to the
        // device's current mode, or to the no-flash string when the device reports none.
        List<String> supported = mParameters.getSupportedFlashModes();
        if (value != null && isSupported(value, supported))
        {
            mParameters.setFlashMode(value);
            try
            {
                // Storing the mode lets updateCameraParametersPreference apply it again on later
                // passes; a failed write is only logged.
                mPreferences.edit().putString("pref_camera_flashmode_key", value).apply();
            } catch (Exception e)
            {
                L.info(TAG, "apply camera exception", e);
            }
            mCameraDevice.setParameters(mParameters);
        }
        else
        {
            value = mParameters.getFlashMode();
            if (value == null)
            {
                value = mActivity.getString(R.string.pref_camera_flashmode_no_flash);
            }
        }
        // The handler ignores the value carried by the message and redraws from mParameters, so
        // the indicator shows the mode the parameters now hold.
        mHandler.sendMessage(mHandler.obtainMessage(CHANGE_FLASH_MODE, value));
    }

    private static boolean isSupported(String value, List<String> supported)
    {
        // A null list counts as unsupported; Camera.Parameters returns null for a feature the
        // device lacks.
        return supported == null ? false : supported.indexOf(value) >= 0;
    }

    private void updateFlashOnScreenIndicator(String value)
    {
        if (mFlashIndicator == null) return;
        // Any value other than auto or on, null included, shows the off icon.
        if (value == null || "off".equals(value))
        {
            mFlashIndicator.setImageResource(R.drawable.ic_indicator_flash_off);
        }
        else
        {
            if ("auto".equals(value))
            {
                mFlashIndicator.setImageResource(R.drawable.ic_indicator_flash_auto);
            }
            else
            {
                if ("on".equals(value))
                {
                    mFlashIndicator.setImageResource(R.drawable.ic_indicator_flash_on);
                }
                else
                {
                    mFlashIndicator.setImageResource(R.drawable.ic_indicator_flash_off);
                }
            }
        }
    }

    private void updateOnScreenIndicators()
    {
        // Returns early for calls made before the start-up thread has read the parameters.
        if (mParameters == null) return;
        updateFlashOnScreenIndicator(mParameters.getFlashMode());
    }

    @Override
    public void onFullScreenChanged(boolean full)
    {
        // Full screen turns gestures and the overlay on and allows focus taps; otherwise gestures
        // are off, the overlay is gone, focus is blocked and the preview surface shrinks.
        if (mGestures != null)
        {
            mGestures.setEnabled(full);
        }
        if (mRenderOverlay != null)
        { // this can be null
            mRenderOverlay.setVisibility(full ? View.VISIBLE : View.GONE);
        }
        if (mFocusRenderer != null)
        {
            mFocusRenderer.setBlockFocus(!full);
        }

        if (full)
        {
            mPreviewSurfaceView.expand();
        }
        else
        {
            mPreviewSurfaceView.shrink();
        }
    }

    final void pickImage()
    {
        Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        it.setType("image/*");
        mActivity.startActivityForResult(it, REQUEST_PICK_IMAGE);
    }

    final void viewImage(int requestCode, Uri uri)
    {
        Intent it = new Intent(mActivity, ViewImage.class);
        it.setData(uri);
        // The title extra is added only when the current slot lies inside the titles array.
        if (mCurrentIndex >= 0 && mCurrentIndex < mTitles.length)
        {
            it.putExtra(ViewImage.EXTRA_TITLE, mTitles[mCurrentIndex]);
        }
        // Only the review of a new capture asks the viewer for confirmation.
        it.putExtra(ViewImage.EXTRA_CONFIRM, requestCode == REQUEST_VIEW_CAPTURE);
        mActivity.startActivityForResult(it, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Result codes come from ViewImage. For a capture review, 2 puts the captured image in the
        // current slot and moves to the next slot; the pending capture URI is dropped whatever the
        // result.
        if (requestCode == REQUEST_VIEW_CAPTURE)
        {
            if (resultCode == 2)
            {
                placePicture(mCurrentIndex, mCurrentViewCaptureUri);
                mCaptureContainer.next();
            }
            mCurrentViewCaptureUri = null;
        }
        else if (requestCode == REQUEST_VIEW_IMAGE)
        {
            // Viewing a filled slot: 3 with data replaces the slot with the returned URI and
            // advances, while 1 empties the slot.
            if (resultCode == 3)
            {
                if (data != null)
                {
                    placePicture(mCurrentIndex, data.getData());
                    mCaptureContainer.next();
                }
            }
            else if (resultCode == 1)
            {
                placePicture(mCurrentIndex, null);
            }
        }
        else if (requestCode == REQUEST_PICK_IMAGE)
        {
            // A gallery pick fills the current slot and advances only on RESULT_OK with data.
            if (resultCode == Activity.RESULT_OK && data != null)
            {
                placePicture(mCurrentIndex, data.getData());
                mCaptureContainer.next();
            }
        }
    }

    private void placePicture(int index, Uri uri)
    {
        // Keeps three copies of a slot in step: the returned URI array, the image list and the
        // container thumbnail. A null uri clears all three, and index must be below the slot count
        // read from the intent.
        mOriginalImageUris[index] = uri;
        mImageList.updateImageUri(index, uri);
        IImage img = mImageList.getImageAt(index);
        mCaptureContainer.setImage(index, img);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void closeCamera()
    {
        // Detaches the zoom, face and error listeners, releases the device through CameraHolder
        // and marks preview stopped before telling the focus manager; does nothing when no device
        // is open.
        if (mCameraDevice != null)
        {
            mCameraDevice.setZoomChangeListener(null);
            if (ApiHelper.HAS_FACE_DETECTION)
            {
                mCameraDevice.setFaceDetectionListener(null);
            }
            mCameraDevice.setErrorCallback(null);
            CameraHolder.instance().release();
            mCameraDevice = null;
            setCameraState(PREVIEW_STOPPED);
            mFocusManager.onCameraReleased();
        }
    }

    private void switchCamera()
    {
        // Ignored while paused; onPauseAfterSuper then resets the pending id.
        if (mPaused) { return; }

        L.verbose(TAG, "Start to switch camera. id=" + mPendingSwitchCameraId);
        // Uses up the pending id; resetting it to -1 lets onCameraPickerClicked accept the next
        // request.
        mCameraId = mPendingSwitchCameraId;
        mPendingSwitchCameraId = -1;

        closeCamera();
        if (mFocusManager != null)
        {
            mFocusManager.removeMessages();
        }
        // Switches the local preferences to the new camera's set before anything reads them.
        mPreferences.setLocalId(mActivity, mCameraId);
        CameraSettings.upgradeLocalPreferences(mPreferences.getLocal());

        try
        {
            // Unlike start-up, the camera is opened here synchronously on the calling thread, and
            // failures finish the activity at once.
            mCameraDevice = Util.openCamera(mActivity, mCameraId);
            mParameters = mCameraDevice.getParameters();
        } catch (CameraHardwareException e)
        {
            Util.showErrorAndFinish(mActivity, R.string.cannot_connect_camera);
            return;
        } catch (CameraDisabledException e)
        {
            Util.showErrorAndFinish(mActivity, R.string.camera_disabled);
            return;
        }

        initializeCapabilities();

        // The focus manager is told whether the new camera faces front and is given the parameters
        // that initializeCapabilities has just read.
        boolean mirror = (CameraHolder.instance().getCameraInfo()[mCameraId].facing
                == Camera.CameraInfo.CAMERA_FACING_FRONT);
        mFocusManager.setMirror(mirror);
        mFocusManager.setParameters(mInitialParams);
        // Restarts preview on the new camera, then rebuilds the preference group, the flash
        // indicator and the tap-to-focus hint.
        setupPreview();

        loadCameraPreferences();

        updateOnScreenIndicators();
        showTapToFocusToastIfNeeded();

        if (ApiHelper.HAS_SURFACE_TEXTURE)
        {
            mHandler.sendEmptyMessage(SWITCH_CAMERA_START_ANIMATION);
        }
    }

    private boolean isCameraIdle()
    {
        // True when preview is idle or stopped, or when focus has completed in any state except
        // switching, so FOCUSING with a completed focus still counts as idle.
        return mCameraState == IDLE
                || // preview is active
                mCameraState == PREVIEW_STOPPED
                || ((mFocusManager != null) && mFocusManager.isFocusCompleted() && (mCameraState != SWITCHING_CAMERA));
    }

    // If the Camera is idle, update the parameters immediately, otherwise
    // accumulate them in mUpdateSet and update later.
    private void setCameraParametersWhenIdle(int additionalUpdateSet)
    {
        // Bits add up across calls: a zoom change (2) while focusing followed by a preference
        // change (4) leaves 6, applied in one pass once idle.
        mUpdateSet |= additionalUpdateSet;
        if (mCameraDevice == null)
        {
            // All the parameters are set when the device is opened.
            mUpdateSet = 0;
            return;
        }

        if (isCameraIdle())
        {
            setCameraParameters(mUpdateSet);
            mUpdateSet = 0;
        }
        else
        {
            // Only one retry is kept pending. It fires after 1000 ms with no new bits and checks
            // idleness again, and repeats until the camera is idle.
            if (!mHandler.hasMessages(SET_CAMERA_PARAMETERS_WHEN_IDLE))
            {
                mHandler.sendEmptyMessageDelayed(SET_CAMERA_PARAMETERS_WHEN_IDLE, 1000);
            }
        }
    }

    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return false;
    }

    // Preview area is touched. Handle touch focus.
    @Override
    public void onSingleTapUp(View view, int x, int y)
    {
        // Taps are ignored until first-time init has run, and whenever there is no live preview or
        // a snapshot or switch is in progress.
        if (mPaused || mCameraDevice == null || !mFirstTimeInitialized || mCameraState == SNAPSHOT_IN_PROGRESS
                || mCameraState == SWITCHING_CAMERA || mCameraState == PREVIEW_STOPPED) { return; }

        // Set the focus area and metering area.
        if (mFocusAreaSupported || mMeteringAreaSupported)
        {
            mFocusManager.onSingleTapUp(x, y);
        }
    }

    @Override
    public void onSizeChanged(int width, int height)
    {
        // Keeps the focus manager's coordinate space equal to the laid-out preview size.
        if (mFocusManager != null) mFocusManager.setPreviewSize(width, height);
    }

    private void setPreviewFrameLayoutAspectRatio()
    {
        // Set the preview frame aspect ratio according to the picture size.
        Camera.Size size = mParameters.getPictureSize();
        // A 4000x3000 picture gives 1.333, so the frame is asked for a 4:3 ratio.
        mPreviewFrameLayout.setAspectRatio((double) size.width / size.height);
    }

    @Override
    public void init(CameraActivity activity, ViewGroup parent)
    {
        NetImageHelper.clearBitmapCache();
        mActivity = activity;
        mRootView = parent;
        mPreferences = new ComboPreferences(mActivity);
        mCameraId = getPreferredCameraId(mPreferences);
        // The back camera, when present, replaces the preferred id, and the front camera comes
        // next; the preferred id stays only when neither exists.
        int backId = CameraHolder.instance().getBackCameraId();
        if (backId != -1)
        {
            mCameraId = backId;
        }
        else
        {
            int frontId = CameraHolder.instance().getFrontCameraId();
            if (frontId != -1)
            {
                mCameraId = frontId;
            }
        }

        mContentResolver = mActivity.getContentResolver();

        // Started before inflation so that opening the camera overlaps layout work; the thread
        // waits on mStartPreviewPrerequisiteReady before it needs the views or preferences.
        mCameraStartUpThread = new CameraStartUpThread();
        mCameraStartUpThread.start();

        mActivity.getLayoutInflater().inflate(R.layout.photo_module_content, mRootView);

        // Both steps come before the prerequisite opens, because the start-up thread reads these
        // per-camera preferences, with exposure reset to 0, when it applies parameters.
        mPreferences.setLocalId(mActivity, mCameraId);
        resetExposureCompensation();

        // Let the start-up thread continue past its prerequisites.
        mStartPreviewPrerequisiteReady.open();

        initializeMiscControls();

        mLocationManager = new LocationManager(mActivity, null);

        // Reads the slot count, titles and URIs from the launching intent; mCaptureContainer must
        // already be bound by initializeMiscControls.
        initWithIntent(mActivity.getIntent());
    }

    private void initializeMiscControls()
    {
        mPreviewFrameLayout = (PreviewFrameLayout) mRootView.findViewById(R.id.frame);
        mPreviewFrameLayout.setOnSizeChangedListener(this);
        mPreviewFrameLayout.setOnLayoutChangeListener(mActivity);

        mPreviewSurfaceView = (PreviewSurfaceView) mRootView.findViewById(R.id.preview_surface_view);
        mPreviewSurfaceView.setVisibility(View.VISIBLE);
        // Surface callbacks come to this module so that it can attach the holder to the camera.
        mPreviewSurfaceView.getHolder().addCallback(this);

        mTopController = (ViewGroup) mRootView.findViewById(R.id.camera_top_controller);
        mTopController.findViewById(R.id.camera_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                PMAnalytics.trackButtonClick("完成拍摄");
                Intent data = new Intent();
                // Returns the URI of every slot, null for empty ones, as the activity result and
                // closes the screen.
                data.putExtra("com.taobao.auction.camera.RESULT_IMAGE_ORIGINAL_URIS", mOriginalImageUris);
                mActivity.setResult(Activity.RESULT_OK, data);
                mActivity.finish();
            }
        });

        mBottomController = (ViewGroup) mRootView.findViewById(R.id.camera_bottom_controller);
        View btnAlbum = mBottomController.findViewById(R.id.camera_album);
        btnAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                if (!mPaused)
                {
                    PMAnalytics.trackButtonClick("从相册选择");
                    pickImage();
                }
            }
        });

        mFlashIndicator = ((ImageView)mTopController.findViewById(R.id.camera_flash_indicator));
        // Tapping the indicator cycles the flash mode through mOnFlashClickedListener.
        mFlashIndicator.setOnClickListener(mOnFlashClickedListener);

        mTitle = (TextView)mTopController.findViewById(R.id.camera_title);

        mCaptureContainer = (CaptureContainer)mBottomController.findViewById(R.id.camera_capture_container);
        mCaptureContainer.setOnCaptureContainerListener(new CaptureContainer.OnCaptureContainerListener() {

            @Override
            public void onItemClick(int id)
            {
                // Opens the viewer on the slot's full-size image, and an empty slot does nothing;
                // a click on a slot other than the current one is also tracked.
                if (id != mCurrentIndex)
                {
                    PMAnalytics.trackButtonClick("选择非当前照片项");
                }
                IImage img = mImageList.getImageAt(id);
                if (img != null)
                {
                    viewImage(REQUEST_VIEW_IMAGE, img.fullSizeImageUri());
                }
            }

            @Override
            public void onContainerFull()
            {
            }

            @Override
            public void onCurrentIndexChanged(int oldId, int newId)
            {
                mCurrentIndex = newId;
                // Indices outside the titles array clear the title.
                if (mCurrentIndex >= 0 && mCurrentIndex < mTitles.length)
                {
                    mTitle.setText(mActivity.getResources().getString(R.string.camera_title, mTitles[mCurrentIndex]));
                }
                else
                {
                    mTitle.setText("");
                }
            }
        });

    }

    private CaptureContainer mCaptureContainer;

    private void initWithIntent(Intent intent)
    {
        if (intent != null)
        {
            // The slot count defaults to 1. Both URI arrays are padded with null where the extras
            // are missing or shorter, so a count of 3 with two originals leaves slot 2 empty.
            int imageCount = intent.getIntExtra("com.taobao.auction.camera.EXTRA_IMAGE_COUNT", 1);
            mTitles = intent.getStringArrayExtra("com.taobao.auction.camera.EXTRA_IMAGE_TITLES");

            Parcelable[] originalList = intent.getParcelableArrayExtra("com.taobao.auction.camera.EXTRA_IMAGE_ORIGINAL_URIS");
            Parcelable[] sampleList = intent.getParcelableArrayExtra("com.taobao.auction.camera.EXTRA_SAMPLE_IMAGE_URIS");
            mInitCurrentIndex = intent.getIntExtra("com.taobao.auction.camera.EXTRA_INDEX", 0);

            mOriginalImageUris = new Uri[imageCount];
            Uri[] sampleImageUris = new Uri[imageCount];
            for (int i = 0; i < imageCount; i++)
            {
                mOriginalImageUris[i] = (originalList != null && i < originalList.length) ? (Uri) originalList[i] : null;
                sampleImageUris[i] = (sampleList != null && i < sampleList.length) ? (Uri) sampleList[i] : null;
            }

            mImageList = (MultiImageList) ImageManager.makeMultiImageList(mContentResolver, mOriginalImageUris);
            // The slot strip is shown only when there is more than one slot.
            if (imageCount > 1)
            {
                mCaptureContainer.setImages(imageCount, mImageList, sampleImageUris);
                mCaptureContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initializeCapabilities()
    {
        // Reads the parameters again as the baseline used by the preference group, the focus
        // manager and the capability flags below.
        mInitialParams = mCameraDevice.getParameters();
        mFocusAreaSupported = Util.isFocusAreaSupported(mInitialParams);
        mMeteringAreaSupported = Util.isMeteringAreaSupported(mInitialParams);
        mAeLockSupported = Util.isAutoExposureLockSupported(mInitialParams);
        mAwbLockSupported = Util.isAutoWhiteBalanceLockSupported(mInitialParams);
        mContinousFocusSupported = mInitialParams.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }

    private void initializeFocusManager()
    {
        mRenderOverlay = (RenderOverlay) mRootView.findViewById(R.id.render_overlay);
        // An existing manager is kept and has its pending messages cleared. Only the first call
        // builds one, using the front-facing flag and the default focus mode list.
        if (mFocusManager != null)
        {
            // If we have a previous object, make sure we clean it up
            mFocusManager.removeMessages();
        }
        else
        {
            boolean mirror = (CameraHolder.instance().getCameraInfo()[mCameraId].facing
                    == Camera.CameraInfo.CAMERA_FACING_FRONT);
            String[] defaultFocusModes = mActivity.getResources().getStringArray(
                    R.array.pref_camera_focusmode_default_array);
            mFocusManager = new FocusOverlayManager(mPreferences, defaultFocusModes, mInitialParams, this, mirror,
                    mActivity.getMainLooper());
        }
    }

    private void initializeAfterCameraOpen()
    {
        // Runs on the handler's thread after CAMERA_OPEN_DONE; the renderer and gestures are made
        // once and kept across camera reopens.
        if (mFocusRenderer == null)
        {
            mFocusRenderer = new FocusRenderer(mActivity);
        }
        if (mGestures == null)
        {
            mGestures = new PreviewGestures(mActivity, this, mZoomRenderer, mFocusRenderer);
        }
        initializeRenderOverlay();
        setPreviewFrameLayoutAspectRatio();
        // Uses the frame's current size; onSizeChanged updates it when the layout changes.
        mFocusManager.setPreviewSize(mPreviewFrameLayout.getWidth(), mPreviewFrameLayout.getHeight());
        loadCameraPreferences();
        updateOnScreenIndicators();
        showTapToFocusToastIfNeeded();
        onFullScreenChanged(true);
    }

    private void initializeRenderOverlay()
    {
        // Adds only the renderers that exist, and registers the top and bottom bars as touch
        // receivers so touches on them pass through the gesture handler.
        if (mFocusRenderer != null)
        {
            mRenderOverlay.addRenderer(mFocusRenderer);
            mFocusManager.setFocusRenderer(mFocusRenderer);
        }
        if (mZoomRenderer != null)
        {
            mRenderOverlay.addRenderer(mZoomRenderer);
        }
        if (mGestures != null)
        {
            mGestures.clearTouchReceivers();
            mGestures.setRenderOverlay(mRenderOverlay);
            mGestures.addTouchReceiver(mTopController);
            mGestures.addTouchReceiver(mBottomController);
        }
        mRenderOverlay.requestLayout();
    }

    private void initializeFirstTime()
    {
        // The guard makes a repeated FIRST_TIME_INIT harmless. Capture needs the MediaSaver and
        // NamedImages created here, and location recording is turned on without checking the
        // preference.
        if (mFirstTimeInitialized) { return; }
        mLocationManager.recordLocation(true);
        keepMediaProviderInstance();

        mShutterButton = (ShutterButton) mRootView.findViewById(R.id.shutter_button);
        mShutterButton.setOnShutterButtonListener(mOnShutterButtonListener);
        mShutterButton.setVisibility(View.VISIBLE);

        // Create a new image Saver thread
        mMediaSaver = new MediaSaver(mContentResolver);
        mNamedImages = new NamedImages();
        mFirstTimeInitialized = true;
        mActivity.updateStorageSpaceAndHint();
    }

    private void initializeSecondTime()
    {
        // On later resumes, location recording follows the preference, and a new saver and name
        // queue replace the ones finished in onPauseAfterSuper.
        boolean recordLocation = RecordLocationPreference.get(mPreferences);
        mLocationManager.recordLocation(recordLocation);
        mMediaSaver = new MediaSaver(mContentResolver);
        mNamedImages = new NamedImages();
        keepMediaProviderInstance();
    }

    @Override
    public void onResumeBeforeSuper()
    {
        mPaused = false;
    }

    @Override
    public void onResumeAfterSuper()
    {

        // After a fatal open failure the activity is finishing, so nothing is restarted.
        if (mOpenCameraFail || mCameraDisabled) { return; }

        mJpegPictureCallbackTime = 0;
        mZoomValue = 0;

        // A new start-up thread is needed only when preview is stopped and no thread is running,
        // as after a pause has joined the old one and released the camera.
        if (mCameraState == PREVIEW_STOPPED && mCameraStartUpThread == null)
        {
            mCameraStartUpThread = new CameraStartUpThread();
            mCameraStartUpThread.start();
        }

        if (!mFirstTimeInitialized)
        {
            mHandler.sendEmptyMessage(FIRST_TIME_INIT);
        }
        else
        {
            initializeSecondTime();
        }
        keepScreenOnAwhile();

        // Applies the intent's starting slot once; -1 marks it as used.
        if (mInitCurrentIndex != -1)
        {
            mCaptureContainer.setCurrentIndex(mInitCurrentIndex);
            mInitCurrentIndex = -1;
        }
    }

    @Override
    public void onPauseBeforeSuper()
    {
        mPaused = true;
    }

    @Override
    public void onPauseAfterSuper()
    {
        // Wait to make sure the starting up thread has finished, if
        // app paused.
        waitCameraStartUpThread();
        // Reset the focus first.
        if (mCameraDevice != null && mCameraState != PREVIEW_STOPPED)
        {
            mCameraDevice.cancelAutoFocus();
        }

        stopPreview();
        closeCamera();
        resetScreenOn();

        // Finishes the saver and drops the name queue; initializeSecondTime creates new ones on
        // resume.
        if (mFirstTimeInitialized && mMediaSaver != null)
        {
            mMediaSaver.finish();
            mMediaSaver = null;
            mNamedImages = null;
        }

        if (mLocationManager != null) mLocationManager.recordLocation(false);

        // Pending start-up and UI messages are removed so that none of them runs after the camera
        // is closed.
        mHandler.removeMessages(SETUP_PREVIEW);
        mHandler.removeMessages(FIRST_TIME_INIT);
        mHandler.removeMessages(CHECK_DISPLAY_ROTATION);
        mHandler.removeMessages(SWITCH_CAMERA_START_ANIMATION);
        mHandler.removeMessages(CAMERA_OPEN_DONE);
        mHandler.removeMessages(START_PREVIEW_DONE);
        mHandler.removeMessages(OPEN_CAMERA_FAIL);
        mHandler.removeMessages(CAMERA_DISABLED);
        mPendingSwitchCameraId = -1;

        if (mFocusManager != null) mFocusManager.removeMessages();
    }

    @Override
    public void onStop()
    {
        // Releases the provider client held by keepMediaProviderInstance; it is taken again on the
        // next initialization.
        if (mMediaProviderClient != null)
        {
            mMediaProviderClient.release();
            mMediaProviderClient = null;
        }
    }

    @Override
    public void onDestroy()
    {
        if (mLocationManager != null)
        {
            mLocationManager.destory();
            mLocationManager = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config)
    {
        L.verbose(TAG, "onConfigurationChanged");
        setDisplayOrientation();

        // Re-inflates the module content into camera_app, then rebinds every view reference,
        // listener and renderer, because the old views were removed.
        ViewGroup cameraRoot = (ViewGroup) mRootView.findViewById(R.id.camera_app);
        cameraRoot.removeAllViews();
        mActivity.getLayoutInflater().inflate(R.layout.photo_module_content, cameraRoot);
        initializeFocusManager();
        initializeMiscControls();
        loadCameraPreferences();
        mShutterButton = (ShutterButton) mRootView.findViewById(R.id.shutter_button);
        mShutterButton.setOnShutterButtonListener(mOnShutterButtonListener);
        updateOnScreenIndicators();
        initializeRenderOverlay();
        onFullScreenChanged(true);
    }

    private void setupPreview()
    {
        // Clears any tap-to-focus area before preview restarts, then marks the camera IDLE.
        mFocusManager.resetTouchFocus();
        startPreview();
        setCameraState(IDLE);
    }

    private void startPreview()
    {
        mCameraDevice.setErrorCallback(mErrorCallback);

        // If we're previewing already, stop the preview first (this will
        // blank
        // the screen).
        if (mCameraState != PREVIEW_STOPPED) stopPreview();

        setDisplayOrientation();

        // In continuous-picture mode any leftover autofocus is cancelled before the parameters are
        // applied again.
        if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(mFocusManager.getFocusMode()))
        {
            mCameraDevice.cancelAutoFocus();
        }
        mFocusManager.setAeAwbLock(false); // Unlock AE and AWB.
        // Set preview parameters and start preview.
        setCameraParameters(UPDATE_PARAM_ALL);
        mCameraDevice.setDisplayOrientation(mDisplayOrientation);
        // The holder may still be null if the surface does not exist yet; START_PREVIEW_DONE or
        // surfaceCreated attaches it later.
        mCameraDevice.setPreviewDisplayAsync(mCameraSurfaceHolder);
        mCameraDevice.startPreviewAsync();
        mFocusManager.onPreviewStarted();
    }

    private void stopPreview()
    {
        // The device is told to stop only when preview was running, but state and focus manager
        // are reset every time, so repeated calls are harmless.
        if (mCameraDevice != null && mCameraState != PREVIEW_STOPPED)
        {
            mCameraDevice.stopPreview();
        }
        setCameraState(PREVIEW_STOPPED);
        if (mFocusManager != null) mFocusManager.onPreviewStopped();
    }

    @Override
    public void onOrientationChanged(int orientation)
    {
        if (orientation == -1) return;
        // Rounds the device angle to the nearest multiple of 90: 130 gives (175 / 90) * 90 = 90,
        // and 350 gives 360, wrapped to 0.
        mOrientation = ((orientation + 45) / 90 * 90) % 360;
    }

    private void setDisplayOrientation()
    {
        mDisplayRotation = Util.getDisplayRotation(mActivity);
        mDisplayOrientation = Util.getDisplayOrientation(mDisplayRotation, mCameraId);
        // Using rotation 0 makes this value depend only on the camera, not on the current display
        // rotation.
        mCameraDisplayOrientation = Util.getDisplayOrientation(0, mCameraId);

        if (mFocusManager != null)
        {
            mFocusManager.setDisplayOrientation(mDisplayOrientation);
        }
    }

    @Override
    public void autoFocus()
    {
        // A second call while FOCUSING is ignored; the start time feeds mAutoFocusTime in
        // AutoFocusCallback.
        if (mCameraState != FOCUSING)
        {
            mFocusStartTime = System.currentTimeMillis();
            mCameraDevice.autoFocus(mAutoFocusCallback);
            setCameraState(FOCUSING);
        }
    }

    @Override
    public void cancelAutoFocus()
    {
        // Applies the preference group again so that focus areas and AE/AWB locks follow the focus
        // manager's current values.
        mCameraDevice.cancelAutoFocus();
        setCameraState(IDLE);
        setCameraParameters(UPDATE_PARAM_PREFERENCE);
    }

    @Override
    public boolean capture()
    {
        // If we are already in the middle of taking a snapshot or the image
        // save request is full then ignore.
        if (mCameraDevice == null || mCameraState == SNAPSHOT_IN_PROGRESS || mCameraState == SWITCHING_CAMERA
                || mMediaSaver.queueFull()) { return false; }
        L.debug(TAG, "camera_debug, capture");
        // Rotation and GPS are written into the parameters right before the shot, using the latest
        // rounded device orientation.
        mCaptureStartTime = System.currentTimeMillis();
        mPostViewPictureCallbackTime = 0;
        mJpegRotation = Util.getJpegRotation(mCameraId, mOrientation);
        mParameters.setRotation(mJpegRotation);
        Location loc = mLocationManager.getCurrentLocation();
        Util.setGpsParameters(mParameters, loc);
        mCameraDevice.setParameters(mParameters);

        mCameraDevice.takePicture2(mShutterCallback, mRawPictureCallback, mPostViewPictureCallback,
                new JpegPictureCallback(loc), mCameraState, mFocusManager.getFocusState());
        // The name is queued with the same timestamp as mCaptureStartTime; JpegPictureCallback
        // takes names in order, so each accepted capture queues exactly one.
        mNamedImages.nameNewImage(mContentResolver, mCaptureStartTime);
        setCameraState(SNAPSHOT_IN_PROGRESS);
        return true;
    }

    @Override
    public void setFocusParameters()
    {
        setCameraParameters(UPDATE_PARAM_PREFERENCE);
    }

    @Override
    public void onSharedPreferenceChanged()
    {
        // ignore the events after "onPause()"
        if (mPaused) return;

        // The parameter change goes through the deferred path because the camera may be focusing
        // or capturing.
        boolean recordLocation = RecordLocationPreference.get(mPreferences);
        mLocationManager.recordLocation(recordLocation);

        setCameraParametersWhenIdle(UPDATE_PARAM_PREFERENCE);
        setPreviewFrameLayoutAspectRatio();
        updateOnScreenIndicators();
    }

    @Override
    public void onRestorePreferencesClicked()
    {
    }

    @Override
    public void onOverriddenPreferencesClicked()
    {
        if (mPaused) return;
        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.not_selectable_in_scene_mode),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCameraPickerClicked(int cameraId)
    {
        // Ignored while paused or while another switch is pending.
        if (mPaused || mPendingSwitchCameraId != -1) return;

        mPendingSwitchCameraId = cameraId;
        switchCamera();
    }

    private void setCameraParameters(int updateSet)
    {

        // The groups only edit mParameters and the final call sends them, though the preference
        // group also sends and reads back mid-way.
        if ((updateSet & UPDATE_PARAM_INITIALIZE) != 0)
        {
            updateCameraParametersInitialize();
        }

        if ((updateSet & UPDATE_PARAM_ZOOM) != 0)
        {
            updateCameraParametersZoom();
        }

        if ((updateSet & UPDATE_PARAM_PREFERENCE) != 0)
        {
            updateCameraParametersPreference();
        }

        mCameraDevice.setParameters(mParameters);
    }

    private void updateCameraParametersInitialize()
    {
        // Reset preview frame rate to the maximum.
        List<Integer> frameRates = mParameters.getSupportedPreviewFrameRates();
        if (frameRates != null)
        {
            // Chooses the highest supported rate: [15, 24, 30] gives 30.
            Integer max = Collections.max(frameRates);
            mParameters.setPreviewFrameRate(max);
        }

        mParameters.set("recording-hint", "false");

        // Disable video stabilization.
        String vstabSupported = mParameters.get("video-stabilization-supported");
        if ("true".equals(vstabSupported))
        {
            mParameters.set("video-stabilization", "false");
        }
    }

    private void updateCameraParametersZoom()
    {
        // Set zoom.
        if (mParameters.isZoomSupported())
        {
            mParameters.setZoom(mZoomValue);
        }
    }

    private void updateCameraParametersPreference()
    {
        setAutoExposureLockIfSupported();
        setAutoWhiteBalanceLockIfSupported();
        setFocusAreasIfSupported();
        setMeteringAreasIfSupported();

        // Set picture size.
        String pictureSize = mPreferences.getString("pref_camera_picturesize_key", null);

        // With no stored picture size CameraSettings picks a starting one; otherwise the stored
        // value is matched against the supported sizes.
        if (pictureSize == null)
        {
            CameraSettings.initialCameraPictureSize(mActivity, mParameters);
        }
        else
        {
            List<Camera.Size> supported = mParameters.getSupportedPictureSizes();
            CameraSettings.setCameraPictureSize(pictureSize, supported, mParameters);
        }
        // apply actual picture ratio
        Camera.Size size = mParameters.getPictureSize();
        List<Camera.Size> supported = mParameters.getSupportedPreviewSizes();
        // A 4000x3000 picture asks for the supported preview size that best fits 1.333. The
        // parameters are sent and read back only when that size differs from the current one.
        Camera.Size optimalSize = Util.getOptimalPreviewSize(mActivity, supported, (double) size.width / size.height);
        Camera.Size original = mParameters.getPreviewSize();
        if (!original.equals(optimalSize))
        {
            mParameters.setPreviewSize(optimalSize.width, optimalSize.height);

            // Read back the parameters after changing the preview size.
            mCameraDevice.setParameters(mParameters);
            mParameters = mCameraDevice.getParameters();
        }
        L.verbose(TAG, "Preview size is " + optimalSize.width + "x" + optimalSize.height);

        // Set the scene mode: from the preference.
        String seletHdr = mPreferences.getString("pref_camera_hdr_key",
                    mActivity.getString(R.string.pref_camera_hdr_default));
        String sceneMode = null;
        // The HDR preference, when on, takes priority over the stored scene mode.
        if (mActivity.getString(R.string.setting_on_value).equals(seletHdr))
        {
            sceneMode = Camera.Parameters.SCENE_MODE_HDR;
        }
        else
        {
            sceneMode = mPreferences.getString("pref_camera_scenemode_key",
                    mActivity.getString(R.string.pref_camera_scenemode_default));
        }
        // An unsupported scene mode is not applied; sceneMode then takes the device's current
        // mode, or auto when none is reported, and that choice decides the branch below.
        if (Util.isSupported(sceneMode, mParameters.getSupportedSceneModes()))
        {
            if (!mParameters.getSceneMode().equals(sceneMode))
            {
                mParameters.setSceneMode(sceneMode);

                // Read back the parameters after changing the scene mode.
                mCameraDevice.setParameters(mParameters);
                mParameters = mCameraDevice.getParameters();
            }
        }
        else
        {
            sceneMode = mParameters.getSceneMode();
            if (sceneMode == null)
            {
                sceneMode = Camera.Parameters.SCENE_MODE_AUTO;
            }
        }

        // Set JPEG quality.
        int jpegQuality = CameraProfile.getJpegEncodingQualityParameter(mCameraId, CameraProfile.QUALITY_HIGH);
        mParameters.setJpegQuality(jpegQuality);

        // Set exposure compensation
        int value = CameraSettings.readExposure(mPreferences);
        int max = mParameters.getMaxExposureCompensation();
        int min = mParameters.getMinExposureCompensation();
        // Out-of-range values are only logged: with a range of -2 to 2, a stored 3 leaves exposure
        // unchanged.
        if (value >= min && value <= max)
        {
            mParameters.setExposureCompensation(value);
        }
        else
        {
            L.warn(TAG, "invalid exposure range: " + value);
        }

        // Flash, white balance and focus mode follow the preferences only in auto scene mode; in
        // other scene modes the focus manager is made to use the focus mode the device already
        // has.
        if (Camera.Parameters.SCENE_MODE_AUTO.equals(sceneMode))
        {
            // Set flash mode.
            String flashMode = mPreferences.getString("pref_camera_flashmode_key",
                    mActivity.getString(R.string.pref_camera_flashmode_default));
            List<String> supportedFlash = mParameters.getSupportedFlashModes();
            // An unsupported flash preference falls back to the device's mode, or to the no-flash
            // string, and is applied only if that is supported.
            if (Util.isSupported(flashMode, supportedFlash))
            {
                mParameters.setFlashMode(flashMode);
            }
            else
            {
                flashMode = mParameters.getFlashMode();
                if (flashMode == null)
                {
                    flashMode = mActivity.getString(R.string.pref_camera_flashmode_no_flash);
                }
                if (Util.isSupported(flashMode, supportedFlash))
                {
                    mParameters.setFlashMode(flashMode);
                }
            }

            // Set white balance parameter.
            String whiteBalance = mPreferences.getString("pref_camera_whitebalance_key",
                    mActivity.getString(R.string.pref_camera_whitebalance_default));
            if (Util.isSupported(whiteBalance, mParameters.getSupportedWhiteBalance()))
            {
                mParameters.setWhiteBalance(whiteBalance);
            }
            else
            {
                whiteBalance = mParameters.getWhiteBalance();
                if (whiteBalance == null)
                {
                    whiteBalance = Camera.Parameters.WHITE_BALANCE_AUTO;
                }
                if (Util.isSupported(whiteBalance, mParameters.getSupportedWhiteBalance()))
                {
                    mParameters.setWhiteBalance(whiteBalance);
                }
            }

            // Set focus mode.
            mFocusManager.overrideFocusMode(null);
            mParameters.setFocusMode(mFocusManager.getFocusMode());
        }
        else
        {
            mFocusManager.overrideFocusMode(mParameters.getFocusMode());
        }

        // The move callback is kept in step with the focus mode just chosen.
        if (mContinousFocusSupported && ApiHelper.HAS_AUTO_FOCUS_MOVE_CALLBACK)
        {
            updateAutoFocusMoveCallback();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void updateAutoFocusMoveCallback()
    {
        // Registered only in continuous-picture mode and cleared in any other mode.
        if (mParameters.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
            mCameraDevice.setAutoFocusMoveCallback((AutoFocusMoveCallback) mAutoFocusMoveCallback);
        else
            mCameraDevice.setAutoFocusMoveCallback(null);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setAutoExposureLockIfSupported()
    {
        if (mAeLockSupported)
        {
            // The lock state comes from the focus manager, which startPreview sets to unlocked.
            mParameters.setAutoExposureLock(mFocusManager.getAeAwbLock());
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setAutoWhiteBalanceLockIfSupported()
    {
        if (mAwbLockSupported)
        {
            mParameters.setAutoWhiteBalanceLock(mFocusManager.getAeAwbLock());
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setFocusAreasIfSupported()
    {
        if (mFocusAreaSupported) mParameters.setFocusAreas(mFocusManager.getFocusAreas());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setMeteringAreasIfSupported()
    {
        if (mMeteringAreaSupported)
        {
            // Use the same area for focus and metering.
            mParameters.setMeteringAreas(mFocusManager.getMeteringAreas());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    /**
     * Volatile because the surface callbacks write it on the main thread while startPreview reads
     * it on the start-up thread.
     */
    private volatile SurfaceHolder mCameraSurfaceHolder;

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        mCameraSurfaceHolder = holder;
        // Attach the surface once the start-up thread is done.
        if (mCameraDevice != null && mCameraStartUpThread == null)
        {
            mCameraDevice.setPreviewDisplayAsync(mCameraSurfaceHolder);
            if (mCameraState == PREVIEW_STOPPED)
            {
                setupPreview();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        mCameraSurfaceHolder = null;
        // Preview cannot run without a surface, so it stops and the state becomes PREVIEW_STOPPED.
        stopPreview();
    }

    private int getPreferredCameraId(ComboPreferences preferences)
    {
        // Order of choice: camera from intent extras, then back, then front, then the stored
        // preference.
        int intentCameraId = Util.getCameraFacingIntentExtras(mActivity);
        if (intentCameraId != -1)
        {
            // Use the camera requested through the intent extras.
            return intentCameraId;
        }
        else
        {
            int backId = CameraHolder.instance().getBackCameraId();
            if (backId != -1) return backId;
            int frontId = CameraHolder.instance().getFrontCameraId();
            if (frontId != -1) return frontId;
            return CameraSettings.readPreferredCameraId(preferences);
        }
    }

    @Override
    public void installIntentFilter()
    {
    }

    @Override
    public boolean updateStorageHintOnResume()
    {
        return mFirstTimeInitialized;
    }

    @Override
    public void onUserInteraction()
    {
        // Each interaction restarts the keep-screen-on timer unless the activity is finishing.
        if (!mActivity.isFinishing()) keepScreenOnAwhile();
    }

    private void setCameraState(int state)
    {
        mCameraState = state;
    }

    private void keepMediaProviderInstance()
    {
        // We want to keep a reference to MediaProvider in camera's lifecycle.
        if (mMediaProviderClient == null)
        {
            // Acquired once and kept until onStop releases it.
            mMediaProviderClient = mContentResolver.acquireContentProviderClient(MediaStore.AUTHORITY);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final class AutoFocusMoveCallback implements android.hardware.Camera.AutoFocusMoveCallback
    {
        private AutoFocusMoveCallback()
        {
        }

        @Override
        public void onAutoFocusMoving(boolean start, Camera camera)
        {
            mFocusManager.onAutoFocusMoving(start);
        }
    }

    /**
     * The preference defaults to true, meaning the hint is due; showTapToFocusToast sets it to
     * false, so the toast appears only once.
     */
    private void showTapToFocusToastIfNeeded()
    {
        // Show the tap to focus toast if this is the first start.
        if (mFocusAreaSupported
                && mPreferences.getBoolean("pref_camera_first_use_hint_shown_key", true))
        {
            // Delay showing tap to focus toast for a moment.
            mHandler.sendEmptyMessageDelayed(SHOW_TAP_TO_FOCUS_TOAST, 1000);
        }
    }

    private void resetExposureCompensation()
    {
        // Writes only when the stored value is not already 0.
        String value = mPreferences.getString("pref_camera_exposure_key", "0");
        if (!"0".equals(value))
        {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString("pref_camera_exposure_key", "0");
            editor.apply();
        }
    }

    private void waitCameraStartUpThread()
    {
        try
        {
            if (mCameraStartUpThread != null)
            {
                // Cancel then join, so the thread has ended before the camera closes. Setting IDLE
                // makes the stopPreview that follows in onPauseAfterSuper stop the device preview.
                mCameraStartUpThread.cancel();
                mCameraStartUpThread.join();
                mCameraStartUpThread = null;
                setCameraState(IDLE);
            }
        } catch (InterruptedException e)
        {
            // ignore
        }
    }

    /** Returns true if the camera is idle and we can take a picture. */
    final boolean canTakePicture()
    {
        // Also needs storage above 50000000 as reported by getStorageSpace, the same limit the
        // shutter click checks.
        return isCameraIdle() && (mActivity.getStorageSpace() > 50000000L);
    }

    private void showTapToFocusToast()
    {
        // Show the toast.
        Toast.makeText(mActivity, R.string.tap_to_focus, Toast.LENGTH_SHORT).show();
        // Clear the preference.
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("pref_camera_first_use_hint_shown_key", false);
        editor.apply();
    }

    private void resetScreenOn()
    {
        mHandler.removeMessages(CLEAR_SCREEN_DELAY);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void keepScreenOnAwhile()
    {
        // Each call restarts the two-minute timer; CLEAR_SCREEN_DELAY clears the flag when it
        // runs.
        mHandler.removeMessages(CLEAR_SCREEN_DELAY);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mHandler.sendEmptyMessageDelayed(CLEAR_SCREEN_DELAY, SCREEN_DELAY);
    }

    /**
     * FIFO of titles and dates with one entry per accepted capture, taken by JpegPictureCallback
     * in the same order the pictures were requested.
     */
    static class NamedImages
    {
        private ArrayList<NamedEntity> mQueue;
        private NamedEntity mNamedEntity;

        static class NamedEntity
        {
            String title;
            long date;

            private NamedEntity()
            {
            }
        }

        public NamedImages()
        {
            mQueue = new ArrayList<NamedEntity>();
        }

        public void nameNewImage(ContentResolver resolver, long date)
        {
            NamedEntity r = new NamedEntity();
            r.title = Util.createJpegName(date);
            r.date = date;
            mQueue.add(r);
        }

        /**
         * Removes the head entry and keeps it for getDate; an empty queue returns null and makes
         * getDate return -1.
         */
        public String getTitle()
        {
            if (mQueue.isEmpty())
            {
                mNamedEntity = null;
                return null;
            }
            mNamedEntity = mQueue.get(0);
            mQueue.remove(0);
            return mNamedEntity.title;
        }

        // Must be called after getTitle().
        public long getDate()
        {
            if (mNamedEntity == null) return -1;
            return mNamedEntity.date;
        }
    }

    final class ShutterCallback implements Camera.ShutterCallback
    {
        private ShutterCallback()
        {
        }

        @Override
        public void onShutter()
        {
            mShutterCallbackTime = System.currentTimeMillis();
            // Lag from the start of capture to the shutter callback, in milliseconds.
            mShutterLag = mShutterCallbackTime - mCaptureStartTime;
            L.verbose(TAG, "camera_debug, mShutterLag = " + mShutterLag + "ms");
        }
    }

    final class PostViewPictureCallback implements Camera.PictureCallback
    {
        private PostViewPictureCallback()
        {
        }

        @Override
        public void onPictureTaken(byte[] data, Camera camera)
        {
            mPostViewPictureCallbackTime = System.currentTimeMillis();
            L.verbose(TAG, "camera_debug, PostViewPictureCallback.onPictureTaken, mShutterToPostViewCallbackTime = "
                    + (mPostViewPictureCallbackTime - mShutterCallbackTime) + "ms");
        }
    }

    final class RawPictureCallback implements Camera.PictureCallback
    {
        private RawPictureCallback()
        {
        }

        @Override
        public void onPictureTaken(byte[] rawData, Camera camera)
        {
            mRawPictureCallbackTime = System.currentTimeMillis();
            L.verbose(TAG, "camera_debug, RawPictureCallback.onPictureTaken, mShutterToRawCallbackTime = "
                    + (mRawPictureCallbackTime - mShutterCallbackTime) + "ms");
        }
    }

    final class JpegPictureCallback implements Camera.PictureCallback
    {
        Location mLocation;

        public JpegPictureCallback(Location loc)
        {
            mLocation = loc;
        }

        @Override
        public void onPictureTaken(final byte[] jpegData, final Camera camera)
        {
            L.debug(TAG, "camera_debug, JpegPictureCallback.onPictureTaken");

            // A JPEG that arrives after pause is dropped without saving.
            if (mPaused) { return; }

            mJpegPictureCallbackTime = System.currentTimeMillis();
            // Uses the post-view timestamp when one arrived for this capture, since capture resets
            // it to 0, and otherwise the raw-callback timestamp.
            if (mPostViewPictureCallbackTime != 0)
            {
                mShutterToPictureDisplayedTime = mPostViewPictureCallbackTime - mShutterCallbackTime;
                mPictureDisplayedToJpegCallbackTime = mJpegPictureCallbackTime - mPostViewPictureCallbackTime;
            }
            else
            {
                mShutterToPictureDisplayedTime = mRawPictureCallbackTime - mShutterCallbackTime;
                mPictureDisplayedToJpegCallbackTime = mJpegPictureCallbackTime - mRawPictureCallbackTime;
            }
            L.verbose(TAG, "mPictureDisplayedToJpegCallbackTime = "
                    + mPictureDisplayedToJpegCallbackTime + "ms");

            mFocusManager.updateFocusUI(); // Ensure focus indicator is at focused state

            Camera.Size s = mParameters.getPictureSize();
            int orientation = Exif.getOrientation(jpegData);
            int width, height;
            // mJpegRotation 90 with EXIF orientation 0 sums to 90, which is not a multiple of 180,
            // so a 4000x3000 picture is saved as 3000 wide and 4000 high.
            if ((mJpegRotation + orientation) % 180 == 0)
            {
                width = s.width;
                height = s.height;
            }
            else
            {
                width = s.height;
                height = s.width;
            }
            String title = mNamedImages.getTitle();
            long date = mNamedImages.getDate();
            // A missing name means more JPEGs arrived than captures were queued; that data is not
            // saved.
            if (title == null)
            {
                L.error(TAG, "Unbalanced name/data pair");
            }
            else
            {
                // Falls back to the capture start time when no queued date is available.
                if (date == -1) date = mCaptureStartTime;
                mMediaSaver.addImage(jpegData, title, date, mLocation, width, height, orientation, mOnMediaSavedListener);
            }
            mActivity.updateStorageSpaceAndHint();
            long jpegFinishTime = System.currentTimeMillis();
            mJpegCallbackFinishTime = jpegFinishTime - mJpegPictureCallbackTime;
            L.verbose(TAG, "mJpegCallbackFinishTime = " + mJpegCallbackFinishTime + "ms");
            mJpegPictureCallbackTime = 0;
        }
    }

    private MediaSaver.OnMediaSavedListener mOnMediaSavedListener = new MediaSaver.OnMediaSavedListener()
    {

        @Override
        public void onMediaSaved(Uri uri)
        {
            // Opens the new image for confirmation, which comes back to onActivityResult as
            // REQUEST_VIEW_CAPTURE, and broadcasts it as a new picture.
            if (uri != null)
            {
                mCurrentViewCaptureUri = uri;
                viewImage(REQUEST_VIEW_CAPTURE, uri);
                Util.broadcastNewPicture(mActivity, uri);
            }
        }
    };

    private View.OnClickListener mOnFlashClickedListener = new View.OnClickListener() {

        @Override
        public void onClick(View view)
        {
            if (!mPaused)
            {
                PMAnalytics.trackButtonClick("闪光灯切换");
                String oldV = mPreferences.getString("pref_camera_flashmode_key",
                        mActivity.getString(R.string.pref_camera_flashmode_default));
                // Steps to the next entry of the flash preference list and wraps: with three
                // entries and the current one at index 2, (2 + 1) % 3 picks index 0. Without the
                // preference the stored value is applied again unchanged.
                ListPreference pre = mPreferenceGroup.findPreference("pref_camera_flashmode_key");
                if (pre != null)
                {
                    int index = pre.findIndexOfValue(oldV);
                    index = (index + 1) % pre.getEntryValues().length;
                    oldV = (String) pre.getEntryValues()[index];
                }
                updateFlashMode(oldV);
            }
        }
    };

    private ShutterButton.OnShutterButtonListener mOnShutterButtonListener = new ShutterButton.OnShutterButtonListener()
    {
        @Override
        public void onShutterButtonFocus(boolean pressed)
        {
            // A half-press starts focus only when a picture can be taken; a release is passed on
            // whenever preview runs and no snapshot is in progress.
            if (!mPaused && mCameraState != SNAPSHOT_IN_PROGRESS
                    && mCameraState != PREVIEW_STOPPED && (!pressed || canTakePicture()))
            {
                if (pressed)
                {
                    mFocusManager.onShutterDown();
                }
                else
                {
                    mFocusManager.onShutterUp();
                }
            }
        }

        @Override
        public void onShutterButtonClick()
        {
            
            PMAnalytics.trackButtonClick("拍摄");

            // Clicks are ignored while paused, switching or without preview, and below the storage
            // limit.
            if (mPaused || mCameraState == SWITCHING_CAMERA || mCameraState == PREVIEW_STOPPED) { return; }

            // Enforce the Storage before taking a picture
            if (mActivity.getStorageSpace() <= 50000000L)
            {
                L.info(TAG, "Not enough space or storage not ready. remaining=" + mActivity.getStorageSpace());
                return;
            }          

            L.verbose(TAG, "camera_debug, onShutterButtonClick: mCameraState=" + mCameraState);

            // doSnap is skipped when a focus-then-snap is already pending; if doSnap leaves one
            // pending, a 3000 ms timeout is armed.
            if (!mFocusManager.isFocusingSnapOnFinish() && mCameraState != SNAPSHOT_IN_PROGRESS)
            {
                mFocusManager.doSnap();

                if (mFocusManager.isFocusingSnapOnFinish())
                {
                    mFocusTimeOutRunnable = new FocusTimeoutRunnable();
                    mHandler.postDelayed(mFocusTimeOutRunnable, FOCUS_TIME_OUT);
                }
            }            
        }

    };

    final class AutoFocusCallback implements android.hardware.Camera.AutoFocusCallback
    {
        private AutoFocusCallback()
        {
        }

        @Override
        public void onAutoFocus(boolean focused, Camera camera)
        {
            // Results that arrive while paused or during a snapshot are dropped.
            if (mPaused) return;           

            // Ignore callbacks that arrive during a snapshot.
            if (mCameraState == SNAPSHOT_IN_PROGRESS) { return; }

            mAutoFocusTime = System.currentTimeMillis() - mFocusStartTime;
            L.verbose(TAG, "camera_debug, mAutoFocusTime = " + mAutoFocusTime + "ms");
            setCameraState(IDLE);
            // Passes whether the shutter is still held, along with the focus result.
            mFocusManager.onAutoFocus(focused, mShutterButton.isPressed());
        }
    }

    Runnable mFocusTimeOutRunnable = null;

    final class FocusTimeoutRunnable implements Runnable
    {
        @Override
        public void run()
        {
            // After 3000 ms, if a focus-then-snap is still pending, reports an unfocused result
            // with the shutter released, through the same entry point the real autofocus callback
            // uses.
            if (!mPaused && mFocusManager != null && mFocusManager.isFocusingSnapOnFinish())
            {
                mFocusTimeOutRunnable = null;
                mFocusManager.onAutoFocus(false, false);
            }
        }
    }

}
