/*
 * Stand-in for the scan SDK's dialog callback (outside code, not on Maven Central).
 */
package com.cyrarex.kakalib.views;

public interface IKaDialogCallback {
    void onDismiss();

    void onCancel();
}
