/*
 * Pmp home response: the album items plus the current time string.
 */
package com.taobao.common.model.pmpHome;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryPmpHomeData implements IMTOPDataObject {

	public HomeItem[] data;
	public String currentTime;
}
