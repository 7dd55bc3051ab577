/*
 * Connects to the shared Fido agent and runs JSON requests for a JavaScript caller. The
 * constructor starts a looper thread that binds the service and sends the first connection result
 * to the handler from the request parameters. process then runs each request on an AsyncTask, sets
 * the request's origin on it, and passes the reply to the named JavaScript callback.
 */
package com.garletra.android.framework.agent;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garletra.android.framework.agent.api.AgentAPI;
import com.garletra.android.framework.agent.api.ResultType;
import com.garletra.android.framework.types.JsonObjectAdapter;
import com.google.gson.Gson;

public class FIDOSDK {
	RequestParams mRequest;
	ResultType mLastError = ResultType.SUCCESS;

	Context mContext = null;
	Fido mFido = null;
	Handler mFidoConnectedHandler = null;

	public FIDOSDK(Context context, RequestParams params) {
		mRequest = params;
		mFido = Fido.Instance();
		mContext = context;
		fidoSdkHandlerThread();

	}

	private void fidoSdkHandlerThread() {
		Thread backgroundFIDOInitThread = new Thread(new Runnable() {
			public void run() {
				Looper.prepare();

				// Created on this thread's looper, so the service-connected message from Fido.init
				// arrives here. It forwards only msg.what, then quits the looper, so the thread
				// ends after the first message.
				mFidoConnectedHandler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						Handler messageHandler = mRequest.getConnectedHandler();
						if (messageHandler != null)
							messageHandler.sendEmptyMessage(msg.what);
						Looper.myLooper().quit();
					}
				};
				// When init fails, no connect callback will ever come, so the error ordinal is
				// posted to the same handler. That still reaches the caller and still ends the
				// thread.
				mLastError = mFido.init(mContext, mFidoConnectedHandler);
				if (mLastError != ResultType.SUCCESS) {
					mFidoConnectedHandler
							.sendEmptyMessage(mLastError.ordinal());
				}

				Looper.loop();

			}
		});

		backgroundFIDOInitThread.start();

	}

	private IJSEvaluator mJSEvaulator = null;

	public void setJSEvaluator(IJSEvaluator jsEvaluator) {
		mJSEvaulator = jsEvaluator;
	}

	public void process(String serverInfo, String request, String callBack) {
		final processAsync ProcessAsyncTask = new processAsync();
		ProcessAsyncTask.execute(serverInfo, request, callBack);

	}

	class processAsync extends AsyncTask<Object, Void, String> {
		private String calbackFunction = null;

		private processAsync() {
		}

		@Override
		protected String doInBackground(Object... params) {
			String request = (String) params[1];
			calbackFunction = (String) params[2];
			Gson gson = JsonObjectAdapter.GsonBuilder().create();
			AgentAPI apiRequest = gson.fromJson(request, AgentAPI.class);
			// Whatever origin the caller put in the JSON is replaced with the one from
			// RequestParams.
			apiRequest.Origin = mRequest.getOrigin();
			String jsonRequest = gson.toJson(apiRequest);
			return mFido.processJson(jsonRequest);
		}

		@Override
		protected void onPostExecute(String result) {
			// No call is made unless setJSEvaluator ran before this point. A null result becomes
			// the string "null" through String.valueOf, so the callback receives "null" in quotes.
			if ((mJSEvaulator != null) && (calbackFunction != null)) {
				// Pass the result as a JavaScript string literal.
				String jsCallBack = "javascript:" + calbackFunction + "("
						+ new Gson().toJson(String.valueOf(result)) + ")";
				mJSEvaulator.evaluate(jsCallBack);
			}
			super.onPostExecute(result);
		}

	}
}
