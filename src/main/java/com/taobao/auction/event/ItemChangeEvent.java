/*
 * Carries one item id, which stays null until a sender sets it.
 */
package com.taobao.auction.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ItemChangeEvent implements IMTOPDataObject {

    public String itemId;

}
