/*
 * Stand-in for the scan SDK's decode result (outside code, not on Maven Central): the code's text,
 * its kind (0 barcode, 1 QR code, 2 express waybill) and where it sits in the frame.
 */
package com.cyrarex.kaka.decode;

public class DecodeResult {
    public String strCode;
    public int type;
    public int x;
    public int y;
    public int width;
    public int height;
}
