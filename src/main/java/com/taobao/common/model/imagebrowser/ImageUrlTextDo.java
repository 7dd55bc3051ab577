/*
 * Parcelable image entry with a URL and three text fields, passed in Intent extras to the image
 * browser. writeToParcel and the CREATOR's readFromParcel use the same order of four strings, so a
 * change on one side needs the matching change on the other.
 */
package com.taobao.common.model.imagebrowser;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ImageUrlTextDo implements Parcelable, IMTOPDataObject {
	public static final Parcelable.Creator<ImageUrlTextDo> CREATOR = new Parcelable.Creator<ImageUrlTextDo>() {
		public ImageUrlTextDo createFromParcel(Parcel in) {
			return readFromParcel(in);
		}

		public ImageUrlTextDo[] newArray(int size) {
			return createArray(size);
		}

		// Reads the fields in the order writeToParcel wrote them; a null string that was written
		// is read back as null.
		public ImageUrlTextDo readFromParcel(Parcel in) {
			ImageUrlTextDo iutd = new ImageUrlTextDo();
			iutd.imgUrl = in.readString();
			iutd.imgTextBottomCenter = in.readString();
			iutd.imgTextUpRight = in.readString();
			iutd.imgTextDetail = in.readString();
			return iutd;
		}

		public ImageUrlTextDo[] createArray(int size) {
			return new ImageUrlTextDo[size];
		}
	};

	public ImageUrlTextDo() {
	}

	/**
	 * Sets only imgUrl and leaves the three text fields null.
	 */
	public ImageUrlTextDo(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String imgUrl;
	public String imgTextBottomCenter;
	public String imgTextUpRight;
	public String imgTextDetail;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imgUrl);
		dest.writeString(imgTextBottomCenter);
		dest.writeString(imgTextUpRight);
		dest.writeString(imgTextDetail);
	}
}
