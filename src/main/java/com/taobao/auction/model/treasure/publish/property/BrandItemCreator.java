/*
 * Rebuilds BrandItem objects from a Parcel for BrandItem.CREATOR, reading fields in exactly the
 * order writeToParcel wrote them. The untyped Creator methods delegate to typed helpers.
 */
package com.taobao.auction.model.treasure.publish.property;

import android.os.Parcel;
import android.os.Parcelable;


final class BrandItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public BrandItem readFromParcel(Parcel source) {
        BrandItem item = new BrandItem();
        item.brandId= source.readString();
        item.brandName=source.readString();
        item.brandLogo=source.readString();
        item.brandDesc=source.readString();

        // Fills the list made by the no-argument constructor, decoding each element with
        // ForumImageItem.CREATOR.
        source.readTypedList(item.imageList, ForumImageItem.CREATOR);

        return item;
    }

    public BrandItem[] createArray(int size) {
        return new BrandItem[size];
    }
}
