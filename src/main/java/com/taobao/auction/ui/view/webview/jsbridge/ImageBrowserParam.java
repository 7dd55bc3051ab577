/*
 * JSON payload for an image preview: image list plus start index, 0 when omitted.
 */
package com.taobao.auction.ui.view.webview.jsbridge;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ImageBrowserParam implements IMTOPDataObject{

	public ArrayList images;
	public Integer index = 0;
}
