/*
 * A checked exception built from either a message or a wrapped cause.
 */
package com.taobao.auction.camera;

public class CameraHardwareException extends Exception {
    public CameraHardwareException(String s) {
        super(s);
    }

    public CameraHardwareException(Throwable cause){
        super(cause);
    }
}
