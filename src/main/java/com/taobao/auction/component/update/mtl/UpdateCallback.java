/*
 * Handles the result of an update check. It accepts only an HttpResponse; when showToast is set,
 * it reports a failed request or an up-to-date app with a toast, and otherwise it routes an
 * available update by its priority string. Depending on that priority and on whether the network
 * type is Wi-Fi, it either starts a silent download through UpdateService or shows a dialog whose
 * confirm button starts a download-and-install. Forced dialogs cannot be dismissed. showToast,
 * fixed at construction, is the only state.
 */
package com.taobao.auction.component.update.mtl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.update.IUpdateCallback;
import com.alibaba.android.update.NetworkInfo;
import com.alibaba.android.update.UpdateActionType;
import com.alibaba.android.update.UpdateManager;
import com.alibaba.android.update.UpdateService;
import com.taobao.auction.component.update.mtl.model.ResponseData;
import com.taobao.auction.component.update.mtl.utils.UpdatePriority;
import com.taobao.qr.R;

import taobao.auction.base.network.HttpResponse;

public class UpdateCallback  implements IUpdateCallback {

    private static final String TAG = UpdateCallback.class.getSimpleName();

    /**
     * When false, the failure and up-to-date toasts are skipped, and a NOT_DISTURB_A priority
     * never opens a dialog from its own branch.
     */
    private boolean showToast;

    public UpdateCallback(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public void a(Context ctx) {
        Log.d(TAG, "onPreExecute->>>>>");
    }

    /**
     * Checks the response in this order: an argument null check that only logs and does not
     * return, then the type check, then success, then whether an update is available.
     */
    @Override
    public void a(Context ctx, Object response) {
        Log.d(TAG, "onPostExecute->>>>>");
        //1、参数检查
        if(ctx == null || response == null) {
            Log.d(TAG, "请求失败或返回数据为空");
        }

        // A null response also lands here, since null is never an instance of HttpResponse.
        if(!(response instanceof HttpResponse)) {
            Log.d(TAG, "response类型不正确");
        } else {

            //2、请求失败，不做出处理
            HttpResponse httpResponse = (HttpResponse) response;
            // A failed request stops here, with a toast only when showToast is true.
            if(!httpResponse.success) {
                Log.d(TAG, "请求失败");
                if (showToast) {
                    Toast.makeText(ctx, "请求失败...", Toast.LENGTH_SHORT).show();
                }
            }else {

                //3、请求成功，有可用更新时按优先级分发

                //无需升级，仅按需提示
                ResponseData responseData = (ResponseData)httpResponse.data;
                // data must be a ResponseData, or the cast above throws ClassCastException;
                // hasAvailableUpdate alone decides between dispatching the update and the
                // up-to-date message.
                if(responseData.hasAvailableUpdate) {
                    dispatchUpdate(ctx, responseData);
                }else {
                    Log.d(TAG, "no need to update");
                    if (showToast) {
                        Toast.makeText(ctx, "已经是最新版本了.", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }

    }

    /**
     * Compares updateInfo.pri with each UpdatePriority value in turn and acts on the first match.
     * TextUtils.equals tolerates a null pri, and a pri that matches none of the values does
     * nothing.
     */
    private void dispatchUpdate(Context ctx, ResponseData data) {
        //按更新优先级分发
        if (TextUtils.equals(UpdatePriority.NOT_DISTURB_A_TYPE.getValue(), data.updateInfo.pri) && showToast) {
            Log.d(TAG, "勿扰模式A:不主动提醒，可手动检测，version: " + data.updateInfo.version);
            showUpdateDialog(ctx, data, false);
        } else if (TextUtils.equals(UpdatePriority.SILENT_TYPE.getValue(), data.updateInfo.pri)) {
            Log.d(TAG, "静默更新C:不区分网络，全静默更新，version: " + data.updateInfo.version);
            startDownloadService(ctx, UpdateActionType.ACTION_DOWNLOAD_SILENT.toString(), data);
        } else if (TextUtils.equals(UpdatePriority.PRI_NORMAL_TYPE.getValue(), data.updateInfo.pri)) {
            Log.d(TAG, "提示更新：有新版本，version: " + data.updateInfo.version);
            showUpdateDialog(ctx, data, false);
        } else if (TextUtils.equals(UpdatePriority.FORCE_TYPE.getValue(), data.updateInfo.pri)) {
            Log.d(TAG, "强制更新：有新版本，version: " + data.updateInfo.version);
            showUpdateDialog(ctx, data, true);
        } else if (TextUtils.equals(UpdatePriority.NOT_DISTURB_B_TYPE.getValue(), data.updateInfo.pri)) {
            Log.d(TAG, "勿扰模式B:仅wifi下提醒，非wifi下勿扰，可检测，version: " + data.updateInfo.version);
            // Wi-Fi only: on any other network type this priority shows nothing.
            NetworkInfo.NetWorkType type = NetworkInfo.a(ctx);
            if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == type) {
                showUpdateDialog(ctx, data, false);
            }
        } else if (TextUtils.equals(UpdatePriority.SILENT_A_TYPE.getValue(), data.updateInfo.pri)) {
            Log.d(TAG, "静默更新A:只wifi下静默更新，在非wifi下无更新，version: " + data.updateInfo.version);
            // Downloads silently on Wi-Fi and does nothing on other networks.
            NetworkInfo.NetWorkType type = NetworkInfo.a(ctx);
            if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == type) {
                startDownloadService(ctx, UpdateActionType.ACTION_DOWNLOAD_SILENT.toString(), data);
            }
        } else if (TextUtils.equals(UpdatePriority.SILENT_B_TYPE.getValue(), data.updateInfo.pri)) {
            Log.d(TAG, "静默更新B:在wifi下静默更新，在非wifi下提示更新，version: " + data.updateInfo.version);
            NetworkInfo.NetWorkType type = NetworkInfo.a(ctx);
            // Wi-Fi gets a silent download; any other network falls back to a cancelable dialog.
            if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == type) {
                startDownloadService(ctx, UpdateActionType.ACTION_DOWNLOAD_SILENT.toString(), data);
            } else {
                showUpdateDialog(ctx, data, false);
            }
        } else if (TextUtils.equals(UpdatePriority.FORCE_WHEN_WIFI_TYPE.getValue(), data.updateInfo.pri)) {
            Log.d(TAG, "强制更新：有新版本，version: " + data.updateInfo.version);
            NetworkInfo.NetWorkType type = NetworkInfo.a(ctx);
            // On Wi-Fi the dialog is forced and cannot be cancelled; on other networks the same
            // dialog has a cancel button.
            showUpdateDialog(ctx, data, NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == type);
        }
    }

    /**
     * Does nothing for a null context or an empty action. Otherwise the intent is scoped to this
     * app's package and carries the full download URL, the patch URL, the md5, a file name taken
     * from the URL and the app name as title, with the patch switch set off.
     */
    private void startDownloadService(Context context, String action, ResponseData data) {
        if (context != null && !TextUtils.isEmpty(action)) {
            //根据下载地址生成文件名
            String downloadFileName = UpdateManager.a(data.updateInfo.url);
            Intent intent = new Intent(context, UpdateService.class);
            intent.setAction(action);
            intent.putExtra("extra_patch_is_switch_on", false);
            intent.putExtra("extra_update_download_url", data.updateInfo.url);
            intent.putExtra("extra_update_download_url_patch", data.updateInfo.patchUrl);
            intent.putExtra("extra_update_apk_md5", data.updateInfo.md5);
            intent.putExtra("extra_update_download_file_name", downloadFileName);
            intent.putExtra("extra_update_download_title_name", context.getString(R.string.app_name));
            intent.setPackage(context.getPackageName());
            context.startService(intent);
        }
    }


    /**
     * The confirm button dismisses the dialog and starts the download-install action. force
     * removes the cancel button and makes the dialog non-cancelable, so back presses and outside
     * touches cannot close it.
     */
    private void showUpdateDialog(final Context context, final ResponseData data, boolean force) {
        //弹出更新提示框，强制更新时不可取消
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("拍卖会有新版本啦");
        builder.setMessage(data.updateInfo.info);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startDownloadService(context, UpdateActionType.ACTION_DOWNLOAD_INSTALL.toString(), data);
            }
        });


        if(!force) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
           builder.setCancelable(false);
        }
        builder.show();
    }





}
