/*
 * Reconstructs ForumImageItem objects from a Parcel for ForumImageItem.CREATOR, reading each field
 * in the exact order writeToParcel wrote it. Reading out of order would assign values to the wrong
 * fields. The untyped Creator methods delegate to typed helpers.
 */
package com.taobao.auction.model.treasure.publish.property;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;


final class ForumImageItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public ForumImageItem readFromParcel(Parcel source) {
        ForumImageItem item = new ForumImageItem();
        item.imageId = source.readLong();
        item.fileName = source.readString();
        item.filePath = source.readString();
        item.selected = source.readByte() != 0; // selected == true byte ==1
        // The Uri is read with ForumImageItem's class loader, matching the writeParcelable call,
        // and a null Uri that was written comes back as null.
        item.imageUri = (Uri) source.readParcelable(ForumImageItem.class.getClassLoader());
        item.url = source.readString();
        item.tempPath = source.readString();
        item.remark = source.readString();
        // Any non-zero byte reads as true.
        item.enabled = source.readByte() != 0;
        item.position = source.readInt();
        return item;
    }

    public ForumImageItem[] createArray(int size) {
        return new ForumImageItem[size];
    }

}
