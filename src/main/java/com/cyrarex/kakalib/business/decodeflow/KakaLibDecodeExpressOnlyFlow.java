/*
 * Decodes a raw camera frame inside the default centre square, differing from the sibling flows
 * only in the value 48 handed to the decoder.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.YuvImage;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kaka.decode.KakaDecode;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;

public class KakaLibDecodeExpressOnlyFlow extends KakaLibQRAndBarCodeDecodeFlow {
    public KakaLibDecodeExpressOnlyFlow(){
        super();
    }

    public KakaLibDecodeExpressOnlyFlow(String flowName,KakaLibScanController scanController){
        super(flowName,scanController);
    }

    public KakaLibDecodeExpressOnlyFlow(String flowName){
        super(flowName);
    }

    @Override
    public DecodeResult decode(KakaLibImageWrapper KakaLibImageWrapper) {
        // There is no null check here: the wrapper must be non-null and carry bytes, sizes and
        // format from which a YuvImage can be built.
        YuvImage yuvImageData=KakaLibImageWrapper.getYuvImageFromByteDatas();;
        return KakaDecode.yuvcodeDecode(yuvImageData,getDefaultRectForPicture(yuvImageData.getWidth(),yuvImageData.getHeight()),48);
    }
}
