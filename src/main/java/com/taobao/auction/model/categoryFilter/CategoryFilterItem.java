/*
 * Data holder for one filter category entry; toString joins its five fields with commas, e.g.
 * "5,Art,Art,12,true".
 */
package com.taobao.auction.model.categoryFilter;

import mtopsdk.mtop.domain.IMTOPDataObject;


public class CategoryFilterItem implements IMTOPDataObject{
	
	public String categoryId;
	public String catName;
	public String originalName;
	public String num;
	public boolean leaf;
	
	@Override
	public String toString() {
		return categoryId + "," +  catName + "," + originalName + "," + num + "," + leaf;
	}
}
