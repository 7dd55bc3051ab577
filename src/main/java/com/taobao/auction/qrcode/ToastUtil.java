/*
 * Toast helpers that center each toast on screen before showing it. One takes a string resource
 * id; the others take text, with a short or a long duration.
 */
package com.taobao.auction.qrcode;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
	
	public static void showShortToastById(Context context, int resId) {
		Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		centerToast(toast);
		toast.show();
	}
	
	public static void showLongToast(Context context, String content) {
		Toast toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
		centerToast(toast);
		toast.show();
	}
	
	public static void showShortToast(Context context, String content) {
		Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		centerToast(toast);
		toast.show();
	}
	
	
    private static void centerToast(Toast toast) {
        // Checked before setting gravity, which puts the toast at screen center with zero offset.
        if (toast != null) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
    }
}
