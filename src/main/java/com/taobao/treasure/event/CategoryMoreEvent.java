/*
 * Event without data, posted when a non-empty category list has loaded.
 */
package com.taobao.treasure.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CategoryMoreEvent implements IMTOPDataObject {

    public CategoryMoreEvent() {
    }

}
