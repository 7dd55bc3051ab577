/*
 * Response carrying one boolean result for both subscribe and unsubscribe calls.
 */
package com.taobao.auction.model.appraisal;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AlbumSubscribeResponse implements IMTOPDataObject {
    public boolean result;
}
