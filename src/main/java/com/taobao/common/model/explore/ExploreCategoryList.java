/*
 * Server reply wrapping the array of explore categories.
 */
package com.taobao.common.model.explore;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ExploreCategoryList implements IMTOPDataObject  {
	public ExploreCategory[] result;
}
