/*
 * Starts an HTTP download and turns its numeric handler messages into listener callbacks on the
 * main thread. startDownload runs the download loop on the calling thread, so it blocks until the
 * download ends. Messages are queued to the main looper and dispatched once that looper runs.
 */
package com.taobao.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.util.PatchLog;

import java.lang.ref.WeakReference;

public class HttpDownLoadWrap {
	
	private DownloadInfo listener;
	
	public void startDownload(String url, String savePath, String fileName){
		// userData is null, so the finished message never carries an object.
		HttpDownload download = new HttpDownload(new DownLoadHandler(this), url, savePath, fileName, null);
		download.run();
	}
	
	/**
	 * The weak reference lets the wrap be collected while messages are still queued; those
	 * messages are then ignored.
	 */
	static class DownLoadHandler extends Handler{
		private WeakReference<HttpDownLoadWrap> wrapRef;
		public DownLoadHandler(HttpDownLoadWrap wrap){
			super(Looper.getMainLooper());
			wrapRef = new WeakReference<HttpDownLoadWrap>(wrap);
		}
		
		@Override
		public void handleMessage(Message msg) {
			HttpDownLoadWrap wrap = wrapRef.get();
			if(wrap != null){
				wrap.dispatchMessage(msg);
			}
		}
	}
	
	/**
	 * what 0 is a state change and is only logged. what 1 is a final state: 10 calls onFinished, 6
	 * reports DOWNLOAD_STATE, and any other code reports FAILEd. what 2 is progress in thousandths
	 * (0 to 1000).
	 */
	private void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 0:
			PatchLog.d("BundleDownload", "state:" + msg.arg1);
			if (msg.arg1 == 7) {

			}
			break;
		case 1:
			switch (msg.arg1) {
			case 10:
				if(listener != null){
					listener.onFinished();
				}
				break;
			case 6:
				if(listener != null){
					listener.onStateChanged(DownloadState.DOWNLOAD_STATE);
				}
				break;
			default:
				if(listener != null){
					listener.onStateChanged(DownloadState.FAILEd);
				}
			break;
			}
			
			break;
		case 2:
			PatchLog.d("BundleDownload", "pro:" + msg.arg1);
			if (listener != null) {
				listener.onProgress(msg.arg1);
			}
			break;
		default:
			break;
		}
	}
	
	public void setListener(DownloadInfo listener) {
		this.listener = listener;
	}
	
	public interface DownloadInfo {
		void onStateChanged(DownloadState state);
		void onProgress(int progress);
		void onFinished();
	}
	
	public enum DownloadState {
		DOWNLOAD_STATE,
		FAILEd
	}

}
