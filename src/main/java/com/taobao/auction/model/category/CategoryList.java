/*
 * Wraps the array of Category entries that a category list response carries.
 */
package com.taobao.auction.model.category;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CategoryList implements IMTOPDataObject {
	public Category[] items;
}
