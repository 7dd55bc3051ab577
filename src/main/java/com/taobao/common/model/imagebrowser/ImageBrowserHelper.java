/*
 * Reads the image browser's launch arguments from Intent extras: the start position, the
 * full-screen flag and the list of images. Each getter catches any exception, such as a null
 * intent or missing extras, and returns its default: 0, false or an empty list. Images may arrive
 * as plain URL strings under "urlLst" or as parcelable ImageUrlTextDo objects under "urlDoLst".
 */
package com.taobao.common.model.imagebrowser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowserHelper {

    public static int getPosition(Intent intent) {
        int position = 0;
        try {
            position = intent.getExtras().getInt("position", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    public static List<ImageUrlTextDo> getImageUrls(Intent intent) {
    	List<ImageUrlTextDo> imageUrlTextDos = new ArrayList<ImageUrlTextDo>();
        try {
            Bundle paramHolder = intent.getExtras();
            List<String> urlList = paramHolder.getStringArrayList("urlLst");
            if ( urlList != null ) {
                imageUrlTextDos = fromUrlStrings(urlList);
            }
            // This is read after urlLst, so when both extras are present the parcelable list
            // replaces the list built from strings.
            Parcelable[] imageUrlArray = paramHolder.getParcelableArray("urlDoLst");
            if ( imageUrlArray != null) {
                imageUrlTextDos = fromParcelables(imageUrlArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageUrlTextDos;
    }
    
    public static boolean isFullScreen(Intent intent) {
        boolean isFullScreen = false;
        try {
            isFullScreen = intent.getExtras().getBoolean("full_screen", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFullScreen;
    }
    
    public static List<ImageUrlTextDo> fromUrlStrings(List<String> urlStrings) {
    	List<ImageUrlTextDo> imageUrlTextDos = new ArrayList<ImageUrlTextDo>();
    	for ( String url : urlStrings ) {
    		imageUrlTextDos.add(new ImageUrlTextDo(url));
    	}
    	return imageUrlTextDos;
    }
    
    public static List<ImageUrlTextDo> fromParcelables(Parcelable[] imageUrlArray) {
    	List<ImageUrlTextDo> imageUrlTextDos = new ArrayList<ImageUrlTextDo>();
    	// Entries of any other Parcelable type are dropped, so the result can be shorter than the
    	// array.
    	for ( Parcelable parcelable : imageUrlArray ) {
    		if ( parcelable instanceof ImageUrlTextDo ) {
    			imageUrlTextDos.add(((ImageUrlTextDo) parcelable));
    		}
    	}
    	return imageUrlTextDos;
    }
}
