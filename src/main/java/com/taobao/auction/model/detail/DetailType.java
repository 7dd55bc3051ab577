/*
 * Result of the item-type lookup. getDetailApi turns an item id into the matching detail request
 * object.
 */
package com.taobao.auction.model.detail;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DetailType implements IMTOPDataObject {

    /**
     * 2为官拍API；其余走正常详情API
     */
    public int itemType;

    public IMTOPDataObject getDetailApi(String itemId) {
        IMTOPDataObject object;
        // Only value 2 selects GovDetailRequest. Any other value, including the default 0, falls
        // back to DetailRequest with id set.
        if (itemType == 2) {
            GovDetailRequest request = new GovDetailRequest();
            request.itemId = itemId;
            object = request;
        } else {
            DetailRequest request = new DetailRequest();
            request.id = itemId;
            object = request;
        }
        return object;
    }
}
