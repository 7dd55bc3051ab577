/*
 * Immutable record of a failed pay attempt: result code, memo text and ordersNum, set once.
 */
package taobao.auction.base.alipay;

/**
 * 支付宝支付失败
 */
public class AlipayPayResultFailedEvent {
	public final String resultCode;
	public final String memo;
	public final String ordersNum;

	public AlipayPayResultFailedEvent(String resultCode, String memo, String ordersNum) {
		this.resultCode = resultCode;
		this.memo = memo;
		this.ordersNum = ordersNum;
	}
}
