/*
 * Category data object holding a name, an id and a num value.
 */
package com.taobao.treasure.category;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Category implements IMTOPDataObject {
    public String catName;
    public String categoryId;
    public long num;
}
