/*
 * Immutable record of a successful pay attempt, with the same three fields as the failed one, set
 * once.
 */
package taobao.auction.base.alipay;

/**
 * 支付宝支付成功
 */
public class AlipayPayResultSuccessEvent {
	public final String resultCode;
	public final String memo;
	public final String ordersNum;

	public AlipayPayResultSuccessEvent(String resultCode, String memo, String ordersNum) {
		this.resultCode = resultCode;
		this.memo = memo;
		this.ordersNum = ordersNum;
	}
}
