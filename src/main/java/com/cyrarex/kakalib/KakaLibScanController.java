/*
 * Routes camera preview frames and album image paths to pluggable decode flows, and reports the
 * results through a preview controller that it wraps. Flows are registered by name in a map, and
 * one of them is chosen as the current preview flow. When the idle flag allows, each preview frame
 * is wrapped with its size and format and decoded on a background AsyncTask through the task
 * executor. Failures and results come back on the main thread into handleDecodeFailed and
 * handleDecodeSuccess, which reset the flag and let the flow's result processer decide whether to
 * request another frame or restart preview. The album path uses a separately set flow and the same
 * two handlers.
 */
package com.cyrarex.kakalib;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.KakaLibPreviewController;
import com.cyrarex.kakalib.business.decodeflow.KakaLibAbsDecodeFlow;
import com.cyrarex.kakalib.business.decodeflow.KakaLibQRCodeFromAlbumDecodeFlow;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;
import com.cyrarex.kakalib.common.executor.AsyncTaskExecInterface;
import com.cyrarex.kakalib.common.executor.AsyncTaskExecManager;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.ToastUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;

import java.util.HashMap;

final public class KakaLibScanController implements Camera.PreviewCallback, KakaLibPreviewController {

    private static final String TAG = "ScanController";
    private FragmentActivity fragmentActivity;

    /**
     * Maps a flow's name to the flow. Registering a second flow with the same name replaces the
     * first, and the current preview flow can only be set to a flow whose name is a key here.
     */
    private HashMap<String, KakaLibAbsDecodeFlow> decodeFlowsHashMap;

    /**
     * Flow used for every camera frame. While it is null, frames are dropped and the idle flag is
     * reset.
     */
    private KakaLibAbsDecodeFlow currentPreviewDecodeFlow;
    /**
     * Flow for decoding an image file path. It is kept out of the map and is set only through
     * setmAlbumDecodeFlow.
     */
    private KakaLibQRCodeFromAlbumDecodeFlow mAlbumDecodeFlow;

    /**
     * Runs the decode AsyncTasks built by both performDecodeDecode overloads.
     */
    private AsyncTaskExecInterface taskExec;

    //当前引擎是否处于空闲状态
    private volatile boolean engineIsIdle = true;
    /**
     * Every KakaLibPreviewController method of this class forwards to this controller. It may be
     * null, in which case those methods return false or null.
     */
    private KakaLibPreviewController currentPreviewController;


    //扫描控制器
    public KakaLibScanController(KakaLibPreviewController kakaLibPreviewController, FragmentActivity fragmentActivity) {
        KaKaLibUtils.downloadPageMessageCheck();
        Log.i(TAG, "huoyanSDKVersion:huoyanSDK2.4.1");
        taskExec = new AsyncTaskExecManager().build();
        decodeFlowsHashMap = new HashMap<>();
        this.currentPreviewController = kakaLibPreviewController;
        this.fragmentActivity = fragmentActivity;
        engineIsIdle = true;
    }

    public KakaLibQRCodeFromAlbumDecodeFlow getmAlbumDecodeFlow() {
        return mAlbumDecodeFlow;
    }

    public void setmAlbumDecodeFlow(KakaLibQRCodeFromAlbumDecodeFlow mAlbumDecodeFlow) {
        this.mAlbumDecodeFlow = mAlbumDecodeFlow;
    }

    private HashMap<String, KakaLibAbsDecodeFlow> getDecodeFlowsHashMap() {
        return decodeFlowsHashMap;
    }


    public KakaLibAbsDecodeFlow getCurrentPreviewDecodeFlow() {
        return currentPreviewDecodeFlow;
    }

    /**
     * Stores the flow under its name while holding this object's lock, and refuses a null flow or
     * an empty name with false. Registering does not make the flow current; call
     * setCurrentPreviewDecodeFlow or setCurrentPreviewDecodeFlowByTag afterwards.
     */
    public boolean registerDecodeResultProcesser(KakaLibAbsDecodeFlow decodeFlow) {
        synchronized (this) {
            if (decodeFlow != null && !TextUtils.isEmpty(decodeFlow.getFlowName())) {
                getDecodeFlowsHashMap().put(decodeFlow.getFlowName(), decodeFlow);
                return true;
            }
            return false;
        }
    }


    /**
     * Removes the entry by the flow's name, so any flow registered under that name is removed. It
     * returns true even when no entry existed, and it leaves the current preview flow field
     * unchanged.
     */
    public boolean unRegisterDecodeResultProcesser(KakaLibAbsDecodeFlow decodeFlow) {
        synchronized (this) {
            if (decodeFlow != null && !TextUtils.isEmpty(decodeFlow.getFlowName())) {
                getDecodeFlowsHashMap().remove(decodeFlow.getFlowName());
                return true;
            }
            return false;
        }
    }

    /**
     * Accepts the flow only if its name is already a registered key. The check is by name, so a
     * different instance that shares a registered name is also accepted.
     */
    public boolean setCurrentPreviewDecodeFlow(KakaLibAbsDecodeFlow decodeFlow) {
        synchronized (this) {
            boolean set = false;
            if (decodeFlow != null && !TextUtils.isEmpty(decodeFlow.getFlowName())) {
                if (getDecodeFlowsHashMap().containsKey(decodeFlow.getFlowName())) {
                    this.currentPreviewDecodeFlow = decodeFlow;
                    set = true;
                }
            }
            return set;
        }
    }

    /**
     * Looks the tag up as a flow name and returns false for an unknown tag, leaving the current
     * flow as it was. This method and the block in setCurrentPreviewDecodeFlow take the same lock,
     * which Java lets the thread re-enter.
     */
    public synchronized boolean setCurrentPreviewDecodeFlowByTag(String tag) {
        boolean set = false;
        KakaLibAbsDecodeFlow decodeFlow = getDecodeFlowsHashMap().get(tag);
        if (decodeFlow != null) {
            setCurrentPreviewDecodeFlow(decodeFlow);
            set = true;
        }
        return set;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera previewCamera) {
        KakaLibLog.Logd(TAG, "onPreviewFrame ..." + engineIsIdle);
        try {
            // Frames that arrive while a decode is running are dropped. Only handleDecodeFailed,
            // handleDecodeSuccess, a missing decode flow or the catch below set the flag back to true.
            if (engineIsIdle) {
                // Cleared before the decode starts, so frames that arrive later are dropped until
                // one of the handlers runs.
                engineIsIdle = false;

                Camera.Parameters cameraParameters = previewCamera.getParameters();
                Camera.Size previewSize = cameraParameters.getPreviewSize();
                KakaLibImageWrapper imageWrapper = new KakaLibImageWrapper(data, previewSize.width, previewSize.height,
                        previewCamera.getParameters().getPreviewFormat());

                performDecodeDecode(imageWrapper);
            }
        } catch (Exception e) {
            // An exception while reading parameters or starting the decode clears the busy state,
            // so the next frame is tried.
            engineIsIdle = true;
            KakaLibLog.Loge(TAG, "onPreviewFrame e:" + e.getLocalizedMessage());
        }
    }

    /**
     * Calls decodePrepare on the processer on the calling thread, then queues the decode on the
     * executor.
     */
    private void performDecodeDecode(final KakaLibImageWrapper wrapper) {
        KakaLibLog.Logd(TAG, "performDecodeDecode ...");
        if (getCurrentPreviewDecodeFlow() == null) {
            KakaLibLog.Logd(TAG, "performDecodeDecode  getCurrentPreviewDecodeFlow() == null...");
            engineIsIdle = true;
            return;
        }
        KakaLibAbsDecodeResultProcesser processer = getCurrentPreviewDecodeFlow().getDecodeResultProcesser();
        if (processer != null) {
            processer.decodePrepare();
        }


        AsyncTask<Void, Exception, Object> asyncTask = new AsyncTask<Void, Exception, Object>() {

            private final KakaLibImageWrapper imageWrapper = wrapper;

            @Override
            protected Object doInBackground(Void... params) {
                Object result = null;
                try {
                    KakaLibLog.Logd(TAG, "performDecodeDecode   getCurrentPreviewDecodeFlow().decode(imageWrapper)...");
                    // The current flow is read again here instead of being captured, so it
                    // reflects any change made after the task was built.
                    result = getCurrentPreviewDecodeFlow().decode(imageWrapper);
                } catch (Exception exp) {
                    KakaLibLog.Loge(TAG, "currentDecodeFlow:" + getCurrentPreviewDecodeFlow().getFlowName() + ",decode error:"
                            + exp.getLocalizedMessage());
                    // Delivered to onProgressUpdate, which runs on the main thread and calls
                    // handleDecodeFailed.
                    publishProgress(exp);
                }

                // A null result also counts as a failure. It is reported as a
                // NullPointerException, and onPostExecute then does nothing.
                if (result == null) {
                    publishProgress(new NullPointerException("decode result is null"));
                }

                return result;
            }

            @Override
            protected void onProgressUpdate(Exception... values) {
                super.onProgressUpdate(values);
                handleDecodeFailed(this, getCurrentPreviewDecodeFlow(), values);
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Only non-null results reach handleDecodeSuccess, which also gets the wrapper so
                // the processer can use the decoded image.
                if (o != null) {
                    KakaLibLog.Logd(TAG, "onPostExecute ....");
                    handleDecodeSuccess(this, getCurrentPreviewDecodeFlow(), o, imageWrapper);
                }
            }
        };

        taskExec.execute(asyncTask);
    }

    /**
     * Decodes an image file named by path with the album flow, and does nothing when no album flow
     * is set. This path neither checks nor clears the idle flag, yet its handlers still set the
     * flag to true.
     */
    public void performDecodeDecode(final String path) {

        final KakaLibQRCodeFromAlbumDecodeFlow flow = getmAlbumDecodeFlow();

        if (flow != null) {
            KakaLibAbsDecodeResultProcesser processer = flow.getDecodeResultProcesser();
            if (processer != null) {
                processer.decodePrepare();
            }


            AsyncTask<Void, Exception, Object> asyncTask = new AsyncTask<Void, Exception, Object>() {

                private final String imagePath = path;
                private KakaLibImageWrapper imageWrapper;

                @Override
                protected Object doInBackground(Void... params) {
                    Object result = null;
                    // Built from the path on the background thread and kept in a field, so
                    // onPostExecute can pass it on.
                    imageWrapper = new KakaLibImageWrapper(imagePath);

                    try {
                        result = getmAlbumDecodeFlow().decode(imageWrapper);
                    } catch (Exception exp) {
                        KakaLibLog.Loge(TAG, "currentDecodeFlow:" + getmAlbumDecodeFlow().getFlowName() + ",decode error:"
                                + exp.getLocalizedMessage());
                        publishProgress(exp);
                    }

                    if (result == null) {
                        publishProgress(new NullPointerException("decode result is null"));
                    }

                    return result;
                }

                @Override
                protected void onProgressUpdate(Exception... values) {
                    super.onProgressUpdate(values);
                    handleDecodeFailed(this, getmAlbumDecodeFlow(), values);
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    if (o != null) {
                        handleDecodeSuccess(this, getmAlbumDecodeFlow(), o, imageWrapper);
                    }
                }
            };

            taskExec.execute(asyncTask);
        }
    }

    /**
     * Clears the busy flag and passes the first exception, or null when there is none, to the
     * processer. Unless decodeFailed returns true, it asks for a new camera frame; for example,
     * false leads to requestCameraFrame. For a cancelled task, a null flow or a flow without a
     * processer, only the flag is reset.
     */
    final void handleDecodeFailed(AsyncTask<Void, Exception, Object> asyncTask, KakaLibAbsDecodeFlow decodeFlow, Exception... exceptions) {
        engineIsIdle = true;
        Exception exp = (exceptions != null && exceptions.length > 0) ? exceptions[0] : null;
        if (asyncTask != null && !asyncTask.isCancelled() && decodeFlow != null) {
            if (decodeFlow.getDecodeResultProcesser() != null) {
                boolean needRetryOneImage = decodeFlow.getDecodeResultProcesser().decodeFailed(exp);
                if (!needRetryOneImage) {
                    requestCameraFrame();
                }
            }
        }
    }

    /**
     * Stops frame delivery before anything else, so no new decode starts while the result is
     * handled. The processer then decides whether to play the sound, show the lock animation and
     * restart preview.
     */
    final <T> void handleDecodeSuccess(AsyncTask<Void, Exception, Object> asyncTask, KakaLibAbsDecodeFlow decodeFlow, T object, KakaLibImageWrapper wrapper) {
        KakaLibLog.Logd(TAG, "handleDecodeSuccess....");
        engineIsIdle = true;
        if (asyncTask != null && !asyncTask.isCancelled() && decodeFlow != null && object != null) {

            stopCameraFrame();

            KakaLibAbsDecodeResultProcesser decodeResultProcesser = decodeFlow.getDecodeResultProcesser();
            if (decodeResultProcesser != null) {
                if (decodeResultProcesser.needPlayDecodeSuccessSound()) {
                    playScanSuccessSound();
                }

                // The animation needs a DecodeResult, so other result types skip it even when the
                // processer asks for it.
                if (decodeResultProcesser.needShowDecodeSuccessAnimation() && object instanceof DecodeResult) {
                    DecodeResult result = (DecodeResult) object;
                    playLockAnim(result);
                }

                // A true return restarts preview through the wrapped controller; otherwise frames
                // stay stopped.
                boolean restartPreview = decodeResultProcesser.handleDecodeResult(object, wrapper);
                if (restartPreview) {
                    restartPreviewMode();
                }
            }

            if (object instanceof DecodeResult) {
                DecodeResult result = (DecodeResult) object;
                // Only type 1 results are reported and checked against the marker string below.
                if (result.type == 1) {

                    // 统计二维码扫描结果
                    UserTrackHelper.onButtonClick("huoyansdk_qr", "Text=", result.strCode);

                    // When the decoded text equals this fixed marker string, a long toast shows
                    // the host app's version name and a library name. Any exception while building
                    // the toast is swallowed.
                    if ("[TELL_ME_HUOYAN_KAKA_GOGOGO_102]".equals(result.strCode)) {
                        try {
                            String appVersionName = KaKaLibUtils.getAppVersionName(fragmentActivity);

                            String libName = "tbdecode_1.0.1_0807";
                            String msg =
                                    "AppVersion=" + appVersionName + "," + "\nSO=" + libName;

                            ToastUtil.toastLongMsg(fragmentActivity, msg);
                        } catch (Exception exp) {

                        }
                    }
                }
            }
        }
    }

    /**
     * Each method below forwards to the wrapped controller. When there is none, it returns false,
     * or null for getPreviewSize.
     */
    @Override
    public boolean invokeCameraPreviewMethod() {
        if (currentPreviewController != null) {
            return currentPreviewController.invokeCameraPreviewMethod();
        }
        return false;
    }

    @Override
    public boolean restartPreviewMode() {
        if (currentPreviewController != null) {
            return currentPreviewController.restartPreviewMode();
        }
        return false;
    }

    @Override
    public boolean restartPreviewModeAndRequestOneFrame() {
        if (currentPreviewController != null) {
            return currentPreviewController.restartPreviewModeAndRequestOneFrame();
        }
        return false;
    }

    @Override
    public boolean requestCameraFrame() {
        if (currentPreviewController != null) {
            return currentPreviewController.requestCameraFrame();
        }
        return false;
    }

    @Override
    public boolean stopCameraFrame() {
        if (currentPreviewController != null) {
            return currentPreviewController.stopCameraFrame();
        }
        return false;
    }

    @Override
    public boolean playLockAnim(DecodeResult result) {
        if (currentPreviewController != null) {
            return currentPreviewController.playLockAnim(result);
        }
        return false;
    }

    @Override
    public boolean playScanSuccessSound() {
        if (currentPreviewController != null) {
            return currentPreviewController.playScanSuccessSound();
        }
        return false;
    }

    @Override
    public Point getPreviewSize() {
        if (currentPreviewController != null) {
            return currentPreviewController.getPreviewSize();
        }
        return null;
    }
}
