/*
 * Response body for the explore category request, wrapping the array of categories.
 */
package com.taobao.auction.model.explore;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ExploreCategoryList implements IMTOPDataObject {
    public ExploreCategory[] result;
}
