/*
 * Stand-in for the QQ SDK (outside code, not on Maven Central). QQ is another program on the
 * phone: the stand-in asks the package manager whether it is installed (on this machine it is not,
 * unless a test installs the package). When it is, shareToQQ hands the share bundle to QQ as an
 * intent for a result, and onActivityResult answers the listener (OK: onComplete, else onCancel);
 * when it is not, the listener hears onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int ERROR_NOT_INSTALLED = -6;
    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;
    private final Context context;
    private IUiListener pendingListener;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context.getApplicationContext());
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed"));
            return;
        }
        pendingListener = listener;
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE)
                .putExtra("appId", appId).putExtras(params);
        activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_QQ_SHARE || pendingListener == null) {
            return;
        }
        IUiListener listener = pendingListener;
        pendingListener = null;
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data != null ? data.getExtras() : null);
        } else {
            listener.onCancel();
        }
    }
}
