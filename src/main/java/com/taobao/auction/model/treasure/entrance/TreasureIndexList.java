/*
 * Reply body of the index call, holding the array of entrance units.
 */
package com.taobao.auction.model.treasure.entrance;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TreasureIndexList implements IMTOPDataObject{
    public TreasureIndex[] result;
}
