/*
 * Response wrapper for the regular detail request; item holds the parsed Detail.
 */
package com.taobao.auction.model.detail;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DetailWrap implements IMTOPDataObject {
    public Detail item;
}
