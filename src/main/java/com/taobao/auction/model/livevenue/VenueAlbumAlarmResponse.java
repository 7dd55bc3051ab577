/*
 * Serializable response to the reminder subscription, holding only a boolean result.
 */
package com.taobao.auction.model.livevenue;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VenueAlbumAlarmResponse implements Serializable, IMTOPDataObject {
	public boolean result;
}
