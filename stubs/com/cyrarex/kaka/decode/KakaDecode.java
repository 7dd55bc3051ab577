/*
 * Stand-in for the scan SDK's native decoder (outside code, not on Maven Central): hands the
 * decoding on to ZXing core. The code-kind mask the flows pass selects the formats:
 * 1 EAN-13, 2 EAN-8, 4 UPC-A, 8 UPC-E, 16 Code 128, 32 Code 39, 64 ITF, 512 QR code
 * (so 512 is QR only, 127 the barcodes, 48 the waybill codes). Null when the image holds no code.
 */
package com.cyrarex.kaka.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class KakaDecode {
    private static final int QR = 512;
    private static final int WAYBILL = 16 | 32;
    private static final BarcodeFormat[] BARCODES = {BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
            BarcodeFormat.ITF};

    /**
     * Decodes the part of an NV21 frame inside rect.
     */
    public static DecodeResult yuvcodeDecode(YuvImage image, Rect rect, int codeTypes) {
        LuminanceSource source = new PlanarYUVLuminanceSource(image.getYuvData(), image.getWidth(),
                image.getHeight(), rect.left, rect.top, rect.width(), rect.height(), false);
        return decode(source, codeTypes, rect.left, rect.top);
    }

    public static DecodeResult codeDecodePictureWithQr(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap == null ? null : codeDecodePictureWithQr(bitmap);
    }

    public static DecodeResult codeDecodePictureWithQr(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels), QR, 0, 0);
    }

    private static DecodeResult decode(LuminanceSource source, int codeTypes, int left, int top) {
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        for (int i = 0; i < BARCODES.length; i++) {
            if ((codeTypes & (1 << i)) != 0) {
                formats.add(BARCODES[i]);
            }
        }
        if ((codeTypes & QR) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            return null;
        }
        DecodeResult decoded = new DecodeResult();
        decoded.strCode = result.getText();
        if (result.getBarcodeFormat() == BarcodeFormat.QR_CODE) {
            decoded.type = 1;
        } else {
            decoded.type = (codeTypes & ~WAYBILL) == 0 ? 2 : 0;
        }
        ResultPoint[] points = result.getResultPoints();
        if (points != null && points.length > 0) {
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = 0, maxY = 0;
            for (ResultPoint p : points) {
                minX = Math.min(minX, p.getX());
                minY = Math.min(minY, p.getY());
                maxX = Math.max(maxX, p.getX());
                maxY = Math.max(maxY, p.getY());
            }
            decoded.x = left + (int) minX;
            decoded.y = top + (int) minY;
            decoded.width = (int) (maxX - minX);
            decoded.height = (int) (maxY - minY);
        }
        return decoded;
    }
}
