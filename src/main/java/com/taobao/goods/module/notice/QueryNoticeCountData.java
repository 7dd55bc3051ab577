/*
 * Response body of the notice-count call: a server time string and an array of counts.
 */
package com.taobao.goods.module.notice;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryNoticeCountData implements IMTOPDataObject {

	public String serverTime;

	public int[] counts;

}
