/*
 * Decodes a code from a still picture rather than a camera frame. A file path takes priority over
 * a Bitmap, and neither a YuvImage nor a search rectangle is used. When both inputs are missing,
 * it logs an error and returns null.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.text.TextUtils;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kaka.decode.KakaDecode;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.util.KakaLibLog;

/**
 * 从相册获取二维码解析流程
 */
public class KakaLibQRCodeFromAlbumDecodeFlow extends KakaLibQRAndBarCodeDecodeFlow {

    public KakaLibQRCodeFromAlbumDecodeFlow(){
        super();
    }
    public KakaLibQRCodeFromAlbumDecodeFlow(String flowName,KakaLibScanController scanController){
        super(flowName,scanController);
    }
    public KakaLibQRCodeFromAlbumDecodeFlow(String flowName){
        super(flowName);
    }

	@Override
	public DecodeResult decode(KakaLibImageWrapper KakaLibImageWrapper) {
		DecodeResult decodeRes=null;
		// The path is checked first, so a wrapper carrying both a path and a Bitmap decodes from
		// the path.
		if(!TextUtils.isEmpty(KakaLibImageWrapper.getImagePath())){
			decodeRes = KakaDecode.codeDecodePictureWithQr(KakaLibImageWrapper.getImagePath());
		}else if(KakaLibImageWrapper.getBitmapData()!=null){
            decodeRes = KakaDecode.codeDecodePictureWithQr(KakaLibImageWrapper.getBitmapData());
		}else{
            KakaLibLog.Loge(TAG,"相册取图界面模式，传入的 图片路径或者bitmap均为空");
        }
		return decodeRes;
	}

	
}
