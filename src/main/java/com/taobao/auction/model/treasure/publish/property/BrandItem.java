/*
 * Brand entry holding an id, name, logo, description and a list of image items, usable with both
 * Java serialization and Android parcels. The constructors chain so that imageList is always
 * created: the three-argument form passes "0" as the id to the four-argument form, which first
 * runs the no-argument constructor. writeToParcel emits the four strings and then the typed image
 * list, and BrandItemCreator reads them back in that same order.
 */
package com.taobao.auction.model.treasure.publish.property;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;


public class BrandItem implements Parcelable,Serializable {
    public String brandId  ;
    public String brandName ;
    public String brandLogo ;
    public String brandDesc ;
    public ArrayList<ForumImageItem> imageList;

    public BrandItem()
    {
        super();
        imageList = new ArrayList<ForumImageItem>();
    }
    public BrandItem(String brandName,String brandLogo,String brandDesc)
    {
        this("0",brandName,brandLogo,brandDesc);
    }
    public BrandItem(String brandId,String brandName,String brandLogo,String brandDesc)
    {
        this();
        this.brandId=brandId;
        this.brandName=brandName;
        this.brandLogo=brandLogo;
        this.brandDesc=brandDesc;
    }

    // -------------------------------------------implements of Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(brandId);
        dest.writeString(brandName);
        dest.writeString(brandLogo);
        dest.writeString(brandDesc);

        // This must stay after the strings, because readFromParcel reads the image list last.
        dest.writeTypedList(imageList);
    }

    public static final Parcelable.Creator<BrandItem> CREATOR = new BrandItemCreator();
}
