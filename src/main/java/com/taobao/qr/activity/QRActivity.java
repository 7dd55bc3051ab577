/*
 * Runs a camera scan screen that decodes codes through the scan library and routes each result by
 * launch mode. onCreate reads the mode from the intent, then initDecodeFlows builds one
 * controller, binds it to the layout's scan fragment and registers a preview flow and an album
 * flow, each with its own result processor. Both processors read the activity's mType. In VIN mode
 * a decoded string is posted as an AppraisalVinScanEvent and the activity closes; otherwise
 * AuctionUrlIntercept hands it to UriHandler and records the outcome in a cached scan history that
 * drops its oldest entry once 20 are held.
 */
package com.taobao.qr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.decodeflow.KakaLibAbsDecodeFlow;
import com.cyrarex.kakalib.business.decodeflow.KakaLibDecodeFlowBuilder;
import com.cyrarex.kakalib.business.decodeflow.KakaLibQRCodeFromAlbumDecodeFlow;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibDecodeResultQrFromAlbumRawProcesser;
import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.taobao.common.event.AppraisalVinScanEvent;
import com.taobao.common.util.DateFormatUtil;
import com.taobao.common.util.UriHandler;
import com.taobao.pandora.lego.Router;
import com.taobao.qr.R;
import com.taobao.qr.fragment.CaptureCodeFragment;
import com.taobao.qr.mode.swapcode.ScanCode;
import com.taobao.qr.util.QRDialogHelper;
import com.taobao.qr.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.util.PMAnalytics;

public class QRActivity extends FragmentActivity {

    // type constant
    private final static int TYPE_APPRAISAL_CAR_VIN = 0x01;

    /**
     * Looked up by ID from the inflated layout, so it is only available after setContentView has
     * run.
     */
    private CaptureCodeFragment captureCodeFragment;
    /**
     * Single controller shared by the fragment, both decode flows and both result processors.
     */
    private KakaLibScanController kakaLibScanController;

    /**
     * Launch mode from the "extra_type" extra: TYPE_APPRAISAL_CAR_VIN (1) selects VIN handling,
     * and any other value, including the default 0, selects URL handling.
     */
    private int mType = 0;

    /**
     * 检测车架号
     */
    public static void launchForAppraisalCarVin(Context context) {
        // Callers that start the activity without this extra get the URL-opening mode instead.
        Intent it = new Intent(context, QRActivity.class);
        it.putExtra("extra_type", TYPE_APPRAISAL_CAR_VIN);
        context.startActivity(it);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Intentionally does not call super, so no instance state is saved.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_kakalib_demo_mutil_activity_main);
        // Must be read before initDecodeFlows, because the choice of preview flow depends on it.
        mType = getIntent().getIntExtra("extra_type", 0);
        // Runs after setContentView so that findFragmentById can find R.id.fragmentScan.
        initDecodeFlows();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Appear and disappear tracking are paired across onResume and onPause, so each visible
        // period is reported once.
        PMAnalytics.trackPageAppear(this, PMAnalytics.getPageLabel(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        PMAnalytics.trackPageDisappear(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * init and register decode flows
     */
    private void initDecodeFlows() {
        // A static library flag, set before any flow is built.
        KaKaLibConfig.USE_CO_API = true;
        // build a controller which controlls fragment
        captureCodeFragment = (CaptureCodeFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentScan);
        // The controller needs the fragment, and the processors and flows below need the
        // controller, so it is created first.
        kakaLibScanController = new KakaLibScanController(captureCodeFragment, this);

        // register the preview decode flow
        CustomDecodeResultRawProcesser decodeResultRawProcesser = new CustomDecodeResultRawProcesser(
                kakaLibScanController, this);// result handler
        KakaLibAbsDecodeFlow decodeFlow = null;
        // VIN mode also accepts barcodes; the default mode decodes QR codes only.
        if (mType == TYPE_APPRAISAL_CAR_VIN) {
            decodeFlow = KakaLibDecodeFlowBuilder.buildDecodeQRAndBarCodeFlow(kakaLibScanController,
                    decodeResultRawProcesser);// flow builder to build a flow
        } else {
            decodeFlow = KakaLibDecodeFlowBuilder.buildDecodeQROnlyFlow(kakaLibScanController, decodeResultRawProcesser);
        }
        // The flow is both registered and made the current preview flow; without the second call,
        // preview frames would not go to it.
        kakaLibScanController.registerDecodeResultProcesser(decodeFlow);//register the flow
        kakaLibScanController.setCurrentPreviewDecodeFlow(decodeFlow);//set the flow default
        // register qrcode from album file flow
        KakaLibQRCodeFromAlbumDecodeFlow albumDecodeFlow = KakaLibDecodeFlowBuilder.buildQRCodeFromAlbumDecodeFlow(
                kakaLibScanController, new CustomDecodeResultQrFromAlbumRawProcesser(kakaLibScanController, this));//album decode flow
        // The album flow is kept apart from the preview flow and reports to its own processor,
        // which shows a dialog on failure.
        kakaLibScanController.setmAlbumDecodeFlow(albumDecodeFlow);//set album decode flow
        // Binding comes last, so the fragment receives a controller whose flows are already set
        // up.
        captureCodeFragment.setScanController(kakaLibScanController);//bind the controller to the fragment
    }

    // customised raw result processer. data callback in this class
    public class CustomDecodeResultRawProcesser extends KakaLibAbsDecodeResultProcesser {
        /**
         * Created from the controller and passed on to openAuctionUrl, which does not use it
         * itself.
         */
        private QRDialogHelper dialogHelper;

        public CustomDecodeResultRawProcesser(KakaLibScanController scanController,
                                              FragmentActivity activity) {
            super(scanController, activity);
            dialogHelper = new QRDialogHelper(scanController);
        }

        /**
         * Returns false in every branch. A null result is ignored, and a non-DecodeResult restarts
         * preview and asks for one more frame. A DecodeResult's strCode is either posted as a VIN
         * event (the activity then finishes) or opened as a URL.
         */
        @Override
        public <T> boolean handleDecodeResult(T result, KakaLibImageWrapper originalImage) {
            if (result != null) {
                if (!(result instanceof DecodeResult)) {
                    getScanController().restartPreviewModeAndRequestOneFrame();
                } else {
                    DecodeResult scanResult = (DecodeResult) result;
                    String info = scanResult.strCode;
                    // Inner, non-static class, so mType and QRActivity.this refer to the hosting
                    // activity.
                    if (mType == TYPE_APPRAISAL_CAR_VIN) {
                        EventBus.getDefault().post(new AppraisalVinScanEvent(info));
                        QRActivity.this.finish();
                    } else {
                        AuctionUrlIntercept.openAuctionUrl(info, dialogHelper, getFragmentActivity(), getScanController());
                    }
                }
            }
            return false;
        }

        /**
         * Preview failures are not handled here and return false, unlike the album processor.
         */
        @Override
        public boolean decodeFailed(Throwable exception) {
            return false;
        }
    }

    // customised raw result processer. data callback in this class
    public class CustomDecodeResultQrFromAlbumRawProcesser extends KakaLibDecodeResultQrFromAlbumRawProcesser {
        private QRDialogHelper dialogHelper;

        public CustomDecodeResultQrFromAlbumRawProcesser(KakaLibScanController scanController,
                                                         FragmentActivity activity) {
            super(scanController, activity);
            dialogHelper = new QRDialogHelper(scanController);
        }

        /**
         * Same routing as the preview processor, applied to a code decoded from an album image.
         */
        @Override
        public <T> boolean handleDecodeResult(T result, KakaLibImageWrapper originalImage) {
            if (result != null) {
                if (!(result instanceof DecodeResult)) {
                    getScanController().restartPreviewModeAndRequestOneFrame();
                } else {
                    DecodeResult scanResult = (DecodeResult) result;
                    String info = scanResult.strCode;

                    if (mType == TYPE_APPRAISAL_CAR_VIN) {
                        EventBus.getDefault().post(new AppraisalVinScanEvent(info));
                        QRActivity.this.finish();
                    } else {
                        AuctionUrlIntercept.openAuctionUrl(info, dialogHelper, getFragmentActivity(), getScanController());
                    }
                }
            }
            return false;
        }

        /**
         * Shows the no-QR dialog and returns true when a helper exists; the constructor always
         * sets one.
         */
        @Override
        public boolean decodeFailed(Throwable exception) {
            if (dialogHelper != null) {
                // if failded, display the fail dialog
                dialogHelper.showNoQrDialog(getFragmentActivity());
                return true;
            }
            return false;
        }
    }

    /**
     * Opens a scanned string through UriHandler and turns the router's outcome into a scan-history
     * entry.
     */
    public static class AuctionUrlIntercept {
        public static void openAuctionUrl(final String scanResult, final QRDialogHelper helper,
                final FragmentActivity activity, final KakaLibScanController scanController) {
            if (scanController != null) {
                // Preview restarts before routing, so the camera keeps going while the URI is
                // resolved.
                scanController.restartPreviewMode();
            }
            // Created up front but shown only if the router reports an interception; matched and
            // error outcomes cancel it.
            final Toast toast = Toast.makeText(activity, "加载中...", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // The scanned string goes to the router unchanged; only the callbacks below decide
            // what happens next.
            UriHandler.openUri(activity, scanResult, new Router.Callback() {

                @Override
                public void onMatched(Context context, Uri matchedUri) {
                    toast.cancel();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    // A matched URI is stored with type 3, after the hosting activity has been
                    // finished.
                    saveScanHistory(matchedUri.toString(), 3, context);
                }

                @Override
                public void onIntercepted(Context context, Uri interceptedUri) {
                    toast.show();
                }

                @Override
                public void onError(Context context, Uri uri, int errorCode) {
                    // Error codes map to history types: 1 gives 0, 3 gives 1, 4 gives 2, and any
                    // other code gives 3. For example, errorCode 4 stores the URI with type 2.
                    toast.cancel();
                    if (uri != null) {
                        int type = 3;
                        String scanResult = uri.toString();
                        switch (errorCode) {
                            case 1:
                                type = 0;
                                break;
                            case 3:
                                type = 1;
                                break;
                            case 4:
                                type = 2;
                                break;
                            default: // 其余default
                            {
                                type = 3;
                            }
                        }
                        saveScanHistory(scanResult, type, context);
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    } else {
                        // With no URI there is nothing to store, so only a toast is shown and the
                        // activity stays open.
                        ToastUtil.showToast(context, "无效地址");
                    }
                }
            });
        }

        /**
         * Stores one scan under the cache key "qr_history_list" as a list in oldest-first order,
         * stamped with the current formatted time. A repeated itemContent moves to the end instead
         * of being added twice; a new item goes to the end, and the oldest is dropped first when
         * exactly 20 are held.
         */
        static void saveScanHistory(String scanResult, int type, Context context) {
            ScanCode scanCode = new ScanCode();
            scanCode.type = type;
            scanCode.itemContent = scanResult;
            scanCode.date = DateFormatUtil.formatNow();
            // Read through the cache as a raw List; every entry must be a ScanCode with a non-null
            // itemContent for the comparison below.
            List<ScanCode> list = CacheManager.getInstance().getDefaultCache().get("qr_history_list", List.class);

            boolean add = true;
            // A first scan, or an empty cache, starts a new list.
            if (list == null) {
                list = new ArrayList<ScanCode>();
            }
            if (list != null) {
                // For example, with [A,B,C] and a new B: at i=1, B is removed and the new B
                // appended, giving [A,C,B]; at i=2 it matches again and is replaced in place, so
                // the list stays [A,C,B].
                for (int i = 0; i < list.size(); i++) {
                    ScanCode c = list.get(i);
                    if (c.itemContent.equals(scanCode.itemContent)) {
                        list.remove(i);
                        list.add(list.size(), scanCode);
                        add = false;
                    }
                }
            }

            if (add && list != null) { // 未发现重复值
                // With 20 entries, index 0 (the oldest) is removed before the append, so the size
                // stays at 20.
                if (list.size() == 20) {
                    list.remove(0);
                    list.add(list.size(), scanCode);
                } else {
                    list.add(list.size(), scanCode);
                }
            }
            // The whole list is written back under the same key, including when only an existing
            // entry moved.
            CacheManager.getInstance().getDefaultCache().put("qr_history_list", list);
        }
    }
}
