/*
 * Dispatches decoded codes by type: product barcodes and express numbers are looked up over the
 * network, while QR codes are opened, checked or shown as text. Each lookup stores the scanned
 * code on its HTTP callback with setBarCode, starts an async request through KaKaLibApiProcesser
 * and shows a request dialog tied to the returned ApiID. The callback later hands the response to
 * the dialog helper. Product and express results are shown through the activity's runOnUiThread
 * and are skipped when the activity is null.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.support.v4.app.FragmentActivity;
import android.taobao.apirequest.ApiID;
import android.taobao.util.NetWork;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.api.KaKaLibApiProcesser;
import com.cyrarex.kakalib.api.KakaLibCodeHttpRequestCallBack;
import com.cyrarex.kakalib.api.KakaLibMTopRequestException;
import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;
import com.cyrarex.kakalib.api.beans.MailTraceWrapper;
import com.cyrarex.kakalib.api.beans.ProductInfo;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibBarCodeProductDialogHelper;

import java.util.ArrayList;

public class KakaLibDecodeResultAccessMtopProcesser extends KakaLibDecodeResultDefaultProcesser {
    protected static final String TAG="AccessMtopProcesser";
	/**
	 * On failure the express callback still calls onMailTraceRequestSuccess, with a null wrapper,
	 * so the express dialog opens with no trace list.
	 */
	private KakaLibCodeHttpRequestCallBack<MailTraceWrapper> expressHttpRequestCallBack = new KakaLibCodeHttpRequestCallBack() {
		@Override
		public void onHttpLoadingEnded(Object responseObject, String barCode) {
			handleMailTraceResult((MailTraceWrapper) responseObject, barCode);
		}

		@Override
		public void onHttpLoadingFailed(Throwable e) {
			onMailTraceRequestSuccess(null, getBarCode());;
		}

		/**
		 * @Description: 处理物流请求的返回数据
		 * @param result
		 */
		public void handleMailTraceResult(MailTraceWrapper result,
				String barCode) {
			KakaLibLog.Logd(TAG,
					"result" + result.toString());
			// Uses the code stored by setBarCode instead of the barCode argument.
			onMailTraceRequestSuccess(result, getBarCode());
		}

	};
	
	/**
	 * @Description: 处理url请求的接口
	 */
	protected KakaLibCodeHttpRequestCallBack<DBarcodeInfoResult> qrHttpRequestCallBack = new KakaLibCodeHttpRequestCallBack() {
		@Override
		public void onHttpLoadingEnded(Object responseObject, String barCode) {
			handleUrlCheckResult((DBarcodeInfoResult) responseObject, barCode);
		}

		@Override
		public void onHttpLoadingFailed(Throwable e) {
			// A failed URL check updates the QR dialog with a null result.
			barCodeProductDialogHelper.updateStatusUrlResult(getFragmentActivity(), null);
		}

		public void handleUrlCheckResult(DBarcodeInfoResult result, String barCode) {
			if (getFragmentActivity() != null) {
				barCodeProductDialogHelper.updateStatusUrlResult(getFragmentActivity(), result);
			}
		}

	};
	
	/**
	 * Created in the constructor. Replace it through the setter to change how results are shown.
	 */
	protected KakaLibBarCodeProductDialogHelper barCodeProductDialogHelper;

	public KakaLibBarCodeProductDialogHelper getBarCodeProductDialogHelper() {
		return barCodeProductDialogHelper;
	}

	public void setBarCodeProductDialogHelper(KakaLibBarCodeProductDialogHelper barCodeProductDialogHelper) {
		this.barCodeProductDialogHelper = barCodeProductDialogHelper;
	}
	
	public KakaLibDecodeResultAccessMtopProcesser(KakaLibScanController scanController, FragmentActivity activity) {
		super(scanController, activity);
		barCodeProductDialogHelper=new KakaLibBarCodeProductDialogHelper(scanController);
	}

	@Override
	public <T> boolean handleDecodeResult(T decodeResult,
			KakaLibImageWrapper imageWrapper) {
		// A null result does nothing, and any other object that is not a DecodeResult restarts
		// preview and asks for one more frame. The method returns false in every case.
		if(decodeResult!=null){
			if(!(decodeResult instanceof DecodeResult)){
				getScanController().restartPreviewModeAndRequestOneFrame();
				return false;
			}
			DecodeResult result = (DecodeResult)decodeResult;
			int type = result.type;
			// Type 0 goes to the product barcode lookup, 1 to QR handling and 2 to the express
			// lookup. Any other type restarts the preview.
			switch (type) {
			case 0:
				handleBarCodeDecodeResult(result);
				break;
			case 1:
				handleQRCodeDecodeResult(result);
				break;
			case 2:
				handleExpressResult(result);
				break;
			default:
				getScanController().restartPreviewModeAndRequestOneFrame();
				break;
			}
		}
		return false;
	}

	
	
	protected void handleExpressResult(DecodeResult result) {
		// Without network, no request is sent and only the error dialog is shown.
		if (!NetWork.isNetworkAvailable(getFragmentActivity())) {
			barCodeProductDialogHelper.showNetWorkErrorDialog(getFragmentActivity());
		} else {
			final String strCode = result.strCode;
			expressHttpRequestCallBack.setBarCode(strCode);
			ApiID apiId = KaKaLibApiProcesser.asyncSearchExpress(
					getFragmentActivity(), strCode, expressHttpRequestCallBack);
			barCodeProductDialogHelper.showRequestDialog(getFragmentActivity(), apiId);
		}
	}
	
	/**
	 * 进一步处理二维码信息
	 */
	protected void handleQRCodeDecodeResult(DecodeResult result) {
		KakaLibLog.Logi(TAG, "result.type == CodeType.QR");
		final String strCode = result.strCode;
		if (KaKaLibUtils.isHttpUrl(strCode)) {
			// A URL judged safe locally opens at once and scanning resumes. Any other URL is
			// checked by the server while a dialog shows it.
			if (KaKaLibUtils.isSafeUrl(strCode, getFragmentActivity())) {
				// 直接确认为安全url，无须进一步查询
				KaKaLibUtils.openAnUrlByBrowser(getFragmentActivity(), strCode);
				getScanController().restartPreviewMode();
			} else {
				// 弹出确认对话框
				ApiID apiId = KaKaLibApiProcesser.asyncCheckUrlIsSafe(
						getFragmentActivity(), strCode,
						qrHttpRequestCallBack);
				barCodeProductDialogHelper.showQRUrlDialog(
						getFragmentActivity(), apiId, strCode);
			}
		} else {
			// 弹出文本对话框
			barCodeProductDialogHelper.showQRText(getFragmentActivity(), result);
		}
	}

	/**
	 *  检查网络，如果没网络则显示相应对话框，如果有网络调查条码信息，信息返回时显示相应对话框
	 */
	protected void handleBarCodeDecodeResult(DecodeResult result) {
		if (!NetWork.isNetworkAvailable(getFragmentActivity())) {
			barCodeProductDialogHelper.showNetWorkErrorDialog(getFragmentActivity());
		} else {
			// An 8- or 13-character code that starts with 0 loses that digit, so 0123456789012
			// becomes 123456789012. Only one zero is removed, and result.strCode itself is
			// changed.
			if ((result.strCode.length() == 13 || result.strCode.length() == 8)
					&& result.strCode.indexOf("0") == 0) {
				// 去掉开头的0
				result.strCode = result.strCode.substring(1);
			}
			// The stripped code is stored before the request, so both the success and failure
			// paths report it as sourceCode.
			productCallBack.setBarCode(result.strCode);
			KakaLibLog.Logi(TAG, "prepare createKakaLibTextDialogFragment:");
			ApiID apiID = null;
			apiID = KaKaLibApiProcesser.asyncSearchBarCode(
					getFragmentActivity(), result.type, result.strCode,
					productCallBack);
			barCodeProductDialogHelper.showRequestDialog(getFragmentActivity(),
					apiID);
		}
	
	}

	/**
	 * Although it is declared after the constructor, field initializers run before the constructor
	 * body, so it exists by the time handleBarCodeDecodeResult uses it.
	 */
	private KakaLibCodeHttpRequestCallBack<ProductInfo> productCallBack = new KakaLibCodeHttpRequestCallBack() {
		@Override
		public void onHttpLoadingEnded(Object responseObject, String barCode) {
			handleProductInfo((ProductInfo) responseObject, barCode);
		}

		@Override
		public void onHttpLoadingFailed(Throwable e) {
			onProductMessageRequestFailed(e, getBarCode());
		}

		public void handleProductInfo(final ProductInfo productInfo,
				final String barCode) {
			// resultSource receives the barCode argument from the response, and sourceCode
			// receives the code stored before the request.
			onProductMessageRequestSuccess(productInfo, barCode, getBarCode());
		}
	};
	
	
	
	/**
	 * 响应物流追踪信息返回，显示物流信息
	 * @param mailTraceWrapper
	 * @param sourceCode
	 */
	protected void onMailTraceRequestSuccess(final MailTraceWrapper mailTraceWrapper, final String sourceCode){
		if (getFragmentActivity() != null) {
			KakaLibLog.Logi(TAG, "KakaLibAsyncExpressListener onDataArrive");
			// The trace list is taken from the wrapper, and null is passed when the request
			// failed.
			getFragmentActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ArrayList traceLists = (mailTraceWrapper != null) ? mailTraceWrapper.getTraces()
							: null;
					barCodeProductDialogHelper.showExpressDialog(
							getFragmentActivity(), sourceCode, traceLists,
							1);
				}
			});
		}
	}
	
	/**
	 * @Description: 显示商品结果
	 * @param productInfo
	 * @param resultSource
	 * @param sourceCode
	 */
	protected void onProductMessageRequestSuccess(final ProductInfo productInfo, final String resultSource, final String sourceCode) {
		if (getFragmentActivity() != null) {
			getFragmentActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					KakaLibLog.Logi(TAG, "asyncDataListener onDataArrive success");
					// -1 remains when the code is missing or not numeric, or when productInfo is
					// null and the parse throws. The default branch then shows nothing.
					int resultCode = -1;
					try {
						resultCode = Integer.parseInt(productInfo.getResultCode());
					} catch (Exception e) {
					}
					switch (resultCode) {
					case 0:
						if (productInfo == null) {
							KakaLibLog.Loge(TAG, "decodeResult 竟然空了？");
							barCodeProductDialogHelper.showNetWorkErrorDialog(getFragmentActivity());
							break;
						}

						// Case 0 picks one dialog: no keyword gives the unknown-code error, any
						// price gives the product dialog, and otherwise the no-price dialog is
						// shown with the keyword and barcode.
						if (!productInfo.hasKeyWord()) {
							barCodeProductDialogHelper.showRequestProductMsgError(
									getFragmentActivity(), getFragmentActivity().getString(
											KakaLibResourceUtil.getStringIdByName(
													getFragmentActivity(),
													"kakalib_unknow_code", 2131165213
													)), sourceCode);
							break;
						}

						if (productInfo.hasAnyPrice()) {
							if (getFragmentActivity() != null)
								barCodeProductDialogHelper.showProductMsgDialog(
										getFragmentActivity(), productInfo, resultSource);
						}
						else {
							barCodeProductDialogHelper.showHasNoPriceDialog(
									getFragmentActivity(),
									productInfo.getKeyword(),
									productInfo.getBarcode());
						}

						break;
					// Result code 2 shows the will-update dialog for the scanned code.
					case 2:
						barCodeProductDialogHelper.showWillUpdateDialog(getFragmentActivity(),
								sourceCode);

						break;
					default:
						break;
					}

				}
			});

		}
	}
	
	/**
	 * 获取请求商品信息错误时回调。比如服务端不可用或是服务端返回错误
	 * 
	 * @param e
	 *            请求错误
	 * @param sourceCode
	 *            条码
	 */
	protected void onProductMessageRequestFailed(Throwable e, String sourceCode) {
		// A request exception carries its own error text. Any other error shows the generic
		// server-error string resource.
		if (e instanceof KakaLibMTopRequestException) {
			KakaLibMTopRequestException kakaLibMTopRequestException = (KakaLibMTopRequestException) e;
			barCodeProductDialogHelper.showRequestProductMsgError(getFragmentActivity(),
					kakaLibMTopRequestException.getErrorInfo(), sourceCode);
		} else {
			barCodeProductDialogHelper.showRequestProductMsgError(
					getFragmentActivity(),
					getFragmentActivity().getResources().getString(
							KakaLibResourceUtil.getStringIdByName(
									getFragmentActivity(),
									"kakalib_server_error", 2131165196
											)), sourceCode);
		}
	}

}
