/*
 * Builds progress dialogs and shows custom-layout toasts. A toast is shown only when the given
 * context is the activity AppEnv reports as current; otherwise the request is just logged. One
 * Toast per activity class is kept in a static map and reused with a new inflated view on later
 * calls, so a new message replaces the one on screen instead of queueing behind it.
 */
package taobao.auction.base.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import taobao.auction.base.R;
import taobao.auction.base.env.AppEnv;
import taobao.auction.base.ui.SafeProgressDialog;

public final class ViewUtil {
	/**
	 * Keyed by activity class name; entries are never removed, and each holds a toast built on the
	 * application context.
	 */
	private static final Map<String, Toast> toastCache = new HashMap<String, Toast>();
	public static ProgressDialog createProgressDialog(Context context, int msgResId) {
		ProgressDialog progressDialog = new SafeProgressDialog(context);
		progressDialog.setMessage(context.getString(msgResId));
		return progressDialog;
	}

	public static void showToast(Context context, int msgId) {
		if(context != null) {
			Resources res = context.getResources();
			showToast(context, res.getString(msgId));
		}
	}

	public static void showToast(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
	}

	public static void showToast(Context context, String msg, int duration, int gravity, int xOffset, int yOffset) {

		if(context != null) {

		    // Toasts are shown only for the activity currently in front
		    Activity activity = AppEnv.getCurrentActivity();
		    // Compares identity, so a wrapped context or the application context never shows a
		    // toast.
		    if(activity != context) {
                L.d("ViewUtil", "showToast is fail by context="+context+",curActivity="+activity);
            } else {

                Toast pToast = toastCache.get(context.getClass().getName());

                if(pToast != null) {
                    LayoutInflater layoutInflater = LayoutInflater.from(context.getApplicationContext());
                    View textEntryView = layoutInflater.inflate(R.layout.util_toast_normal_msg, null);
                    TextView tv = (TextView) textEntryView.findViewById(R.id.toast_msg_txt);
                    tv.setText(msg);
                    pToast.setDuration(duration);
                    pToast.setView(textEntryView);
                    pToast.setGravity(gravity, xOffset, yOffset);
                    pToast.show();
                } else {
                    LayoutInflater layoutInflater = LayoutInflater.from(context.getApplicationContext());
                    View textEntryView = layoutInflater.inflate(R.layout.util_toast_normal_msg, null);
                    TextView tv = (TextView) textEntryView.findViewById(R.id.toast_msg_txt);
                    tv.setText(msg);
                    // The empty text is a placeholder, since setView puts in the inflated layout
                    // that holds the real message.
                    Toast toast = Toast.makeText(context.getApplicationContext(), "", duration);
                    toast.setView(textEntryView);
                    toast.setGravity(gravity, xOffset, yOffset);
                    toast.show();
                    toastCache.put(context.getClass().getName(), toast);
                }


            }

        }
	}
}
