/*
 * Data holder for one category: its id, display name and a count.
 */
package com.taobao.auction.model.category;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Category implements IMTOPDataObject{
	public String categoryId;
	public String catName;
	public long num;
}
