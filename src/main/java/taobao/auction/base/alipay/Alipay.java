/*
 * Starts an Alipay payment from an in-app URI and reports the result on the default EventBus. pay
 * reads the signed order string from the signStr parameter and the return_url nested inside the
 * alipayURL parameter, then hands both to PayTask with a listener that keeps return_url. If
 * reading alipayURL throws, the error is logged, returnUrl stays null and the payment still
 * starts.
 */
package taobao.auction.base.alipay;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alipay.android.app.pay.PayTask;
import com.taobao.pandora.lego.UriProxy;

import de.greenrobot.event.EventBus;

import taobao.auction.base.util.L;

/**
 * 支付宝支付相关
 */
public final class Alipay {

	/**
	 * 跳转到支付宝支付 并且接收回调
	 */
	public static void pay(Activity activity, Uri uri){
		L.debug("ALIPAY", "URI="+uri);
		String signStr = uri.getQueryParameter("signStr");
		L.debug("ALIPAY", "订单信息="+signStr);				

		// Declared outside the try so the PayTask call below still gets a value, null, when
		// parsing the nested URL fails.
		String returnUrl = null;
	
		try {
			Uri tradUri = Uri.parse(uri.getQueryParameter("alipayURL"));
			L.debug("ALIPAY", "alipayurl="+tradUri);
			returnUrl = tradUri.getQueryParameter("return_url");
		} catch (Exception e) {
			L.error("ALIPAY", e);
		}
		L.debug("ALIPAY", "returnurl="+returnUrl);
		PayTask payTask = new PayTask(activity, new OnPayListener(returnUrl));
		payTask.pay(signStr,returnUrl);	
		
	}
	
	/**
	 * 支付回调监听器
	 */
	private static class OnPayListener implements PayTask.OnPayListener{
		
		/**
		 * The return_url captured when pay ran; it may be null.
		 */
		final String returnUrl;
		
		OnPayListener(String returnUrl) {
			this.returnUrl = returnUrl;
		}
		
		@Override
		public void onPaySuccess(Context context, String resultCode,
				String memo, String ordersNum) {
			// On success the return page is opened before the result event is posted; failure only
			// posts the event.
			// 支付成功，打开支付返回页面
			UriProxy.open(context, returnUrl);
			EventBus.getDefault().post(new AlipayPayResultSuccessEvent(resultCode, memo, ordersNum));
		}
		
		@Override
		public void onPayFailed(Context context, String resultCode, String memo,
				String ordersNum) {
			// 支付失败
			EventBus.getDefault().post(new AlipayPayResultFailedEvent(resultCode, memo, ordersNum));
		}

	}
	
	
}
