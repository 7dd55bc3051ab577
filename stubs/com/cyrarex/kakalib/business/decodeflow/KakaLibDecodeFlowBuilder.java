/*
 * Stand-in for the scan SDK's flow builder (outside code, not on Maven Central): pairs a decode
 * flow of the SDK with the result processer that handles what it decodes.
 */
package com.cyrarex.kakalib.business.decodeflow;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;

public class KakaLibDecodeFlowBuilder {
    public static KakaLibAbsDecodeFlow buildDecodeQROnlyFlow(KakaLibScanController controller,
                                                             KakaLibAbsDecodeResultProcesser processer) {
        KakaLibAbsDecodeFlow flow = new KakaLibDecodeQROnlyFlow("decodeQROnly", controller);
        flow.setDecodeResultProcesser(processer);
        return flow;
    }

    public static KakaLibAbsDecodeFlow buildDecodeQRAndBarCodeFlow(KakaLibScanController controller,
                                                                   KakaLibAbsDecodeResultProcesser processer) {
        KakaLibAbsDecodeFlow flow = new KakaLibQRAndBarCodeDecodeFlow("decodeQRAndBarCode", controller);
        flow.setDecodeResultProcesser(processer);
        return flow;
    }

    public static KakaLibQRCodeFromAlbumDecodeFlow buildQRCodeFromAlbumDecodeFlow(KakaLibScanController controller,
                                                                                  KakaLibAbsDecodeResultProcesser processer) {
        KakaLibQRCodeFromAlbumDecodeFlow flow = new KakaLibQRCodeFromAlbumDecodeFlow("decodeQRFromAlbum", controller);
        flow.setDecodeResultProcesser(processer);
        return flow;
    }
}
