/*
 * Plain data object carrying an id and a type string.
 */
package com.taobao.auction.model.institution;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Institution implements IMTOPDataObject{
	public String id;
	public String type;
}
