/*
 * Brand entry holding an id, two lines of text, a logo URL and sample images, able to travel as an
 * Android Parcel or through Java serialization. writeToParcel and the CREATOR must keep the same
 * field order: id, first line, second line, logo, then the image list.
 */
package com.taobao.appraisal.model.treasure.publish.property;

import android.os.Parcel;
import android.os.Parcelable;


import java.io.Serializable;
import java.util.ArrayList;

public class BrandItem implements Parcelable, Serializable {

	public BrandItem() {

	}

	public BrandItem(String brandId, String lineOneText, String lineTwoText,
			String logoPicUrl) {
		this.brandId = brandId;
		this.lineOneText = lineOneText;
		this.lineTwoText = lineTwoText;
		this.logoPicUrl = logoPicUrl;
	}

	public BrandItem(int brandId, String lineOneText, String lineTwoText,
			String logoPicUrl) {
		// The int id is stored as its decimal string, so 42 becomes "42".
		this.brandId = String.valueOf(brandId);
		this.lineOneText = lineOneText;
		this.lineTwoText = lineTwoText;
		this.logoPicUrl = logoPicUrl;
	}

	public BrandItem(String lineOneText, String lineTwoText, String logoPicUrl) {
		// Delegates with id "0" for entries that have no brand id.
		this("0", lineOneText, lineTwoText, logoPicUrl);
	}

	public String logoPicUrl;
	public String brandId;
	public String lineOneText;				//第一行
	public String lineTwoText;				//第二行
	
	/**
	 * Starts empty; createFromParcel appends into this same list.
	 */
	public  ArrayList<ForumImageItem> sampleImageItems = new ArrayList<ForumImageItem>();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(brandId);
		dest.writeString(lineOneText);
		dest.writeString(lineTwoText);
		dest.writeString(logoPicUrl);
		// Each image is written in ForumImageItem's own parcel format, so a change to that format
		// changes this stream too.
		dest.writeTypedList(sampleImageItems); 
	}

	public static final Parcelable.Creator<BrandItem> CREATOR = new Creator<BrandItem>() {

		@Override
		public BrandItem[] newArray(int size) {
			return new BrandItem[size];
		}

		@Override
		public BrandItem createFromParcel(Parcel source) {
			BrandItem brandItem = new BrandItem();
			brandItem.brandId = source.readString();
			brandItem.lineOneText = source.readString();
			brandItem.lineTwoText = source.readString();
			brandItem.logoPicUrl = source.readString();
			// Appends the images in written order to the list made by the field initializer.
			source.readTypedList(brandItem.sampleImageItems, ForumImageItem.CREATOR); 
			return brandItem;
		}
	};
}
