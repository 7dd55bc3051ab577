/*
 * Image slot for a publish form, holding a sample picture, a label, a required flag, and the local
 * and uploaded copies of the user's image. It can cross Android components as a Parcel or be kept
 * through Java serialization, but these carry different fields. The transient fields survive a
 * Parcel yet are dropped by serialization, and isPlaceTaker is serialized but not parceled.
 * writeToParcel and createFromParcel must list fields in the same order, or every later field
 * shifts.
 */
package com.taobao.appraisal.model.treasure.publish.property;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;


import java.io.Serializable;

/**
 * ImageItem
 * 
 */
public class ForumImageItem implements Parcelable , Serializable {

    private static final long serialVersionUID = 2027925256692981757L;
    //标识
    public long id;

    //显示的汉字
    public String picNameCh;                    //显示在图片下方
    public String sampleImageUrl;               //样例图的Url
    /**
     * Defaults to true and is parceled as one byte.
     */
    public boolean required = true;             // 是否必须填写

    /**
     * Transient, so it comes back false after Java serialization; the Parcel keeps it.
     */
    public transient boolean localImageChanged = false; //标识本地图片是否改变

    //上传进度相关
    public int uploadStatus = 0;                        //上传状态
    
    
    //上传成功的Url 
    public String uploadImageUrl;
    
    
    /**
     * Transient; after Java serialization only the string form below remains.
     */
    public transient Uri uploadImageLocalOrginalUri;    //本地原图Uri
    
    //原始Uri的字符串形式
    public String uploadImageLocalOrginalUriString;
    
    /**
     * Transient like the Uri, though writeToParcel still carries it.
     */
    public transient String uploadImageLocalZipedPath;  //本地缩略图路径
    
    /**
     * Not written to the Parcel, so a copy made through CREATOR always has it false.
     */
    public boolean isPlaceTaker = false;                // 是否为占位符
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(picNameCh);
        dest.writeString(sampleImageUrl);
        dest.writeByte((byte) (localImageChanged?1:0));     // localImageChanged 为 true的时候为1, 否则为0.
        // Written through the Uri's own Parcelable form; a null Uri is written as null and reads
        // back as null.
        dest.writeParcelable(uploadImageLocalOrginalUri, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(uploadImageLocalOrginalUriString);
        dest.writeString(uploadImageLocalZipedPath);
        dest.writeString(uploadImageUrl);
        dest.writeByte((byte) (required?1:0));      // required 为true的时候，为1，否则为0.
        // Written last, so the reader must take it after the required byte.
        dest.writeInt(uploadStatus);
    }

    public static final Parcelable.Creator<ForumImageItem> CREATOR = new Creator<ForumImageItem>() {

        @Override
        public ForumImageItem[] newArray(int size) {
            return new ForumImageItem[size];
        }

        @Override
        public ForumImageItem createFromParcel(Parcel source) {
            ForumImageItem forumImageItem = new ForumImageItem();
            // Reads mirror writeToParcel exactly, field for field.
            forumImageItem.id = source.readLong();
            forumImageItem.picNameCh = source.readString();
            forumImageItem.sampleImageUrl = source.readString();
            forumImageItem.localImageChanged = source.readByte() != 0;
            forumImageItem.uploadImageLocalOrginalUri = source.readParcelable(ForumImageItem.class.getClassLoader());
            forumImageItem.uploadImageLocalOrginalUriString = source.readString();
            forumImageItem.uploadImageLocalZipedPath = source.readString();
            forumImageItem.uploadImageUrl = source.readString();
            // Any nonzero byte reads back as true.
            forumImageItem.required = source.readByte() != 0;
            forumImageItem.uploadStatus = source.readInt();
            return forumImageItem;
        }
    };
    
    /**
     * 获取原图路径
     * 
     */
    public String getUploadImageLocalOrginalUriString() {
        return uploadImageLocalOrginalUriString;
    }
    
    
    /**
     * 设置原图路径
     * 
     */
    public void setUploadImageLocalOrginalUriString(String uploadImageLocalOrginalUriString) {
        this.uploadImageLocalOrginalUriString = uploadImageLocalOrginalUriString;
    }

}
