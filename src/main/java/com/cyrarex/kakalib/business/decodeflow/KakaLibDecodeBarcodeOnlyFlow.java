/*
 * Decodes a raw camera frame inside the default centre square, passing the decoder the value 127
 * where the sibling flows pass 48, 512 or 639.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.YuvImage;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kaka.decode.KakaDecode;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;

public class KakaLibDecodeBarcodeOnlyFlow extends KakaLibQRAndBarCodeDecodeFlow {
    public KakaLibDecodeBarcodeOnlyFlow(){
        super();
    }

    public KakaLibDecodeBarcodeOnlyFlow(String flowName,KakaLibScanController scanController){
        super(flowName,scanController);
    }

    public KakaLibDecodeBarcodeOnlyFlow(String flowName){
        super(flowName);
    }

    @Override
    public DecodeResult decode(KakaLibImageWrapper KakaLibImageWrapper) {
        // Unlike the parent flow there is no null check, so the wrapper must be non-null and built
        // from raw bytes with valid sizes; otherwise the next line throws.
        YuvImage yuvImageData=KakaLibImageWrapper.getYuvImageFromByteDatas();;
        return KakaDecode.yuvcodeDecode(yuvImageData,getDefaultRectForPicture(yuvImageData.getWidth(),yuvImageData.getHeight()),127);
    }

}
