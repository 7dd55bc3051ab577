/*
 * Base decoding for camera frames: it builds a YuvImage from the wrapper's raw bytes and decodes
 * the default centre square, using the value 639. The single-type flows subclass it and change
 * only that value.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.YuvImage;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kaka.decode.KakaDecode;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;

public class KakaLibQRAndBarCodeDecodeFlow extends KakaLibAbsDecodeFlow {
    public KakaLibQRAndBarCodeDecodeFlow(String flowName) {
        super(flowName);
    }
    public KakaLibQRAndBarCodeDecodeFlow(){
        super();
    }
    public KakaLibQRAndBarCodeDecodeFlow(String flowName,KakaLibScanController scanController){
        super(flowName,scanController);
    }

	@Override
	public DecodeResult decode(KakaLibImageWrapper KakaLibImageWrapper) {
		DecodeResult decodeRes=null;
		// A null wrapper yields a null result. A wrapper without usable raw bytes still reaches
		// getWidth on a null YuvImage.
		if(KakaLibImageWrapper!=null){ 
			YuvImage yuvImageData=KakaLibImageWrapper.getYuvImageFromByteDatas();
			decodeRes=KakaDecode.yuvcodeDecode(yuvImageData,getDefaultRectForPicture(yuvImageData.getWidth(),yuvImageData.getHeight()),639);
		}
		return decodeRes;
	}


}
