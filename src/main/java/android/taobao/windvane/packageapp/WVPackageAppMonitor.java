/*
 * Callback interface for watching package app updates: start and finish, per-app check, request,
 * download, verify, install and update, plus progress and errors. onCheck and onVerify return a
 * boolean to whoever calls them.
 */
package android.taobao.windvane.packageapp;

import android.taobao.windvane.connect.HttpRequest;
import android.taobao.windvane.packageapp.zipapp.data.AppInfo;

public interface WVPackageAppMonitor {
	
	public void onStart();
	public boolean onCheck(String appId, AppInfo info);
	public void onProgress(String message, float progressPercent);
	public boolean onVerify(String appId, int ret, String message);
	public void onUpdate( String appId );
	public void onError(int stage, String message);
	public void onInstall(String appId);
	public void onFinish();
    public void onRequest(String appId, HttpRequest request);
    public void onDownloadStart(String appId);
    public void onDownloadSuccess(String appId);
    public void onFail(String appId);


}
