/*
 * Image entry used by brands and text/id options, carrying a file name, local path, URL, remark,
 * id and display flags. tempPath, selected and imageUri are transient, so Java serialization drops
 * them, yet writeToParcel does include them. The parcel holds imageId, fileName, filePath,
 * selected, imageUri, url, tempPath, remark, enabled and position in that order, which
 * ForumImageItemCreator mirrors. checked is not written to the parcel.
 */
package com.taobao.auction.model.treasure.publish.property;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;


public class ForumImageItem implements Parcelable,Serializable {

    private static final long serialVersionUID = 2027925256692981757L;

    public String fileName; 			// 原图的图片名字
    public String filePath; 			// 图片文件的sdcard路径
    public transient String tempPath;

    // 图片是否被选择了
    public transient boolean selected = false;

    public transient Uri imageUri;

    public String url; // 图片路径

    public String remark; 			// 图片描叙
    public boolean enabled = true;

    public long imageId;
    public int position = 0;
    public boolean checked = false;

    // -----------------------------------------implements for parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(imageId);
        dest.writeString(fileName);
        dest.writeString(filePath);
        // The boolean is stored as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeParcelable(imageUri, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(url);
        dest.writeString(tempPath);
        dest.writeString(remark);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(position);
    }

    public static final Parcelable.Creator<ForumImageItem> CREATOR = new ForumImageItemCreator();
    public String getUrl() {
        return url;
    }
    public void setUrl(String url)
    {
        this.url=url;
    }

}
