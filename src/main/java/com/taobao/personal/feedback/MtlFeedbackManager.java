/*
 * Lazily creates one shared instance that sends feedback text through HttpHelper inside an
 * AsyncTask, so the caller returns without waiting for the request.
 */
package com.taobao.personal.feedback;

import android.os.AsyncTask;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.util.L;

public class MtlFeedbackManager {

	private static MtlFeedbackManager instance;

	private MtlFeedbackManager() {
	};

	public static MtlFeedbackManager getInstance() {
		if (instance == null) {
			instance = new MtlFeedbackManager();
		}
		return instance;
	}

	public void sendFeedback(String content) {
		// The catch covers only creating and starting the task; anything thrown inside
		// doInBackground happens on another thread.
		try {
			new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					MtlFeedbackRequest request = new MtlFeedbackRequest();
					request.content = params[0];
					HttpHelper.request(request);
					return null;
				}
			}.execute(content);
		} catch (Exception e) {
			L.error("MtlFeedbackManager",
					"send feedback exception.", e);
		}
	}


}
