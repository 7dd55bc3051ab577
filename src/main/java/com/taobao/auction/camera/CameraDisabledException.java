/*
 * A checked exception with no message or cause, told apart only by its type.
 */
package com.taobao.auction.camera;

public class CameraDisabledException extends Exception {
}
