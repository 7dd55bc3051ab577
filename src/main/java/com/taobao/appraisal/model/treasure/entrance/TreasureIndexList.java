/*
 * Response wrapper whose result array is what TreasureIndexManager fetches and caches.
 */
package com.taobao.appraisal.model.treasure.entrance;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureIndexList implements IMTOPDataObject {
	public TreasureIndex[] result;
}
