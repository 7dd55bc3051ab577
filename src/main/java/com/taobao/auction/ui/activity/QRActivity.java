/*
 * Runs the scan screen: it wires a scan controller to the layout's capture fragment and decides
 * what happens with each decoded string. The int extra "extra_type", stored in scanType, picks the
 * mode. In mode 1, set by start(), live preview decodes QR and bar codes, and any decoded text is
 * posted as an AppraisalVinScanEvent before the activity closes. In every other mode, preview
 * decodes QR only, and the text is opened as a URI through UriHandler. The outcome of that URI is
 * then written to a persisted scan history capped at twenty entries. Preview and album decoding
 * each get their own result processor, and both read scanType from the activity.
 */
package com.taobao.auction.ui.activity;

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
import com.taobao.auction.R;
import com.taobao.auction.event.AppraisalVinScanEvent;
import com.taobao.auction.model.swapcode.ScanCode;
import com.taobao.auction.qrcode.CaptureCodeFragment;
import com.taobao.auction.qrcode.QRDialogHelper;
import com.taobao.auction.qrcode.ToastUtil;
import com.taobao.auction.ui.view.webview.router.UriHandler;
import com.taobao.auction.util.DateFormatUtil;
import com.taobao.auction.util.SharedSaveAndJsonParseUtil;
import com.taobao.statistic.TBS;

import java.util.List;

import de.greenrobot.event.EventBus;
import taobao.auction.base.router.Router;

public class QRActivity extends FragmentActivity {

    /**
     * Mode 1 selects the QR-plus-bar-code preview flow in initScanner and makes both processors
     * hand the decoded text back over EventBus instead of opening it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, QRActivity.class);
        intent.putExtra("extra_type", 1);
        context.startActivity(intent);
    }

    private CaptureCodeFragment captureFragment;

    /**
     * KakaLibScan的控制类
     */
    private KakaLibScanController mScanController;


    /**
     * Read by both result processors on every decode, so it must be set before the first frame is
     * decoded; any value other than 1 behaves like the default 0.
     */
    int scanType = 0;

    /**
     * Leaving out the superclass call means nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanning_for_qr_layout);
        // Must come before initScanner, which chooses the preview flow from this value.
        scanType = getIntent().getIntExtra("extra_type", 0);
        initScanner();

    }

    @Override
    protected void onResume() {
        super.onResume();
        TBS.Page.enterWithPageName("QRActivity", "扫一扫");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TBS.Page.leave("QRActivity");

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    private void initScanner() {
        KaKaLibConfig.USE_CO_API = true;
        // The fragment is declared in the layout, so this lookup only works after setContentView
        // has run.
        captureFragment = (CaptureCodeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_qrcode);

        // ///////////////////////////////////设置KakaLib_CaptureFragment的整体配置/////////////////////////////////////////////

        mScanController = new KakaLibScanController(captureFragment, this);

        // ///////////////////////////////////设置 实时预览下的 解码流程 和 对应的 解码结果的处理者/////////////////////////////////////////////
        CustomDecodeResultRawProcesser decodeResultRawProcesser = new CustomDecodeResultRawProcesser(this, mScanController, this);
        // Only this flow depends on scanType; the album flow built below is the same in both
        // modes.
        KakaLibAbsDecodeFlow previewFlow = null;
        if (scanType == 1) {
            // 实时预览下的 解码流程配置(支持 条形码+二维码)
            previewFlow = KakaLibDecodeFlowBuilder.buildDecodeQRAndBarCodeFlow(mScanController, decodeResultRawProcesser);
        } else {
            // 实时预览下默认的 解码流程配置(只支持二维码)
            previewFlow = KakaLibDecodeFlowBuilder.buildDecodeQROnlyFlow(mScanController, decodeResultRawProcesser);
        }

        // 注册到scanController中
        mScanController.registerDecodeResultProcesser(previewFlow);
        // The same flow object serves as the registered result processer and as the active preview
        // flow.
        mScanController.setCurrentPreviewDecodeFlow(previewFlow);
        // ///////////////////////////////////设置album下的 解码流程 和 对应的Processer/////////////////////////////////////////////
        KakaLibQRCodeFromAlbumDecodeFlow albumFlow = KakaLibDecodeFlowBuilder.buildQRCodeFromAlbumDecodeFlow(mScanController,
                new CustomDecodeResultQrFromAlbumRawProcesser(this, mScanController, this));
        // Album decoding gets its own processor, whose decodeFailed shows a dialog where the
        // preview processor stays silent.
        mScanController.setmAlbumDecodeFlow(albumFlow);
        // ///////////////////////////////////再与KakaLibScanController中的fragment绑定/////////////////////////////////////////////
        captureFragment.setScanController(mScanController);
    }


    /**
     * Receives results from live camera preview.
     */
    public static class CustomDecodeResultRawProcesser extends KakaLibAbsDecodeResultProcesser {

        final QRActivity activity;

        private QRDialogHelper dialogHelper;

        public CustomDecodeResultRawProcesser(QRActivity activity, KakaLibScanController scanController, FragmentActivity fragmentActivity) {
            super(scanController, fragmentActivity);
            this.activity = activity;
            dialogHelper = new QRDialogHelper(scanController);
        }

        @Override
        public <T> boolean handleDecodeResult(T decodeResult, final KakaLibImageWrapper currentOrderImage) {
            // A null result returns without restarting the preview, unlike the wrong-type case
            // just below.
            if (decodeResult == null) {
                return false;
            }

            // A result of an unexpected type restarts preview and asks for one more frame, so
            // scanning carries on.
            if (!(decodeResult instanceof DecodeResult)) {
                getScanController().restartPreviewModeAndRequestOneFrame();
                return false;
            }
            // 获得decodeResult
            final DecodeResult qrResult = (DecodeResult) decodeResult;
            // 解码的本来意思
            final String strCode = qrResult.strCode;
            // In mode 1 the text is handed back and the screen closes; otherwise it is opened as a
            // URI.
            if (activity.scanType == 1) {
                // 扫车架号直接回传输
                EventBus.getDefault().post(new AppraisalVinScanEvent(strCode));
                activity.finish();
            } else {
                AuctionUrlIntercept.handleScannedUrl(strCode, dialogHelper, getFragmentActivity(), getScanController());
            }
            // Both branches end here and return false.
            return false;
        }

        @Override
        public boolean decodeFailed(Throwable decodeFailThrowable) {
            return false;
        }
    }

    /**
     * Handles images picked from the album; success behaves exactly like the preview processor,
     * and only failure differs.
     */
    public static class CustomDecodeResultQrFromAlbumRawProcesser extends KakaLibDecodeResultQrFromAlbumRawProcesser {

        final QRActivity activity;

        private QRDialogHelper dialogHelper;

        public CustomDecodeResultQrFromAlbumRawProcesser(QRActivity activity, KakaLibScanController scanController,
                FragmentActivity fragmentActivity) {
            super(scanController, fragmentActivity);
            this.activity = activity;
            dialogHelper = new QRDialogHelper(scanController);
        }

        @Override
        public <T> boolean handleDecodeResult(T decodeResult, final KakaLibImageWrapper currentOrderImage) {
            if (decodeResult == null) {
                return false;
            }
            if (!(decodeResult instanceof DecodeResult)) {
                getScanController().restartPreviewModeAndRequestOneFrame();
                return false;
            }
            // 获得decodeResult
            final DecodeResult qrResult = (DecodeResult) decodeResult;
            // 解码的本来意思
            final String strCode = qrResult.strCode;
            if (activity.scanType == 1) {
                // 扫车架号直接回传输
                EventBus.getDefault().post(new AppraisalVinScanEvent(strCode));
                activity.finish();
            } else {
                AuctionUrlIntercept.handleScannedUrl(strCode, dialogHelper, getFragmentActivity(), getScanController());
            }
            return false;
        }

        @Override
        public boolean decodeFailed(Throwable decodeFailThrowable) {

            // dialogHelper is assigned in the constructor, so in practice a failed album decode
            // shows the no-code dialog and reports true.
            if (dialogHelper != null) {
                dialogHelper.showNoQRCodeFoundDialog(getFragmentActivity());
                return true;
            }
            return false;
        }
    }

    public static class AuctionUrlIntercept {

        /**
         * Opens the scanned url and records the outcome in the scan history.
         */
        public static void handleScannedUrl(final String scannedUrl, QRDialogHelper dialogHelper, final FragmentActivity activity, final KakaLibScanController scanController) {
            // Preview is restarted before the URI is opened.
            if (scanController != null) {
                scanController.restartPreviewMode();
            }
            // The toast is created here but only shown once the router forwards, in onForward.
            final Toast toast = Toast.makeText(activity, "加载中...", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            UriHandler.openUriWithCallback(activity, scannedUrl, new Router.Callback() {

                @Override
                public void onForward(Context context, Uri uri) {
                    toast.show();
                }

                @Override
                public void onFinished(Context context, Uri uri) {
                    toast.cancel();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    // A successful open is recorded with history type 3.
                    saveScanHistory(uri.toString(), 3, context);
                }

                @Override
                public void onError(Context context, Uri uri, int code) {
                    toast.cancel();
                    if (uri != null) {
                        String uriStr = uri.toString();
                        // The router error code is mapped to a history type: 1 gives 0, 3 gives 1,
                        // 4 gives 2, and any other code, 2 included, gives 3, the same type as a
                        // success.
                        switch (code) {
                            case 1:
                                saveScanHistory(uriStr, 0, context);
                                break;
                            case 3:
                                saveScanHistory(uriStr, 1, context);
                                break;
                            case 4:
                                saveScanHistory(uriStr, 2, context);
                                break;
                            default:
                                saveScanHistory(uriStr, 3, context);
                                break;
                        }
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    } else {
                        // With no URI, nothing is recorded and the activity stays open.
                        ToastUtil.showLongToast(context, "无效地址");
                    }
                }
            });
        }

        /**
         * Loads the stored list, oldest first, and stamps the entry with the current date-time. A
         * repeated scan is moved to the end instead of being added a second time. The list is
         * saved back whole.
         */
        static void saveScanHistory(String content, int type, Context context) {
            ScanCode scanCode = new ScanCode();
            scanCode.type = type;
            scanCode.itemContent = content;
            scanCode.date = DateFormatUtil.getCurrentDateTime();
            List<ScanCode> scanCodes = SharedSaveAndJsonParseUtil.loadList(ScanCode.class, context);
            boolean flag = true;
            // A matching entry is removed and the fresh one appended; for example, [A, B, C]
            // scanned again with B becomes [A, C, B].
            for (int i = 0; i < scanCodes.size(); i++) {
                if (scanCodes.get(i).itemContent.equals(scanCode.itemContent)) {
                    scanCodes.remove(i);
                    scanCodes.add(scanCodes.size(), scanCode);
                    flag = false;
                }
            }
            // New content is appended; when the list already holds exactly 20, index 0, the
            // oldest, is dropped first, so the list stays at 20.
            if (flag) {
                if (scanCodes.size() == 20) {
                    scanCodes.remove(0);
                    scanCodes.add(scanCodes.size(), scanCode);
                } else {
                    scanCodes.add(scanCodes.size(), scanCode);
                }
            }
            SharedSaveAndJsonParseUtil.saveList(ScanCode.class, scanCodes, context);
        }
    }
}
