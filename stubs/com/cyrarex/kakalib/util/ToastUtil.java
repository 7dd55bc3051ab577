/*
 * Stand-in for the scan SDK's toast helper (outside code, not on Maven Central).
 */
package com.cyrarex.kakalib.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void toastLongMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
