/*
 * Shows centered toasts, short for a string resource id and long for a literal string.
 */
package com.taobao.qr.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
	
	
	public static void showToastById(Context context,int resourceid){
        Toast toast = Toast.makeText(context, resourceid, Toast.LENGTH_SHORT);
        centerToast(toast);
        toast.show();
	}
	
    public static void showToast(Context context, String str) {
        Toast toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
        centerToast(toast);
        toast.show();
    }
    private static void centerToast(Toast toast){
        // Guards the gravity call, so a null toast is skipped here.
        if (toast != null) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
    }

}
