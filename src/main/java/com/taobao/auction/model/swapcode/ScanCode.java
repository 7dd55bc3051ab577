/*
 * Serializable record of a scanned code, holding its content, a type number and a date string.
 * Only itemContent has accessors.
 */
package com.taobao.auction.model.swapcode;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;


public class ScanCode implements Serializable, IMTOPDataObject {
	public String itemContent;
	public int type;
	public String date;
	
	public String getItemContent() {
		return itemContent;
	}

	public void setItemContent(String itemContent) {
		this.itemContent = itemContent;
	}
}
