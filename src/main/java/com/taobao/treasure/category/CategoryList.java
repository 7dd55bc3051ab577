/*
 * Data object wrapping the category array that the category request returns.
 */
package com.taobao.treasure.category;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CategoryList implements IMTOPDataObject {
    public Category[] items;
}
