/*
 * Reply to an album subscription request, holding one boolean result.
 */
package com.taobao.live.model.livevenue;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VenueAlbumAlarmResponse implements Serializable, IMTOPDataObject {
    public boolean result;
}
