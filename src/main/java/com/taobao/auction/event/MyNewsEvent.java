/*
 * Holds no fields, so only its type tells it apart when it is passed around.
 */
package com.taobao.auction.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyNewsEvent implements IMTOPDataObject {
}
