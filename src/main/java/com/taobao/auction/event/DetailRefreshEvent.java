/*
 * Empty payload; only its class tells it apart from other events.
 */
package com.taobao.auction.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DetailRefreshEvent implements IMTOPDataObject {

}
