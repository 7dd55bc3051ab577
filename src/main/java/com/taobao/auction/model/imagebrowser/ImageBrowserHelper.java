/*
 * Reads image-browser arguments from an Intent's extras: a start position, a full-screen flag and
 * the images to show. Each reader catches any exception, such as absent extras, and falls back to
 * 0, false or an empty list.
 */
package com.taobao.auction.model.imagebrowser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowserHelper {

	public static int getPosition(Intent intent) {
		int position = 0;
		try {
			Bundle extras = intent.getExtras();
			position = extras.getInt("position", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return position;
	}
	
	public static boolean isFullScreen(Intent intent) {
		boolean isFullScreen = false;
		try {
			Bundle extras = intent.getExtras();
			isFullScreen = extras.getBoolean("full_screen", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isFullScreen;
	}
	
	// 获取图片地址,包括:Extra中的urlLst和urlDoLst,urlDoLst优先
	public static List<ImageUrlTextDo> getImageUrlTexts(Intent intent) {
		List<ImageUrlTextDo> impUrlDos = new ArrayList<ImageUrlTextDo>();
		try {
			Bundle extras = intent.getExtras();
			
			// urlDoLst is read after urlLst, so when both are present the parcelable list replaces
			// the list built from plain URLs.
			ArrayList<String> urlLst = extras.getStringArrayList("urlLst");
			if (urlLst != null) {
				impUrlDos = toImageUrlTexts(urlLst);
			}

			Parcelable[] urlDoLst = extras.getParcelableArray("urlDoLst");
			if (urlDoLst != null) {
				impUrlDos = fromParcelables(urlDoLst);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return impUrlDos;
	}

	/**
	 * Wraps each URL, in order, in an ImageUrlTextDo that has only imgUrl set.
	 */
	public static List<ImageUrlTextDo> toImageUrlTexts(List<String> imgUrls) {
		List<ImageUrlTextDo> impUrlDos = new ArrayList<ImageUrlTextDo>();
		for (String imgUrl : imgUrls) {
			impUrlDos.add(new ImageUrlTextDo(imgUrl));
		}
		return impUrlDos;
	}

	public static List<ImageUrlTextDo> fromParcelables(Parcelable[] ps) {
		List<ImageUrlTextDo> impUrlDos = new ArrayList<ImageUrlTextDo>();
		// Entries that are not ImageUrlTextDo, including null entries, are skipped.
		for (Parcelable p : ps) {
			if (p instanceof ImageUrlTextDo) {
				impUrlDos.add((ImageUrlTextDo) p);
			}
		}
		return impUrlDos;
	}
}
