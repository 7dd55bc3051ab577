/*
 * Generic holder for one value; unlike the other events, it is not an IMTOPDataObject.
 */
package com.taobao.auction.event;

public class UnSubEvent <T> {

    public T value;
}
