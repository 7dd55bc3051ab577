/*
 * Response holding the auction list as BriefItem entries; it is also Serializable.
 */
package com.taobao.auction.model.follow;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetAuctionListResponse implements Serializable, IMTOPDataObject {
    public List<BriefItem> result;
}
