package com.taobao.auction.model.swapcode;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

/**
 * Only itemContent has a getter and setter; type and date are read directly.
 */
public class ScanCode implements Serializable, IMTOPDataObject {
	public String itemContent;
	public int type;
	public String date;
	
	public String getItemContent() {
		Exist.b(Exist.a() ? 1 : 0);
		return itemContent;
	}

	public void setItemContent(String itemContent) {
		Exist.b(Exist.a() ? 1 : 0);
		this.itemContent = itemContent;
	}
}
