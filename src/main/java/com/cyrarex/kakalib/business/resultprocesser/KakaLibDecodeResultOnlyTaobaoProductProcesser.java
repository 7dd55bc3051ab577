/*
 * Turns a decoded code into a Taobao product lookup or a QR action. For a barcode it checks the
 * network, trims a leading zero from EAN-length codes and stores the code on the shared callback.
 * It then starts an asynchronous barcode search and shows a request dialog. When the search ends,
 * the callback shows an error, shows a no-price dialog or opens the product result screen. For a
 * QR code, plain text goes to a text dialog, while a URL is first offered to the Taobao client and
 * otherwise sent for a safety check alongside a URL dialog.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.taobao.apirequest.ApiID;
import android.taobao.util.NetWork;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibProductResultActivity;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.api.KaKaLibApiProcesser;
import com.cyrarex.kakalib.api.KakaLibCodeHttpRequestCallBack;
import com.cyrarex.kakalib.api.KakaLibMTopRequestException;
import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibCallTaoBaoClientUtil;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;

public class KakaLibDecodeResultOnlyTaobaoProductProcesser extends KakaLibDecodeResultAccessMtopProcesser {

    protected static final String TAG = "OnlyTaobaoProductProcesser";

    /**
     * One callback instance serves every barcode request; handleBarCodeDecodeResult sets its bar
     * code before each search is started.
     */
    private KakaLibCodeHttpRequestCallBack<TBBarcodeResult> taobaoProductCallBack = new KakaLibCodeHttpRequestCallBack<TBBarcodeResult>(){

        @Override
        public void onHttpLoadingEnded(final Object data, final String extern) {
            // The data arrives untyped and is cast here, so anything other than a TBBarcodeResult
            // would throw ClassCastException.
            dispatchResult((TBBarcodeResult)data, extern);
        }

        @Override
        public void onHttpLoadingFailed(Throwable throwable) {
            // An MTop request failure carries its own error text, which is shown as is; any other
            // throwable falls back to a generic server-error string looked up by resource name.
            if(throwable instanceof KakaLibMTopRequestException) {
				KakaLibMTopRequestException exception = (KakaLibMTopRequestException) throwable;
                getBarCodeProductDialogHelper().showRequestProductMsgError(getFragmentActivity(), exception.getErrorInfo(), getBarCode());
			} else {
                getBarCodeProductDialogHelper().showRequestProductMsgError(getFragmentActivity(), getFragmentActivity().getResources().getString(KakaLibResourceUtil.getStringIdByName(getFragmentActivity(), "kakalib_server_error", 2131165196)), getBarCode());
			}
        }

        // Does nothing when there is no activity; otherwise the handling is posted with
        // runOnUiThread so the dialog and activity calls below run on the main thread.
        public void dispatchResult(final TBBarcodeResult data, final String extern) {
            if(getFragmentActivity() != null) {
                KakaLibLog.Logi(TAG, "asyncDataListener onDataArrive");
                getFragmentActivity().runOnUiThread(new Runnable(){
                    private final TBBarcodeResult productResult = data;
                    @Override
                    public void run() {
                    	// Only a successful result is handled; when isSuccess is false the
                    	// runnable takes no branch and the current dialog is left as it is.
                    	if (this.productResult.isSuccess()) {
                            KakaLibLog.Logi(TAG, "asyncDataListener onDataArrive success");
                            // A result without a keyword is reported as an unknown code and
                            // returns before the price check.
                            if(!this.productResult.hasKeyWord()) {
                            	getBarCodeProductDialogHelper().showRequestProductMsgError(getFragmentActivity(), getFragmentActivity().getString(KakaLibResourceUtil.getStringIdByName(getFragmentActivity(), "kakalib_unknow_code", 2131165213)), getBarCode());
                            	return;
                            }
                            // With at least one price the product screen opens; with none, the
                            // keyword and barcode go to the no-price dialog instead.
                            if(this.productResult.hasAnyPrice()) {
                                // The activity is checked again because it may be gone by the time
                                // the runnable executes.
                                if(getFragmentActivity() != null) {
                                    try{
                                        Intent intent = new Intent(getFragmentActivity(), KakaLibProductResultActivity.class);
                                        intent.putExtra("KEY_OF_PRODUCT", productResult);
                                        // The request dialog is dismissed first, then the result
                                        // screen is started and the controller's preview is
                                        // restarted.
                                        getBarCodeProductDialogHelper().dismissRequestDialog(getFragmentActivity());
                                        if (getFragmentActivity() != null) {
                                        	getFragmentActivity().startActivity(intent);
                                        	getScanController().restartPreviewMode();
										}
                                    } catch(Exception e){
                                        KakaLibLog.Loge(TAG, "打开结果页面失败，请在AndroidManifest.xml加入KakaLibProductResultActivity的配置" + e.getLocalizedMessage());
                                        throw new RuntimeException(e);
                                    }
                                }
                            } else {
                            	getBarCodeProductDialogHelper().showHasNoPriceDialog(getFragmentActivity(), this.productResult.getKeyword(), this.productResult.getBarcode());
                            }
                        }
                    }
                });
            }
        }
    };

    public KakaLibDecodeResultOnlyTaobaoProductProcesser(
            KakaLibScanController controller, FragmentActivity fragmentActivity) {
        super(controller, fragmentActivity);
    }

	@Override
	protected void handleBarCodeDecodeResult(DecodeResult result) {
		// Without a network only the network-error dialog is shown and no request is made.
		if (!NetWork.isNetworkAvailable(getFragmentActivity())) {
			getBarCodeProductDialogHelper().showNetWorkErrorDialog(getFragmentActivity());
			return;
		} else {
			// Example: "0123456789012" (13 chars) becomes "123456789012"; only one leading zero is
			// dropped, and codes of other lengths pass unchanged.
			if(result.strCode.length()==13
					|| result.strCode.length()==8) {//EAN13&EAN8码，开头的0置掉
				if(result.strCode.indexOf("0")==0){
					result.strCode = result.strCode.substring(1);
				}
			}
			// The callback gets the possibly trimmed code before the request starts, so its error
			// dialogs can show it.
			taobaoProductCallBack.setBarCode(result.strCode);
		}
		KakaLibLog.Logi(TAG, "prepare createKakaLibTextDialogFragment:");
		// The search reports to taobaoProductCallBack; the returned request id is passed to the
		// request dialog shown next.
		ApiID requestId = KaKaLibApiProcesser.asyncSearchBarCode4Taobao(getFragmentActivity(), result.type, result.strCode, taobaoProductCallBack);
		getBarCodeProductDialogHelper().showRequestDialog(getFragmentActivity(), requestId);
	}
	
    @Override
    protected void handleQRCodeDecodeResult(DecodeResult result) {
		KakaLibLog.Logi(TAG, "result.type == CodeType.QR");
		String url = result.strCode;
		// 非URL直接显示TextDialog
		if (!KaKaLibUtils.isHttpUrl(url)) {
			barCodeProductDialogHelper.showQRText(getFragmentActivity(), result);
		} else {
			// A URL judged safe is first handed to the Taobao client item-detail page; preview
			// restarts either way, and if the client took it nothing more happens.
			if (KaKaLibUtils.isSafeUrl(url, getFragmentActivity())) {
				// 跳转淘宝客户端Detail页面
				boolean hasProcess = KakaLibCallTaoBaoClientUtil
						.goTaobaoClientItemDetailActivity(getFragmentActivity(),
								url);
				getScanController().restartPreviewMode();
				if (hasProcess) {// 调用淘宝客户端成功，无需提示用户
					return;
				}
			}
			// Reached for unsafe URLs and for safe ones the client did not take: the URL goes to a
			// safety check through the inherited qrHttpRequestCallBack while the QR URL dialog
			// shows with the request id.
			ApiID requestId = KaKaLibApiProcesser.asyncCheckUrlIsSafe(getFragmentActivity(), url, qrHttpRequestCallBack);
			barCodeProductDialogHelper.showQRUrlDialog(getFragmentActivity(), requestId, url);
		}
    }


}
