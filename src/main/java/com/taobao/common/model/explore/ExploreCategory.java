/*
 * One explore entry: title, picture, value and url, with the constants H5, CATEGORY and SEARCH
 * available for its type field.
 */
package com.taobao.common.model.explore;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ExploreCategory implements IMTOPDataObject {
	public static final int H5 = 1;
	public static final int CATEGORY = 2;
	public static final int SEARCH = 3;


	public String title;
	public String pic;
	public int type;
	public String value;
	public String url;
}
